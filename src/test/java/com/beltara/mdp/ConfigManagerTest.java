/*
 * Checks ConfigManager's save and get pairs on the test setup that SdkTestBase provides. Every
 * setting round-trips, a second save of a key returns the new value, and getters fall back to
 * defaults when nothing is saved or a saved interval is not positive. The second test relies on
 * the config being empty when it starts.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltara.mdp.dao.ConfigManager;

import org.junit.Test;

public class ConfigManagerTest extends SdkTestBase {

    /**
     * Most settings go through this instance; the SDK mode is saved and read through static
     * methods.
     */
    private final ConfigManager config = new ConfigManager();

    @Test
    public void eachSaveGetPairRoundTripsAndASecondSaveReplaces() {
        config.saveOpenApiUrl(context, "http://127.0.0.1:1/api");
        config.saveXgToken(context, "xg-1");
        config.saveUploadLogInterval(context, 60000);
        config.saveOnlyWifi(context, true);
        config.saveShipmentDistanceCritical(context, 500);
        config.saveCollectLocationIntervalShort(context, 10);
        config.saveCollectLocationIntervalLong(context, 60);
        config.saveCurrentCollectLocationInterval(context, 30);
        config.saveUploadLocationInterval(context, 120000);
        ConfigManager.saveSdkMode(context, "MODE_DRIVER");
        config.saveDriverCode(context, "D-7");

        assertEquals("http://127.0.0.1:1/api", config.getOpenApiUrl(context));
        assertEquals("xg-1", config.getXgToken(context));
        assertEquals(60000, config.getUploadLogInterval(context));
        assertTrue(config.isOnlyWifi(context));
        assertEquals(500, config.getShipmentDistanceCritical(context));
        assertEquals(10, config.getCollectLocationIntervalShort(context));
        assertEquals(60, config.getCollectLocationIntervalLong(context));
        assertEquals(30, config.getCurrentCollectLocationInterval(context));
        assertEquals(120000, config.getUploadLocationInterval(context));
        assertEquals("MODE_DRIVER", ConfigManager.getSdkMode(context));
        assertEquals("D-7", config.getDriverCode(context));

        // Saving a key again must change what is read back, however many rows the config table
        // then holds.
        config.saveOnlyWifi(context, false);
        config.saveUploadLocationInterval(context, 240000);
        assertFalse(config.isOnlyWifi(context));
        assertEquals(240000, config.getUploadLocationInterval(context));
    }

    @Test
    public void gettersFallBackWhenNothingOrNoPositiveValueIsSaved() {
        // Defaults: 1800000 ms is 30 minutes for logs and 300000 ms is 5 minutes for locations.
        // The driver code defaults to null, but the XG token defaults to empty text.
        assertEquals(1800000, config.getUploadLogInterval(context));
        assertEquals(300000, config.getUploadLocationInterval(context));
        assertEquals("MODE_OTHER", ConfigManager.getSdkMode(context));
        assertNull(config.getDriverCode(context));
        assertEquals("", config.getXgToken(context));
        assertFalse(config.isOnlyWifi(context));

        // 0 and -5 are saved, but the getters read back the defaults, so only positive intervals
        // take effect.
        config.saveUploadLogInterval(context, 0);
        config.saveUploadLocationInterval(context, -5);
        assertEquals(1800000, config.getUploadLogInterval(context));
        assertEquals(300000, config.getUploadLocationInterval(context));
    }
}
