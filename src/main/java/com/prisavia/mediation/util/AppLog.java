/*
 * Static logging facade with two sinks: Android Logcat, gated by debugEnabled, and an attached
 * ConsentConfig logger, gated by its own isLoggable check. The plain methods form the log tag as
 * tag + label, and the Format variants expand their message with String.format. setDebugEnabled
 * and setLogger change static state that every method reads, so they apply to all later calls.
 * With debugEnabled off and no logger attached, no method produces output.
 */
package com.prisavia.mediation.util;

import android.util.Log;

import com.prisavia.mediation.api.ConsentConfig;
import com.prisavia.mediation.data.StringBuilders;

import mediation.app.MediationCipher;

/**
 * Logging helper. When debug output is enabled only the error levels are written to Logcat;
 * every level is forwarded to the attached logger if it is loggable.
 */
public class AppLog {
    /**
     * Prefix placed in front of every caller-supplied label, so all output shares one leading tag.
     */
    private static final String tag = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    /**
     * False by default. It gates only the Logcat branch and never the attached logger.
     */
    private static boolean debugEnabled;
    /**
     * Null by default, in which case only the Logcat branch can produce output.
     */
    private static ConsentConfig logger;

    /**
     * Output reaches the attached logger when one is set and reports itself loggable, under the
     * combined tag + label.
     */
    public static void debug(String label, String msg) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.d(tag + label, msg);
        }
    }

    /**
     * In this and every other WithThrowable variant apart from the error ones, tr reaches neither
     * sink; only the tag and message are forwarded.
     */
    public static void debugWithThrowable(String label, String msg, Throwable tr) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.d(tag + label, msg);
        }
    }

    /**
     * Both sinks can fire for one call: Log.e when debugEnabled is set, and the logger's e method
     * when it is attached and loggable.
     */
    public static void error(String label, String msg) {
        if (debugEnabled) {
            Log.e(tag + label, msg);
        }
        if (logger != null && logger.isLoggable()) {
            logger.e(tag + label, msg);
        }
    }

    /**
     * Logcat gets the throwable and its stack trace through Log.e, while the attached logger
     * receives only the tag and message.
     */
    public static void errorWithThrowable(String label, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.e(tag + label, msg, tr);
        }
        if (logger != null && logger.isLoggable()) {
            logger.e(tag + label, msg);
        }
    }

    public static void info(String label, String msg) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.i(tag + label, msg);
        }
    }

    public static void infoWithThrowable(String label, String msg, Throwable tr) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.i(tag + label, msg);
        }
    }

    /**
     * Affects only later calls; nothing already skipped is replayed.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Passing null detaches the logger. Because isLoggable is checked on every call, an attached
     * logger can switch its own output on and off without being replaced.
     */
    public static void setLogger(ConsentConfig logger) {
        AppLog.logger = logger;
    }

    public static void verbose(String label, String msg) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.v(tag + label, msg);
        }
    }

    public static void verboseWithThrowable(String label, String msg, Throwable tr) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.v(tag + label, msg);
        }
    }

    public static void warn(String label, String msg) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.w(tag + label, msg);
        }
    }

    public static void warnWithThrowable(String label, String msg, Throwable tr) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.w(tag + label, msg);
        }
    }

    /**
     * wtf-level messages go to the attached logger's a method.
     */
    public static void wtf(String label, String msg) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.a(tag + label, msg);
        }
    }

    public static void wtfWithThrowable(String label, String msg, Throwable tr) {
        if (debugEnabled) {
            new StringBuilder().append(tag).append(label);
        }
        if (logger != null && logger.isLoggable()) {
            logger.a(tag + label, msg);
        }
    }

    /**
     * The format is expanded separately in each active branch, so with both sinks on it runs
     * twice. A malformed format throws IllegalFormatException from whichever branch runs first.
     */
    public static void debugFormatWithThrowable(String label, String format, Throwable tr, Object... args) {
        if (debugEnabled) {
            debugWithThrowable(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args), tr);
        }
        if (logger != null && logger.isLoggable()) {
            logger.d(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    public static void debugFormat(String label, String format, Object... args) {
        if (debugEnabled) {
            debug(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
        if (logger != null && logger.isLoggable()) {
            logger.d(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    /**
     * The only formatted variant that passes tr on, to Log.e; the logger still receives just the
     * formatted message.
     */
    public static void errorFormatWithThrowable(String label, String format, Throwable tr, Object... args) {
        if (debugEnabled) {
            Log.e(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args), tr);
        }
        if (logger != null && logger.isLoggable()) {
            logger.e(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    /**
     * Routes like error, but a null format makes String.format throw NullPointerException before
     * anything is written.
     */
    public static void errorFormat(String label, String format, Object... args) {
        if (debugEnabled) {
            Log.e(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
        if (logger != null && logger.isLoggable()) {
            logger.e(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    /**
     * For example, with a loggable logger attached, infoFormatWithThrowable("Load", "%d items", e,
     * 3) sends "3 items" to the logger's i method; e is not forwarded.
     */
    public static void infoFormatWithThrowable(String label, String format, Throwable tr, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.i(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    public static void infoFormat(String label, String format, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.i(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    /**
     * Verbose output goes to the logger's v method, under the same gating as verbose.
     */
    public static void verboseFormatWithThrowable(String label, String format, Throwable tr, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.v(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    public static void verboseFormat(String label, String format, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.v(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    /**
     * Warnings go to the logger's w method; the formatted text is produced only while at least one
     * sink is active.
     */
    public static void warnFormatWithThrowable(String label, String format, Throwable tr, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.w(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    public static void warnFormat(String label, String format, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.w(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    public static void wtfFormatWithThrowable(String label, String format, Throwable tr, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.a(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }

    /**
     * Like wtf, this sends to the logger's a method, here with a message built by String.format.
     */
    public static void wtfFormat(String label, String format, Object... args) {
        if (debugEnabled) {
            StringBuilders.concat(new StringBuilder(), tag, label);
            String.format(format, args);
        }
        if (logger != null && logger.isLoggable()) {
            logger.a(StringBuilders.concat(new StringBuilder(), tag, label), String.format(format, args));
        }
    }
}
