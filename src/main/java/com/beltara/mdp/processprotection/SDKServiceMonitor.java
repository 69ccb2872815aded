/*
 * Runs as a foreground service that calls MDPLocationService.keepAlive with the application
 * context once a minute from a Timer. Start commands rebuild the timer and onDestroy cancels it,
 * and the timer and task sit in static fields shared by those calls.
 */
package com.beltara.mdp.processprotection;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beltara.mdp.MDPLocationService;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SDKServiceMonitor extends Service {

    private static Timer timer;
    private static TimerTask timerTask;

    @Override
    public void onCreate() {
        LogUtil.i("SDKServiceMonitor->onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent myintent, int flags, int startId) {
        LogUtil.i("SDKServiceMonitor->onStartCommand");
        startForeground(1234, new Notification());
        // Cancelling first means a repeated start command replaces the schedule instead of adding
        // a second one.
        stopKeepAlive();
        startKeepAlive();
        // START_STICKY asks the system to recreate the service if it is killed, which calls this
        // method again and restarts the timer.
        return START_STICKY;
    }

    // Re-triggers the location service every minute, starting immediately.
    private void startKeepAlive() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.i("run keep alive task ..");
                MDPLocationService.keepAlive(getApplicationContext());
            }
        };
        timer.schedule(timerTask, 0, 60 * 1000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopKeepAlive();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopKeepAlive() {
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
