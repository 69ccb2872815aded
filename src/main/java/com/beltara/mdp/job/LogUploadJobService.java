/*
 * Runs the log upload as a scheduled job. onStartJob posts the JobParameters to mHandler and
 * returns right away. The handler starts a LogUploadTask whose onPostExecute hook releases the job
 * through jobFinished. onStopJob can only pull a start message still waiting in the queue.
 */
package com.beltara.mdp.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.beltara.mdp.task.LogUploadTask;
import com.beltara.mdp.util.LogUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LogUploadJobService extends JobService
{

    /**
     * Message code only. onStopJob passes it to removeMessages to pull a queued start.
     */
    private static final int MESSAGE_ID = 2;

    /**
     * Runs on the thread that built the service. jobFinished is called once the task's upload
     * is done, with no reschedule.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            LogUtil.i("ALCT", "run upload log task ..");
            // Held as a final local so the anonymous task can pass the same parameters to
            // jobFinished later.
            final JobParameters params = (JobParameters) msg.obj;
            new LogUploadTask(LogUploadJobService.this)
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

        // Returning true means the work continues asynchronously, and the job stays active until
        // jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // A task already running is not stopped by this. Returning true requests a reschedule.
        mHandler.removeMessages(MESSAGE_ID);
        return true;
    }
}
