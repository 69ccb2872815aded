/*
 * Watches the Baidu location SDK through BDLocationUtil. A java.util.Timer runs checkLocation
 * every 5 minutes, starting immediately, and restarts location when the last known fix is too old.
 * start cancels any previous timer before scheduling, and the timer and task live in static fields
 * behind the single lazily created instance.
 */
package com.beltara.mdp.timer;

import android.content.Context;

import com.beltara.mdp.util.BDLocationUtil;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.TimeUtil;
import com.baidu.location.BDLocation;

import java.util.Timer;
import java.util.TimerTask;

public class BaiduLocationProcessGuard
{
    private static BaiduLocationProcessGuard instance;

    private Context context;

    private static Timer timer;
    private static TimerTask timerTask;

    private BaiduLocationProcessGuard()
    {
    }

    public static synchronized BaiduLocationProcessGuard getInstance()
    {
        if (instance == null)
        {
            instance = new BaiduLocationProcessGuard();
        }

        return instance;
    }

    public void start(Context context)
    {
        this.context = context;

        stopTimer();

        startTimer();
    }

    private void startTimer()
    {
        LogUtil.i("ALCT","Enter BaiduLocationProcessGuard-startTimer()...");
        timer = new Timer();

        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                LogUtil.i("run baidu location check task ..");
                checkLocation();
            }
        };

        timer.schedule(timerTask, 0, 5 * 60 * 1000); // 设定5分钟检测一次
    }

    private void checkLocation()
    {
        BDLocation lastKnownLocation = BDLocationUtil.getInstance(context).getLastKnowLocation();
        // With no fix yet there is nothing to compare, so no restart is attempted.
        if (null == lastKnownLocation)
        {
            LogUtil.i("lastKnownLocation is null.");
            return;
        }

        // The fix's time string is parsed by TimeUtil, and a restart happens only when the
        // reported gap is strictly greater than 300000. A gap of 360000 restarts; exactly 300000
        // does not.
        if (TimeUtil.getTimeDifference(TimeUtil.getCurrentTime(), TimeUtil.parseTime(lastKnownLocation.getTime())) > 5 * 60 * 1000)  // 定位时间和当前的时间差大于5分钟则重启百度Lbs SDK的定位服务
        {
            LogUtil.i("lastKnownLocationTime: " + lastKnownLocation.getTime());
            BDLocationUtil.getInstance(context).restartLocation();
        }
    }

    public void stopTimer()
    {
        if (timerTask != null)
        {
            timerTask.cancel();
            // Both references are cleared, so a later start creates new objects instead of reusing
            // cancelled ones, which Timer does not allow.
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
