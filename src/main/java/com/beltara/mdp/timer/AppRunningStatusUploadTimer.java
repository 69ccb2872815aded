/*
 * Runs AppRunningStatusUploadTask every 5 minutes on a java.util.Timer kept in static fields
 * behind a lazily created singleton. start records the context, cancels any running timer and
 * schedules a new one with no initial delay, so repeated start calls leave a single active
 * schedule.
 */
package com.beltara.mdp.timer;

import android.content.Context;

import com.beltara.mdp.task.AppRunningStatusUploadTask;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class AppRunningStatusUploadTimer
{
    private static AppRunningStatusUploadTimer instance;

    private Context context;

    private static Timer timer;
    private static TimerTask timerTask;

    private AppRunningStatusUploadTimer()
    {
    }

    public static synchronized AppRunningStatusUploadTimer getInstance()
    {
        if (instance == null)
        {
            instance = new AppRunningStatusUploadTimer();
        }

        return instance;
    }

    public void start(Context context)
    {
        this.context = context;

        stopUploadTimer();

        startUploadTimer();
    }

    /**
     * This replaces the static references without cancelling the old timer, so stopUploadTimer
     * must run first, as start does.
     */
    public void startUploadTimer()
    {
        LogUtil.i("ALCT", "Enter AppRunningStatusUploadTimer-startUploadTimer()...");

        timer = new Timer();

        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                LogUtil.i("ALCT", "run upload app running status task ..");
                // Reads the context field on each run, so the context from the latest start call
                // is used.
                new AppRunningStatusUploadTask(context).execute();
            }
        };

        // A zero delay runs the first upload at once, then it repeats every 5 * 60 * 1000 = 300000
        // ms.
        timer.schedule(timerTask, 0, 5 * 60 * 1000); // 设定5分钟上传一次
    }

    public void stopUploadTimer()
    {
        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
        
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
