/*
 * Decides from the API level alone whether the SDK runs MDPLocationService instead of scheduled
 * jobs.
 */
package com.beltara.mdp.util;

import android.os.Build;

public class JobSwitchUtil {

    /**
     * On where the platform has no JobScheduler (below Lollipop): the SDK then runs
     * MDPLocationService instead of jobs.
     */
    public static boolean isJobSwitchOn() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
