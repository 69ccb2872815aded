/*
 * Runs the app-running-status upload as a scheduled job. onStartJob posts the JobParameters to
 * mHandler under MESSAGE_ID and returns at once. The handler starts an AppRunningStatusUploadTask
 * whose onPostExecute hook ends the job. onStopJob can only drop a start that is still queued.
 */
package com.beltara.mdp.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.beltara.mdp.task.AppRunningStatusUploadTask;
import com.beltara.mdp.util.LogUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AppRunningStatusUploadJobService extends JobService
{

    /**
     * Used only as the message code, so sendMessage and removeMessages refer to the same queued
     * start.
     */
    private static final int MESSAGE_ID = 3;

    /**
     * The handler is built with the service, so it runs on that thread's looper. jobFinished
     * follows once the task's upload is done.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            LogUtil.i("ALCT", "run upload app running status task ..");
            final JobParameters params = (JobParameters) msg.obj;
            new AppRunningStatusUploadTask(AppRunningStatusUploadJobService.this)
            {
                @Override
                protected void onPostExecute(Void result)
                {
                    jobFinished(params, false);
                }
            }.execute();
            return true;
        }
    });

    @Override
    public boolean onStartJob(JobParameters params)
    {
        LogUtil.i("ALCT", "---------onStartJob---------");

        Message msg = Message.obtain(mHandler, MESSAGE_ID, params);
        mHandler.sendMessage(msg);

        // Returning true tells the system the work goes on after this returns, so the job stays
        // active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // This removes a message the handler has not yet taken; a task already executing keeps
        // running. Returning true asks the system to reschedule the stopped job.
        mHandler.removeMessages(MESSAGE_ID);
        return true;
    }
}
