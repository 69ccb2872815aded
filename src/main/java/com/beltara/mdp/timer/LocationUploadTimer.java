/*
 * Schedules LocationUploadTask on a repeating java.util.Timer owned by a lazily created singleton,
 * with the period read from ConfigManager's upload-location interval. start stops any existing
 * timer and creates a new one, and the first upload runs immediately.
 */
package com.beltara.mdp.timer;

import android.content.Context;

import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.task.LocationUploadTask;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUploadTimer
{
    private static LocationUploadTimer instance;

    private Context context;

    private static Timer timer;
    private static TimerTask timerTask;

    private LocationUploadTimer()
    {
    }

    public static synchronized LocationUploadTimer getInstance()
    {
        if (instance == null)
        {
            instance = new LocationUploadTimer();
        }

        return instance;
    }

    public void start(Context context)
    {
        this.context = context;
        // Stopping first keeps only one timer alive, because the static fields would otherwise
        // lose track of the previous one.
        stopTimer();
        startTimer();
    }

    private void startTimer()
    {
        LogUtil.i("ALCT", "enter method start upload location timer..");
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                LogUtil.i("ALCT", "run upload location task...");
                new LocationUploadTask(context).execute();
            }
        };

        // The interval is read once per start, so a newly saved value applies only after start is
        // called again. It is always at least 1 because the getter replaces non-positive values
        // with 300000.
        int uploadInterval = new ConfigManager().getUploadLocationInterval(context);
        LogUtil.i("ALCT", "The location uploadInterval is:" + uploadInterval);

        timer.schedule(timerTask, 0, uploadInterval);
    }

    public void stopTimer()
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
