package com.cydarex.qkrecorduploadsdk.utils;

import android.util.Log;

/**
 * SDK logger over android.util.Log: printf-style messages, or a Throwable, at four levels. The
 * tag is the calling class and method. Messages below the level set with setLogLevel are dropped.
 */
public class QLog {
    private static final String TAG = "QLog";
    private static volatile int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String fmt, Object... args) {
        log(Log.DEBUG, fmt, args);
    }

    public static void i(String fmt, Object... args) {
        log(Log.INFO, fmt, args);
    }

    public static void w(String fmt, Object... args) {
        log(Log.WARN, fmt, args);
    }

    public static void e(String fmt, Object... args) {
        log(Log.ERROR, fmt, args);
    }

    public static void d(Throwable t) {
        log(Log.DEBUG, t);
    }

    public static void i(Throwable t) {
        log(Log.INFO, t);
    }

    public static void w(Throwable t) {
        log(Log.WARN, t);
    }

    public static void e(Throwable t) {
        log(Log.ERROR, t);
    }

    private static void log(int level, Throwable t) {
        if (level >= logLevel) {
            Log.println(level, TAG, caller() + Log.getStackTraceString(t));
        }
    }

    private static void log(int level, String fmt, Object... args) {
        if (level < logLevel) {
            return;
        }
        String msg = fmt;
        if (args != null && args.length > 0) {
            try {
                msg = String.format(fmt, args);
            } catch (Exception e) {
                // a message that is not a format string: its arguments follow it as they are
                StringBuilder sb = new StringBuilder(String.valueOf(fmt));
                for (Object arg : args) {
                    sb.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : arg);
                }
                msg = sb.toString();
            }
        }
        Log.println(level, TAG, caller() + msg);
    }

    private static String caller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : stack) {
            String cls = e.getClassName();
            if (!cls.endsWith(".QLog") && !cls.startsWith("java.") && !cls.startsWith("dalvik.")) {
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + ": ";
            }
        }
        return "";
    }
}
