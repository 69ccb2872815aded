/*
 * Drives the SDK end to end inside Robolectric against a platform whose address comes from system
 * properties. It saves the URL and a token, lets JobServiceUtil.init schedule its jobs, and runs
 * each one once by building its JobService. It then starts SDKServiceMonitor, feeds two fixes,
 * reruns the location upload job and prints how many locations are left. Finally it issues the
 * image-names and invoices tasks and prints what their listener receives, with runFor idling the
 * main looper between steps so that posted results get delivered.
 */
package com.beltara.mdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.Looper;

import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.job.JobServiceUtil;
import com.beltara.mdp.processprotection.SDKServiceMonitor;
import com.beltara.mdp.response.GetInvoicesResponse;
import com.beltara.mdp.task.GetImageNamesTask;
import com.beltara.mdp.task.GetInvoicesTask;
import com.beltara.mdp.util.BDLocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app that embeds the SDK, with Robolectric as its Android: it points the SDK at the open
 * platform (-Dmdp.url), saves a token, lets the scheduled jobs fire, starts the monitor, feeds two
 * locations and asks for image names (-Dmdp.images=enterprise,shipment,type) and an invoice page
 * (-Dmdp.invoices=enterprise,status,page,size). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // System.getProperty returns null when -Dmdp.url is missing, and that null is passed on as
        // the base URL.
        new ConfigManager().saveOpenApiUrl(context, System.getProperty("mdp.url"));
        // The stand-in's demo token, due for refresh at once (it expires within two hours).
        TokenUtil.saveToken(context, "", "Bearer tk-demo", 3600, "rf-demo");
        System.out.println("token: " + TokenUtil.getToken(context));

        // The loop below prints and fires whatever jobs init left pending in Robolectric's
        // scheduler; nothing is printed if init chose the service path.
        JobServiceUtil.init(context);
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            System.out.println("job " + job.getId() + " scheduled every " + job.getIntervalMillis() + " ms: "
                    + job.getService().getShortClassName());
            // Each job is run once by hand here, because Robolectric does not run scheduled jobs
            // on its own.
            fire(job);
        }
        // Gives the tasks the jobs started time to finish, and their main-thread callbacks time to
        // run.
        runFor(2000);

        // Drives the monitor through onCreate and then onStartCommand, with flags 0 and start id
        // 1.
        Robolectric.buildService(SDKServiceMonitor.class).create().startCommand(0, 1);
        // Two nearby points stamped with the current time; the count printed next includes every
        // location not yet uploaded, not only these two.
        SdkTestBase.feedLocation(context, 31.2304, 121.4737, System.currentTimeMillis());
        SdkTestBase.feedLocation(context, 31.2310, 121.4750, System.currentTimeMillis());
        System.out.println("locations collected: " + BDLocationUtil.getInstance(context).getLocations().size());
        // Looks the job up by the id init gave it and runs it again; a successful upload leaves
        // only fixes that arrived in the meantime.
        fire(scheduler.getPendingJob(JobServiceUtil.UPLOAD_LOCATION_JOB_ID));
        runFor(2000);
        System.out.println("locations left after job " + JobServiceUtil.UPLOAD_LOCATION_JOB_ID + " fired again: "
                + BDLocationUtil.getInstance(context).getLocations().size());

        // The property's three comma-separated parts become the task's parameters in order:
        // enterprise, shipment, type. A missing property makes split throw NullPointerException.
        new GetImageNamesTask(context, print("image names")).execute(System.getProperty("mdp.images").split(","));
        String[] invoices = System.getProperty("mdp.invoices").split(",");
        // The enterprise code goes to the constructor, and the other three parts are parsed as
        // status, page and size; a part that is not a number throws NumberFormatException.
        new GetInvoicesTask(context, invoices[0], print("invoices")).execute(Integer.valueOf(invoices[1]),
                Integer.valueOf(invoices[2]), Integer.valueOf(invoices[3]));
        runFor(2000);
    }

    @SuppressWarnings("unchecked")
    private void fire(JobInfo job) throws Exception {
        // The JobInfo holds only the component name, so the class is loaded by that name to build
        // the service.
        Class<? extends JobService> jobClass = (Class<? extends JobService>) Class.forName(job.getService().getClassName());
        // setupService builds the service and runs its onCreate; onStartJob is then passed null as
        // its JobParameters.
        Robolectric.setupService(jobClass).onStartJob(null);
    }

    private static void runFor(long millis) throws InterruptedException {
        // A wall-clock loop that runs every due main-looper task every 50 ms, so results posted by
        // background threads are delivered while this thread waits.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static OnDownloadResultListener print(final String what) {
        return new OnDownloadResultListener() {
            @Override
            public void onSuccess(Object value) {
                // The invoices task delivers the whole page response, printed with its paging
                // fields; any other value, such as the image-name list, is printed with toString.
                if (value instanceof GetInvoicesResponse) {
                    GetInvoicesResponse page = (GetInvoicesResponse) value;
                    System.out.println(what + ": page " + page.getCurrentPage() + " of " + page.getTotalPage() + ", "
                            + page.getTotalCount() + " in all: " + page.getDriverInvoices());
                } else {
                    System.out.println(what + ": " + value);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                System.out.println(what + " failed: " + errorCode + " " + errorMessage);
            }
        };
    }
}
