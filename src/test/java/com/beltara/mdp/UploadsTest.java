/*
 * Drives the SDK's upload paths against the local platform. It covers JobServiceUtil scheduling:
 * the intervals, leaving pending jobs alone, and falling back to MDPLocationService when a job is
 * refused or the SDK level predates JobScheduler. It also covers the three JobServices, the
 * service and its timers, the log timer's Wi-Fi rule, the monitor and the location guard. Uploads
 * are checked through the platform's "path body" records, and jobs through the shadow JobService's
 * finished flag. Both are polled with waitFor because the uploads finish asynchronously.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.job.AppRunningStatusUploadJobService;
import com.beltara.mdp.job.JobServiceUtil;
import com.beltara.mdp.job.LocationUploadJobService;
import com.beltara.mdp.job.LogUploadJobService;
import com.beltara.mdp.processprotection.SDKServiceMonitor;
import com.beltara.mdp.timer.BaiduLocationProcessGuard;
import com.beltara.mdp.timer.LogUploadTimer;
import com.beltara.mdp.util.BDLocationUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class UploadsTest extends SdkTestBase {

    private final ConfigManager config = new ConfigManager();

    private JobScheduler scheduler() {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private String startedService() {
        // Takes the next unconsumed start intent from the shadow application, so successive calls
        // return successive intents and null once none remain.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Fires the job as the scheduler does, and checks that it stays open while its task runs. */
    private JobService fire(Class<? extends JobService> jobClass) {
        JobService job = Robolectric.setupService(jobClass);
        job.onStartJob(null);
        // Running one queued main-looper task lets the job begin its work. The job must still be
        // unfinished afterwards, which means it kept itself open for work that ends later.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(shadowOf(job).getIsJobFinished());
        return job;
    }

    private boolean uploaded(String path) {
        for (String upload : platform.getUploads()) {
            // The trailing space keeps a path from matching a longer one that starts the same way,
            // since each record is the path, a space, then the body.
            if (upload.startsWith(path + " ")) {
                return true;
            }
        }
        return false;
    }

    /** How many locations reached the platform, over all uploads. */
    private int uploadedLocations() {
        int count = 0;
        for (String upload : platform.getUploads()) {
            // Counts the locations in a /locations body by splitting on baiduLatitude. For
            // example, a body holding two locations splits into three pieces, which gives 2. Other
            // paths add 0.
            count += upload.startsWith("/locations ") ? upload.split("baiduLatitude").length - 1 : 0;
        }
        return count;
    }

    @Test
    public void initSchedulesTheJobsAtTheirIntervalsAndLeavesAliveJobsAlone() {
        // 1200000 ms is 20 minutes. The log job's 1800000 ms (30 minutes) is expected below
        // without being configured.
        config.saveUploadLocationInterval(context, 1200000);

        JobServiceUtil.init(context);
        assertEquals(1200000, scheduler().getPendingJob(JobServiceUtil.UPLOAD_LOCATION_JOB_ID).getIntervalMillis());
        assertEquals(1800000, scheduler().getPendingJob(JobServiceUtil.UPLOAD_LOG_JOB_ID).getIntervalMillis());
        assertEquals(3, scheduler().getAllPendingJobs().size());

        // Init runs a second time with a new interval, yet the pending location job must keep
        // 1200000 and no service may start. So init must not reschedule a job that is still
        // pending.
        config.saveUploadLocationInterval(context, 2400000);
        JobServiceUtil.init(context);
        assertEquals(1200000, scheduler().getPendingJob(JobServiceUtil.UPLOAD_LOCATION_JOB_ID).getIntervalMillis());
        assertNull(startedService());
    }

    @Test
    public void aRefusedJobClearsTheJobsAndStartsTheService() {
        // The shadow scheduler refuses the log job. Init must then leave no job pending, including
        // those it already scheduled, and start MDPLocationService instead.
        shadowOf(scheduler()).failOnJob(JobServiceUtil.UPLOAD_LOG_JOB_ID);

        JobServiceUtil.init(context);

        assertTrue(scheduler().getAllPendingJobs().isEmpty());
        assertEquals(MDPLocationService.class.getName(), startedService());
    }

    @Test
    public void withoutJobSchedulerTheServiceRunsInstead() {
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to KitKat, a level from before JobScheduler was added in API 21, makes
        // init take its service path. The finally block restores the level so later tests see the
        // real one.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            JobServiceUtil.init(context);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        assertTrue(scheduler().getAllPendingJobs().isEmpty());
        assertEquals(MDPLocationService.class.getName(), startedService());
    }

    @Test
    public void locationJobUploadsTheCollectedLocations() throws Exception {
        saveValidToken();
        // A first run with nothing collected must log that there is no location and still finish
        // the job.
        JobService empty = fire(LocationUploadJobService.class);
        waitFor(() -> logged("no location to upload") && shadowOf(empty).getIsJobFinished());

        // Two fixes are fed before the job fires so that it finds both. Afterwards
        // BDLocationUtil's list must be empty, meaning uploaded locations are removed.
        feedLocation(context, 31.23, 121.47, System.currentTimeMillis());
        feedLocation(context, 31.24, 121.48, System.currentTimeMillis());
        JobService job = fire(LocationUploadJobService.class);

        waitFor(() -> uploadedLocations() == 2 && BDLocationUtil.getInstance(context).getLocations().isEmpty()
                && shadowOf(job).getIsJobFinished());
        // The location stub keeps Android's coordinates, so the fed longitude 121.48 must appear
        // unchanged as baiduLongitude.
        assertTrue(platform.getUploads().get(0).contains("\"baiduLongitude\":121.48"));
    }

    @Test
    public void logJobUploadsWhatWasLogged() throws Exception {
        saveValidToken();
        // Saving the driver code logs a line that names it, and the log upload must carry that
        // line.
        config.saveDriverCode(context, "D-42");

        JobService job = fire(LogUploadJobService.class);

        waitFor(() -> uploaded("/logs") && shadowOf(job).getIsJobFinished());
        assertTrue(platform.getUploads().get(0).contains("saveDriverCode(), driverCode is D-42"));
    }

    @Test
    public void appRunningStatusJobUploadsTheStatus() throws Exception {
        saveValidToken();
        // The status body must carry the driver code saved here.
        config.saveDriverCode(context, "D-42");

        JobService job = fire(AppRunningStatusUploadJobService.class);

        waitFor(() -> uploaded("/app-running-status") && shadowOf(job).getIsJobFinished());
        assertTrue(platform.getUploads().get(0).contains("\"driverCode\":\"D-42\""));
    }

    @Test
    public void theServiceCollectsLocationsAndItsTimersUploadThem() throws Exception {
        saveValidToken();
        // A 200 ms interval makes the service's location upload happen within waitFor's ten
        // seconds.
        config.saveUploadLocationInterval(context, 200);

        // create() alone runs onCreate, with no onStartCommand. The test expects that to start
        // location collection and all three uploads.
        ServiceController<MDPLocationService> service = Robolectric.buildService(MDPLocationService.class).create();
        feedLocation(context, 31.23, 121.47, System.currentTimeMillis());
        feedLocation(context, 31.24, 121.48, System.currentTimeMillis());

        waitFor(() -> uploadedLocations() == 2 && uploaded("/logs") && uploaded("/app-running-status"));
        // The service is destroyed before the @After method stops the platform.
        service.destroy();
    }

    @Test
    public void logTimerSchedulesNothingWithOnlyWifiAndNoWifi() throws Exception {
        saveValidToken();
        config.saveOnlyWifi(context, true);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With only-Wi-Fi set and no Wi-Fi network info, start must log that the log cannot be
        // uploaded.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        LogUploadTimer.getInstance().start(context);
        assertTrue(logged("can not upload log"));

        // A connected Wi-Fi NetworkInfo lets the same start call go on and upload the log.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LogUploadTimer.getInstance().start(context);
        waitFor(() -> uploaded("/logs"));
        // LogUploadTimer is a singleton, so its timer is stopped here to keep it from running on
        // into other tests.
        LogUploadTimer.getInstance().stopTimer();
    }

    @Test
    public void monitorTickKeepsTheJobsAlive() throws Exception {
        // startCommand with flags 0 and start id 1 runs the monitor once; after that, all three
        // jobs must be pending again.
        ServiceController<SDKServiceMonitor> monitor = Robolectric.buildService(SDKServiceMonitor.class).create()
                .startCommand(0, 1);

        waitFor(() -> scheduler().getAllPendingJobs().size() == 3);
        monitor.destroy();
    }

    @Test
    public void guardRestartsLocationOnlyWhenTheLastFixIsOlderThanFiveMinutes() {
        // Makes sure a BDLocationUtil instance exists for the fed fixes to reach.
        BDLocationUtil.getInstance(context);
        BaiduLocationProcessGuard guard = BaiduLocationProcessGuard.getInstance();
        // checkLocation is called by reflection, so the guard's context field is set the same way
        // first.
        ReflectionHelpers.setField(guard, "context", context);

        // A fix that is one minute old is within five minutes, so no restart may be logged.
        feedLocation(context, 31.23, 121.47, System.currentTimeMillis() - 60 * 1000);
        ReflectionHelpers.callInstanceMethod(guard, "checkLocation");
        assertFalse(logged("restart location"));

        // A fix that is six minutes old is past five minutes, so the check must log a restart.
        feedLocation(context, 31.23, 121.47, System.currentTimeMillis() - 6 * 60 * 1000);
        ReflectionHelpers.callInstanceMethod(guard, "checkLocation");
        assertTrue(logged("restart location"));
    }
}
