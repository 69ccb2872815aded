/*
 * Gives every Robolectric test a reset SDK. Before each test it drops the DatabaseManager and
 * BDLocationUtil singletons and the logged lines, starts an OpenPlatformServer from the data file,
 * and saves that server's URL as the open API URL; after each test it stops the server. The
 * helpers feed GPS fixes through the shadow LocationManager, search the log, poll the main looper
 * until a condition holds, and record what a listener received. Subclasses use them to drive the
 * SDK the way Android would.
 */
package com.beltara.mdp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.beltara.mdp.callback.OnDownloadResultListener;
import com.beltara.mdp.dao.ConfigManager;
import com.beltara.mdp.dao.DatabaseManager;
import com.beltara.mdp.dao.TokenUtil;
import com.beltara.mdp.util.BDLocationUtil;
import com.beltara.mdp.util.LogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import openplatform.OpenPlatformServer;

/**
 * A fresh SDK state for each test, pointed at a fresh open-platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected Context context;

    protected OpenPlatformServer platform;

    @Before
    public void setUpSdk() throws Exception {
        // Static singletons live on between tests in one JVM, so nulling these fields keeps one
        // test's instance, and whatever it holds, out of the next.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(BDLocationUtil.class, "instance", null);
        // Asks LogUtil to drop as many lines as it now holds, so that logged() only looks at lines
        // from this test.
        LogUtil.removeLines(LogUtil.getLines().size());
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the OS choose a free port, so tests never clash over one. The data file path
        // is relative to the directory the tests run in.
        platform = new OpenPlatformServer(0, "stubs/platform/data.json");
        // This is saved only after the server is bound, because its URL carries a port that is not
        // known before then.
        new ConfigManager().saveOpenApiUrl(context, platform.getUrl());
    }

    @After
    public void stopPlatform() {
        // Frees the port and the server's thread; without this, every test would leave a server
        // listening.
        platform.stop();
    }

    /** The token that the stand-in's data file gives, valid for a day. */
    protected void saveValidToken() {
        TokenUtil.saveToken(context, "", "Bearer tk-demo", 86400, "rf-demo");
    }

    /** A fix of the device's GPS, as Android hands it on. */
    protected static void feedLocation(Context context, double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        // simulateLocation hands the fix to listeners registered with the shadow LocationManager.
        // Listeners that were registered on the main looper only run when that looper is next
        // idled.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling runs the queued deliveries now, so the fix has reached its listeners by the time
        // this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * True when any line that LogUtil holds contains text as a substring.
     */
    protected static boolean logged(String text) {
        for (String line : LogUtil.getLines()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // 200 rounds with a 50 ms sleep give the ten-second ceiling. Each round first runs what is
        // queued on the main looper, because work posted there waits until the test idles it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives work on other threads time to move on before the next check.
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that never held fails the test
        // instead of passing silently.
        assertTrue(done.call());
    }

    /** What a task handed its listener. */
    protected static class Result implements OnDownloadResultListener {
        public Object value;
        public String errorCode;
        public String errorMessage;
        public boolean done;

        @Override
        public void onSuccess(Object value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            done = true;
        }
    }
}
