/*
 * Runs location collection and the periodic uploads as a sticky started service, on devices where
 * the SDK does not use scheduled jobs. onCreate starts BDLocationUtil collecting, then the
 * location, log and running-status upload timers and the location-process guard. onDestroy stops
 * the four timers first and the location client last. startService is the entry point, while
 * keepAlive goes through JobServiceUtil.init instead of starting this service directly.
 */
package com.beltara.mdp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.beltara.mdp.job.JobServiceUtil;
import com.beltara.mdp.timer.AppRunningStatusUploadTimer;
import com.beltara.mdp.timer.BaiduLocationProcessGuard;
import com.beltara.mdp.timer.LocationUploadTimer;
import com.beltara.mdp.timer.LogUploadTimer;
import com.beltara.mdp.util.BDLocationUtil;
import com.beltara.mdp.util.LogUtil;

/**
 * The fallback to jobs: while it runs, locations are collected and the three upload timers and the
 * location guard run.
 */
public class MDPLocationService extends Service {

    public static void startService(Context context) {
        LogUtil.i("ALCT", "start MDPLocationService");
        // Starting a service that is already running does not call onCreate again, so repeated
        // calls reach only onStartCommand and do not restart the timers.
        context.startService(new Intent(context, MDPLocationService.class));
    }

    /**
     * Re-runs JobServiceUtil.init, so whichever path it chose is restored if it died.
     */
    public static void keepAlive(Context context) {
        JobServiceUtil.init(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("ALCT", "MDPLocationService->onCreate");
        // getInstance already starts the client when it first builds it, and startLocation does
        // nothing while the client runs, so this matters only after an earlier onDestroy stopped
        // it.
        BDLocationUtil.getInstance(this).startLocation();
        LocationUploadTimer.getInstance().start(this);
        LogUploadTimer.getInstance().start(this);
        AppRunningStatusUploadTimer.getInstance().start(this);
        BaiduLocationProcessGuard.getInstance().start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, and onCreate then
        // restarts collection and the timers; the intent may be null on such a restart, which this
        // method ignores.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.i("ALCT", "MDPLocationService->onDestroy");
        LocationUploadTimer.getInstance().stopTimer();
        LogUploadTimer.getInstance().stopTimer();
        AppRunningStatusUploadTimer.getInstance().stopUploadTimer();
        BaiduLocationProcessGuard.getInstance().stopTimer();
        // Stopping the client ends collection only; locations already kept stay in
        // BDLocationUtil's list until an upload removes them.
        BDLocationUtil.getInstance(this).stopLocation();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: returning null refuses every bind.
        return null;
    }
}
