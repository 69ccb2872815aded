/*
 * Starts repeating LogUploadTask runs on a java.util.Timer held by a lazily created singleton,
 * using the upload-log interval and only-Wi-Fi flag from ConfigManager. start stops the old timer
 * and builds a new one. The network check happens only at that moment, so if it fails nothing is
 * scheduled and uploads stay off until start is called again, even after the network returns.
 */
package com.beltara.mdp.timer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.task.LogUploadTask;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Title: LogUploadTimer 主要作用：按既定要求启动日志上传任务
 */
public class LogUploadTimer
{
    private static LogUploadTimer instance;

    private Context context;

    private static Timer timer;
    private static TimerTask timerTask;

    private LogUploadTimer()
    {
    }

    public static synchronized LogUploadTimer getInstance()
    {
        if (instance == null)
        {
            instance = new LogUploadTimer();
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
        LogUtil.i("ALCT","start upload log timer...");
        timer = new Timer();

        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                LogUtil.i("ALCT","run upload log task ..");
                new LogUploadTask(context).execute();
            }
        };

        ConfigManager configManager = new ConfigManager();
        // Always positive, since the getter substitutes 1800000 for missing or non-positive
        // values.
        final int uploadInterval = configManager.getUploadLogInterval(context);
        boolean isOnlyWifi = configManager.isOnlyWifi(context);
        LogUtil.i("ALCT","The upload log interval is:" + uploadInterval + ", onlyWifi is:" + isOnlyWifi);

        // For example, with an interval of 1800000 and the network allowed, the first upload runs
        // now and then every 30 minutes.
        if (isNetworkAvailableForUpload(isOnlyWifi))
        {
            timer.schedule(timerTask, 0, uploadInterval);
        }
        else
        {
            // The timer object exists but has no task scheduled here; stopTimer still cancels it
            // cleanly.
            LogUtil.w("ALCT","can not upload log, onlyWifi is " + isOnlyWifi + "isNetworkConnected " + isNetworkConnected());
        }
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

    /**
     * 判断当前的网络状态是否可用来上传文件
     */
    private boolean isNetworkAvailableForUpload(boolean onlyWifi)
    {
        // When onlyWifi is false, any active network that reports available passes. When it is
        // true, only the Wi-Fi network info is checked, so mobile data alone gives false.
        return (!onlyWifi && isNetworkConnected()) || (onlyWifi && isWifiConnected());
    }

    private boolean isNetworkConnected()
    {
        // Without a context, which only start sets, both network checks return false, as they do
        // for a null NetworkInfo.
        if (context != null)
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null)
            {
                return info.isAvailable();
            }
        }

        return false;
    }

    private boolean isWifiConnected()
    {
        if (context != null)
        {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null)
            {
                return info.isAvailable();
            }
        }

        return false;
    }
}
