/*
 * Persists app settings as strings through ConfigDao, building a fresh ConfigDao on every call,
 * and turns them back into strings, ints and booleans. Every method catches any exception, logs it
 * and carries on, so a failed save goes unnoticed and the matching getter then yields its default.
 * Settings come in save/get pairs that must use the same key string, because rows are looked up
 * only by that exact key. The upload-log and upload-location interval getters replace non-positive
 * values with fixed defaults, which the timers use as periods in milliseconds; the other int
 * getters return 0 when the value is absent or unparseable.
 */
package com.beltara.mdp.dao;

import android.content.Context;

import com.beltara.mdp.entity.ConfigDBModel;
import com.beltara.mdp.util.LogUtil;

/**
 * Title: ConfigManager
 */
public class ConfigManager {

    /**
     * 保存开放平台网址
     */
    public void saveOpenApiUrl(Context context, String url) {
        LogUtil.i("ALCT", "saveOpenAPIUrl, url is " + url);

        try {
            ConfigDao configDao = new ConfigDao(context);
            // An existing row for the key is updated in place; otherwise a new row is added (see
            // ConfigDao.saveValue).
            configDao.saveValue("key_open_api_root_url", url);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveOpenAPIUrl failed, error is " + e.getMessage());
        }
    }

    /**
     * 获取开放平台网址
     */
    public String getOpenApiUrl(Context context) {
        // An empty string comes back both when no URL was saved and when the lookup throws, so
        // callers cannot tell these cases apart.
        String openApiRootUrl = "";
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("key_open_api_root_url");

            if (configDBModel != null) {
                openApiRootUrl = configDBModel.getValue();
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getOpenAPIUrl failed, error is " + e.getMessage());
        }
        return openApiRootUrl;
    }

    /**
     * 获取 XG_TOKEN
     */
    public String getXgToken(Context context) {
        LogUtil.i("ALCT", "getXGToken");

        // Uses the same empty-string default as the URL getter, for a missing row or a failed
        // query.
        String xgToken = "";
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("XG_TOKEN");

            if (configDBModel != null) {
                xgToken = configDBModel.getValue();
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getXGToken failed, error is " + e.getMessage());
        }

        return xgToken;
    }

    public void saveXgToken(Context context, String xgToken) {
        LogUtil.i("ALCT", "saveXGToken");
        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("XG_TOKEN", xgToken);
        } catch (Exception e) {
            LogUtil.i("ALCT", "getXGToken failed, error is " + e.getMessage());
        }
    }

    public int getUploadLogInterval(Context context) {
        LogUtil.i("ALCT", "getUploadLogInterval");

        // 0 means "not set", and it is also what remains when Integer.parseInt rejects the stored
        // text.
        int uploadLogInterval = 0;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("KEY_UPLOAD_LOG_INTERVAL");
            if (configDBModel != null) {
                uploadLogInterval = Integer.parseInt(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getUploadLogInterval failed, error is " + e.getMessage());
        }

        // Non-positive results fall back to 1800000 ms (30 minutes). A stored "abc" leaves 0 and a
        // stored "-5" gives -5, and both return 1800000, so the value is always usable as a
        // positive Timer period.
        if (uploadLogInterval <= 0) {
            uploadLogInterval = 1800000;
        }

        return uploadLogInterval;
    }

    public void saveUploadLogInterval(Context context, int uploadLogInterval) {
        LogUtil.i("ALCT", "saveUploadLogInterval");
        // Ints are stored as decimal text, and the getter parses that text back, so any int
        // round-trips unchanged.
        String strUploadLogInterval = String.valueOf(uploadLogInterval);

        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("KEY_UPLOAD_LOG_INTERVAL", strUploadLogInterval);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveUploadLogInterval failed, error is " + e.getMessage());
        }
    }

    public boolean isOnlyWifi(Context context) {
        boolean result = false;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("key_is_only_wifi");

            if (configDBModel != null) {
                // Only the exact lowercase string "true" counts as true; "TRUE", "1", a missing
                // row or a failed query all give false.
                result = "true".equals(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "query isOnlyWifi failed, error is " + e.getMessage());
        }

        return result;
    }

    public void saveOnlyWifi(Context context, boolean isOnlyWifi) {
        LogUtil.i("ALCT", "saveIsOnlyWifi, isOnlyWifi " + isOnlyWifi);

        // Written as "true" or "false" so that the exact match in isOnlyWifi reads it back
        // correctly.
        String strIsOnlyWifi = isOnlyWifi ? "true" : "false";
        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("key_is_only_wifi", strIsOnlyWifi);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveIsOnlyWifi failed, error is " + e.getMessage());
        }
    }

    public void saveShipmentDistanceCritical(Context context, int shipmentDistacneCritical) {
        LogUtil.i("ALCT", "saveShipmentDistacneCritical, shipmentDestanceCritical is " + shipmentDistacneCritical);
        String strShipmentDistacneCritical = String.valueOf(shipmentDistacneCritical);

        try {
            ConfigDao configDao = new ConfigDao(context);
            // This key string must stay identical to the one in getShipmentDistanceCritical, or
            // saved values are never found.
            configDao.saveValue("KEY_SHIPMENT_DESTANCE_CRITICAL", strShipmentDistacneCritical);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveIsOnlyWifi failed, error is " + e.getMessage());
        }
    }

    public int getShipmentDistanceCritical(Context context) {
        LogUtil.i("ALCT", "getShipmentDistanceCritical");

        // There is no fallback here: 0 is returned when nothing is stored, when the text is not an
        // int, or when the query throws.
        int shipmentDistacneCritical = 0;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("KEY_SHIPMENT_DESTANCE_CRITICAL");
            if (configDBModel != null) {
                shipmentDistacneCritical = Integer.parseInt(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getShipmentDistanceCritical failed, error is " + e.getMessage());
        }

        return shipmentDistacneCritical;
    }

    public void saveCollectLocationIntervalShort(Context context, int collectLocationIntervalShort) {
        LogUtil.i("ALCT", "saveCollectLocationIntervalShort, collectLocationIntervalShort is " + collectLocationIntervalShort);
        String strCollectLocationIntervalShort = String.valueOf(collectLocationIntervalShort);

        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("KEY_COLLECT_LOCATION_INTERVAL_SHORT", strCollectLocationIntervalShort);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveCollectLocationIntervalShort failed, error is " + e.getMessage());
        }
    }

    public int getCollectLocationIntervalShort(Context context) {
        LogUtil.i("ALCT", "getCollectLocationIntervalShort");

        // The stored value is returned as is, including 0 or negatives; unlike the upload
        // intervals, no default is substituted.
        int collectLocationIntervalShort = 0;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("KEY_COLLECT_LOCATION_INTERVAL_SHORT");
            if (configDBModel != null) {
                collectLocationIntervalShort = Integer.parseInt(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getCollectLocationIntervalShort failed, error is " + e.getMessage());
        }

        return collectLocationIntervalShort;
    }

    public void saveCollectLocationIntervalLong(Context context, int collectLocationIntervalLong) {
        LogUtil.i("ALCT", "saveCollectLocationIntervalLong, collectLocationIntervalLong is " + collectLocationIntervalLong);
        String strCollectLocationIntervalLong = String.valueOf(collectLocationIntervalLong);

        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("KEY_COLLECT_LOCATION_INTERVAL_LONG", strCollectLocationIntervalLong);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveCollectLocationIntervalLong failed, error is " + e.getMessage());
        }
    }

    public int getCollectLocationIntervalLong(Context context) {
        LogUtil.i("ALCT", "getCollectLocationIntervalLong");

        // Same rule as the short interval: 0 when the value is missing or unreadable, and no
        // substitution otherwise.
        int collectLocationIntervalLong = 0;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("KEY_COLLECT_LOCATION_INTERVAL_LONG");
            if (configDBModel != null) {
                collectLocationIntervalLong = Integer.parseInt(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getCollectLocationIntervalLong failed, error is " + e.getMessage());
        }

        return collectLocationIntervalLong;
    }

    public void saveCurrentCollectLocationInterval(Context context, int currentCollectLocationInterval) {
        LogUtil.i("ALCT", "saveCurrentCollectLocationInterval, currentCollectLocationInterval is " + currentCollectLocationInterval);
        String strCurrentCollectLocationInterval = String.valueOf(currentCollectLocationInterval);

        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("KEY_CURRENT_COLLECT_LOCATION_INTERVAL", strCurrentCollectLocationInterval);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveCurrentCollectLocationInterval failed, error is " + e.getMessage());
        }
    }

    public int getCurrentCollectLocationInterval(Context context) {
        LogUtil.i("ALCT", "getCurrentCollectLocationInterval");

        // Returns 0 when nothing has been saved yet or parsing fails; callers must treat 0 as
        // unset.
        int currentCollectLocationInterval = 0;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("KEY_CURRENT_COLLECT_LOCATION_INTERVAL");
            if (configDBModel != null) {
                currentCollectLocationInterval = Integer.parseInt(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getCurrentCollectLocationInterval failed, error is " + e.getMessage());
        }

        return currentCollectLocationInterval;
    }

    public void saveUploadLocationInterval(Context context, int uploadLocationInterval) {
        LogUtil.i("ALCT", "saveUploadLocationInterval, uploadLocationInterval is " + uploadLocationInterval);
        String strUploadLocationInterval = String.valueOf(uploadLocationInterval);

        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("UPLOAD_LOCATION_INTERVAL", strUploadLocationInterval);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveUploadLocationInterval failed, error is " + e.getMessage());
        }
    }

    public int getUploadLocationInterval(Context context) {
        LogUtil.i("ALCT", "getUploadLocationInterval");

        int uploadLocationInterval = 0;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("UPLOAD_LOCATION_INTERVAL");
            if (configDBModel != null) {
                // The raw stored text is logged before parsing, so a malformed value still shows
                // up in the log when parseInt then throws.
                LogUtil.i("ALCT", "getUploadLocationInterval, model key is " + configDBModel.getKey() + ", value is " +
                        configDBModel.getValue());
                uploadLocationInterval = Integer.parseInt(configDBModel.getValue());
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getUploadLocationInterval failed, error is " + e.getMessage());
        }

        // Missing, unparseable or non-positive values fall back to 300000 ms (5 minutes).
        // LocationUploadTimer passes this value straight to Timer.schedule, which requires a
        // positive period.
        if (uploadLocationInterval <= 0) {
            uploadLocationInterval = 300000;
        }

        return uploadLocationInterval;
    }

    /**
     * Static, unlike most members here, so it can be called without a ConfigManager instance. It
     * pairs with getSdkMode on the same key.
     */
    public static void saveSdkMode(Context context, String sdkMode) {
        LogUtil.i("ALCT", "saveSDKModel, mode is " + sdkMode);

        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("KEY_SDK_MODE", sdkMode);
        } catch (Exception e) {
            LogUtil.i("ALCT", "saveUploadLocationInterval failed, error is " + e.getMessage());
        }
    }

    public static String getSdkMode(Context context) {
        LogUtil.i("ALCT", "getSDKMode");

        // "MODE_OTHER" is returned when no row exists or the query throws; any stored value
        // replaces it.
        String sdkMode = "MODE_OTHER";
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel configDBModel = configDao.queryByKey("KEY_SDK_MODE");
            if (configDBModel != null) {
                sdkMode = configDBModel.getValue();
            }
        } catch (Exception e) {
            LogUtil.i("ALCT", "getUploadLocationInterval failed, error is " + e.getMessage());
        }

        return sdkMode;
    }

    public void saveDriverCode(Context context, String driverCode) {
        LogUtil.i("saveDriverCode(), driverCode is " + driverCode);
        try {
            ConfigDao configDao = new ConfigDao(context);
            configDao.saveValue("KEY_DRIVER_CODE", driverCode);
        } catch (Exception e) {
            LogUtil.e("saveDriverCode failed, error is " + e.getMessage());
        }
    }

    public String getDriverCode(Context context) {
        // Unlike the other string getters, the default here is null, so callers must handle null
        // as well as a stored value.
        String driverCode = null;
        try {
            ConfigDao configDao = new ConfigDao(context);
            ConfigDBModel model = configDao.queryByKey("KEY_DRIVER_CODE");
            if (model != null) {
                driverCode = model.getValue();
            }
        } catch (Exception e) {
            LogUtil.e("getDriverCode failed, error is " + e.getMessage());
        }

        return driverCode;
    }
}
