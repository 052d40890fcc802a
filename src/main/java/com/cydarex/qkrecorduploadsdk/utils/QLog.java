/*
 * Formats and filters SDK log lines under one tag. Every public method passes its fixed
 * android.util.Log priority to print, which drops the line when that priority is below the current
 * level. The Throwable overloads log the stack trace text as the message.
 */
package com.cydarex.qkrecorduploadsdk.utils;

import android.util.Log;

/**
 * SDK log. Messages are String.format patterns; those below the level given to setLogLevel
 * (android.util.Log priorities, VERBOSE 2 .. ERROR 6) are dropped.
 */
public class QLog {
    private static final String TAG = "QkRecordSdk";
    /**
     * volatile, so a level set on one thread is seen by logging threads. The default of VERBOSE
     * lets every level through.
     */
    private static volatile int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void print(int priority, String fmt, Object... args) {
        if (priority < logLevel) {
            return;
        }
        // With no args the pattern is printed as is, so a lone % is harmless. With args, a
        // malformed pattern makes String.format throw.
        String msg = (args == null || args.length == 0) ? fmt : String.format(fmt, args);
        Log.println(priority, TAG, msg);
    }

    public static void d(String fmt, Object... args) {
        print(Log.DEBUG, fmt, args);
    }

    public static void i(String fmt, Object... args) {
        print(Log.INFO, fmt, args);
    }

    public static void w(String fmt, Object... args) {
        print(Log.WARN, fmt, args);
    }

    public static void e(String fmt, Object... args) {
        print(Log.ERROR, fmt, args);
    }

    /**
     * The trace is passed as the pattern with no args, so any % in it prints literally.
     */
    public static void i(Throwable t) {
        print(Log.INFO, Log.getStackTraceString(t));
    }

    public static void w(Throwable t) {
        print(Log.WARN, Log.getStackTraceString(t));
    }

    public static void e(Throwable t) {
        print(Log.ERROR, Log.getStackTraceString(t));
    }
}
