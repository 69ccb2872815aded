/*
 * Decides at startup whether the location, log and app-status uploads run as periodic JobScheduler
 * jobs or through MDPLocationService. init reads the job switch, then checks each job ID against
 * the pending jobs. If any is missing, all three are cancelled and scheduled again through
 * createJob. When scheduling fails, everything is cancelled and the service is started instead.
 */
package com.beltara.mdp.job;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.beltara.mdp.MDPLocationService;
import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.util.LogUtil;
import com.beltara.mdp.util.JobSwitchUtil;

import java.util.List;

public class JobServiceUtil
{

    //上传位置信息服务
    public static final int UPLOAD_LOCATION_JOB_ID = 1;
    //上传日志服务
    public static final int UPLOAD_LOG_JOB_ID = 2;
    //上传APP运行状态服务
    public static final int UPLOAD_APP_RUNNING_STATUS_JOB_ID = 3;



    private JobServiceUtil()
    {
    }

    public static void init(Context context)
    {
        // When the switch reports on, no jobs are checked or scheduled; only the service is
        // started.
        if(JobSwitchUtil.isJobSwitchOn())
        {
            //启动MDP
            MDPLocationService.startService(context);
        }else
        {
            //renew 3个任务
            if(!isJobServiceAlive(context,UPLOAD_LOCATION_JOB_ID) || !isJobServiceAlive(context, UPLOAD_LOG_JOB_ID)
                    || !isJobServiceAlive(context, UPLOAD_APP_RUNNING_STATUS_JOB_ID))
            {
                // Reached when at least one ID is not pending. All three are rebuilt together,
                // even if two were still scheduled.
                if(!startAllJobServices(context))
                {
                    //start service failed
                    LogUtil.i("ALCT", "start jobs service failed, system will start traditional service ...");
                    // Cancels whatever was scheduled before the failure, so no job is left to run
                    // alongside the service.
                    clearAllJobServices(context);
                    MDPLocationService.startService(context);
                }
            }else
            {
                LogUtil.i("ALCT", "All job service are alive ...");
            }
        }
    }

    private static boolean startAllJobServices(Context context)
    {
        LogUtil.i("ALCT", "startAllJobServices...");

        // Cancelling first means the set is rebuilt from scratch, with intervals read fresh from
        // ConfigManager.
        clearAllJobServices(context);

        // The && short-circuits. If the location job fails, the log and status jobs are never
        // scheduled and false is returned.
        if(startLocationUploadJobService(context) && startLogUploadJobService(context)
                && startAppRunningStatusUploadJobService(context))
        {
            return true;
        }else
        {
            return false;
        }
    }


    private static boolean startLocationUploadJobService(Context context)
    {
        // The configured value goes straight to setPeriodic, which reads it as milliseconds.
        int uploadInterval = new ConfigManager().getUploadLocationInterval(context);
        return createJob(LocationUploadJobService.class, UPLOAD_LOCATION_JOB_ID, uploadInterval, context);
    }

    private static boolean startLogUploadJobService(Context context)
    {
        int uploadInterval = new ConfigManager().getUploadLogInterval(context);
        return createJob(LogUploadJobService.class, UPLOAD_LOG_JOB_ID, uploadInterval, context);
    }

    private static boolean startAppRunningStatusUploadJobService(Context context)
    {
        // This period is fixed rather than read from ConfigManager: 300000 ms is 5 minutes.
        return createJob(AppRunningStatusUploadJobService.class, UPLOAD_APP_RUNNING_STATUS_JOB_ID, 300000, context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean createJob(Class<?> jobClazz, int jobId, int interval, Context context)
    {
        boolean result = false;

        JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId, new ComponentName(context, jobClazz));
        // The int interval widens to the long in milliseconds that setPeriodic takes.
        jobBuilder.setPeriodic(interval);

        try
        {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if(null == jobScheduler)
            {
                return false;
            }

            // Scheduling an ID that is already pending replaces that job rather than adding a
            // second one.
            int ret = jobScheduler.schedule(jobBuilder.build());
            // schedule returns RESULT_SUCCESS (1) on success and RESULT_FAILURE (0) on failure.
            if(ret < JobScheduler.RESULT_SUCCESS)
            {
                //failed
                LogUtil.e("ALCT", "job:" + jobClazz.getName() + " startJobScheduler failed...");
            }else
            {
                LogUtil.i("ALCT", "job:" + jobClazz.getName() + " startJobScheduler succeed...");
                result = true;
            }
        }catch (Exception e)
        {
            // Any exception from building or scheduling ends here, leaving result false so init
            // falls back to the service.
            LogUtil.e("ALCT", "job:" + jobClazz.getName() + " startJobScheduler failed... The error message is "
                    + e.getMessage());
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void clearAllJobServices(Context context)
    {
        LogUtil.i("ALCT", "clearAllJobServices...");

        // A null scheduler leaves nothing to cancel, so the call does nothing.
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(null != jobScheduler)
        {
            jobScheduler.cancel(UPLOAD_LOCATION_JOB_ID);
            jobScheduler.cancel(UPLOAD_LOG_JOB_ID);
            jobScheduler.cancel(UPLOAD_APP_RUNNING_STATUS_JOB_ID);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isJobServiceAlive(Context context, int jobId)
    {
        LogUtil.i("ALCT", "isJobServiceAlive ...");

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if(null == jobScheduler)
        {
            return false;
        }

        // getAllPendingJobs lists this app's scheduled jobs, and a periodic job stays listed
        // between runs. A match by ID is therefore the whole liveness check.
        List<JobInfo> jobInfoList = jobScheduler.getAllPendingJobs();
        for(JobInfo info : jobInfoList)
        {
            if(info.getId() == jobId)
            {
                return true;
            }
        }

        return false;
    }
}
