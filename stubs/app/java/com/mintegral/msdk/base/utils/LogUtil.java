package com.mintegral.msdk.base.utils;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (the SDK is not available here): writes to the Android log.
 */
public class LogUtil {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
