/*
 * Samples, on a background thread, whether the app's process is in the foreground and whether GPS
 * is on. It adds the package name, the current time, the SDK mode and the driver code, and posts
 * them as one JSON object. The result is only logged; nothing is retried or kept for a later run.
 */
package com.beltara.mdp.task;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.response.BaseResponse;
import com.beltara.mdp.util.HttpUtil;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.TimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Uploads the app's running status as the device reports it now.
 */
public class AppRunningStatusUploadTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public AppRunningStatusUploadTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // getMyMemoryState fills the given object with this process's own state, including its
        // importance, so no list of running processes is needed.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // LinkedHashMap keeps insertion order, so Gson writes the JSON keys in this order.
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("packageName", context.getPackageName());
        status.put("time", TimeUtil.formatTime(TimeUtil.getCurrentTime()));
        // Lower importance means closer to the user: foreground (100) and foreground service (125)
        // count as true, while visible (200) and anything beyond count as false.
        status.put("foreground", process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE);
        status.put("gpsEnabled", locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        status.put("sdkMode", ConfigManager.getSdkMode(context));
        status.put("driverCode", new ConfigManager().getDriverCode(context));

        BaseResponse response = HttpUtil.request(context, "POST", "/app-running-status", status, BaseResponse.class);
        if (response == null || response.hasError()) {
            LogUtil.e("ALCT", "upload app running status failed");
        }
        return null;
    }
}
