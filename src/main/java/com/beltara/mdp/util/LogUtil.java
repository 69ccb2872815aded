/*
 * Mirrors every i, w and e call into an in-memory list of timestamped lines. LogUploadTask copies
 * that list with getLines and, after a successful upload, trims it with removeLines. All access to
 * the list goes through static synchronized methods, so the class lock guards it.
 */
package com.beltara.mdp.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes to Android's log and keeps each line until LogUploadTask has uploaded it.
 */
public class LogUtil {

    private static final String TAG = "MDP";

    private static final List<String> lines = new ArrayList<>();

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        keep("I", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        keep("E", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        keep("W", tag, msg);
    }

    private static synchronized void keep(String level, String tag, String msg) {
        // e("ALCT", "x") adds a line of the form <time> E/ALCT: x, where the time follows
        // TimeUtil's pattern.
        lines.add(TimeUtil.formatTime(TimeUtil.getCurrentTime()) + " " + level + "/" + tag + ": " + msg);
    }

    /**
     * The lines not yet uploaded, oldest first.
     */
    public static synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    /**
     * Drops the oldest count lines, once they are uploaded.
     */
    public static synchronized void removeLines(int count) {
        // count is expected to come from an earlier getLines; a count above the current size makes
        // subList throw.
        lines.subList(0, count).clear();
    }
}
