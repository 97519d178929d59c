/*
 * Static logging facade gated by one flag, which is false until setEnabled(true) is called; while
 * the flag is false, every method returns without formatting. The error overloads write to
 * android.util.Log.e, formatting with String.format when arguments are given. The short aliases d,
 * e, log, exception, errorWithCause and warnFormat forward to the info, error or warn overload
 * with matching parameters. Formatting overloads throw IllegalFormatException when the message and
 * arguments don't match, but only while the flag is enabled.
 */
package app.logging2;

import android.util.Log;

public class AppLog {

    /**
     * Static and shared by every caller in the process; defaults to false.
     */
    private static boolean enabled;


    public static void info(String tag, String message, Throwable throwable, Object... objectArgs) {
        if (enabled) {
            // Formats first, then forwards to the three-argument info overload with the throwable.
            info(tag, String.format(message, objectArgs), throwable);

        }
    }

    public static void debug(String tag, String message, Object... objectArgs) {
        if (enabled) {
            // Formats into a single string and passes it to the two-argument info overload.
            info(tag, String.format(message, objectArgs));
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
        }
    }

    public static void debug2(String tag, String message) {
        if (enabled) {

        }
    }

    public static void warn2(String tag, String message) {
        if (enabled) {

        }
    }

    public static void verbose(String tag, String message) {
        if (enabled) {

        }
    }

    public static void info(String tag, String message, Throwable e) {
        if (enabled) {

        }
    }

    public static void warn(String tag, String message, Throwable e) {
        if (enabled) {
        }
    }

    public static void debug(String tag, String message, Throwable e) {
        if (enabled) {
        }
    }

    public static void warn2(String tag, String message, Throwable e) {
        if (enabled) {

        }
    }

    public static void verbose(String tag, String message, Throwable e) {
        if (enabled) {

        }
    }

    /**
     * A call error(tag, msg, t) binds here rather than to a varargs overload, because Java prefers
     * fixed-arity matches.
     */
    public static void error(String tag, String message, Throwable e) {
        if (enabled) {
            Log.e(tag, message, e);
        }
    }

    public static void error(String tag, String message, Throwable e, Object... objectArgs) {
        if (enabled) {
            // Example: message "code %d" with argument 404 logs "code 404", with e attached as the
            // stack trace.
            Log.e(tag, String.format(message, objectArgs), e);
        }
    }

    public static void error(String tag, String message, Object... objectArgs) {
        if (enabled) {
            // A String message with trailing arguments and no Throwable in third place resolves to
            // this overload.
            Log.e(tag, String.format(message, objectArgs));
        }
    }

    public static void debug(String tag, String message, Throwable e, Object... objectArgs) {
        if (enabled) {
            String.format(message, objectArgs);

        }
    }

    public static void debug2(String tag, String message, Object... objectArgs) {
        if (enabled) {
            String.format(message, objectArgs);

        }
    }

    public static void verbose(String tag, String message, Throwable e, Object... objectArgs) {
        if (enabled) {
            String.format(message, objectArgs);

        }
    }

    public static void verbose(String tag, String message, Object... objectArgs) {
        if (enabled) {
            String.format(message, objectArgs);

        }
    }

    public static void warn(String tag, String message, Throwable e, Object... objectArgs) {
        if (enabled) {
            String.format(message, objectArgs);


        }
    }

    public static void warn(String tag, String message, Object... objectArgs) {
        if (enabled) {
            String.format(message, objectArgs);

        }
    }

    public static void warn2(String tag, String message, Throwable e, Object... objectArgs) {
        if (enabled) {

            String.format(message, objectArgs);


        }
    }

    public static void warn2(String tag, String message, Object... objectArgs) {
        if (enabled) {

            String.format(message, objectArgs);


        }
    }

    /**
     * Forwards to the two-argument info overload, under the same enabled check.
     */
    public static void d(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void exception(String tag, String message, Throwable e) {
        // Logs the message and stack trace through Log.e when enabled.
        error(tag, message, e);
    }

    public static void errorWithCause(String tag, String message, Throwable e, Object... objectArgs) {
        // The varargs are passed on as an array, so the formatting happens in the error overload.
        error(tag, message, e, objectArgs);
    }

    public static void warnFormat(String tag, String message, Object... objectArgs) {
        // Forwards to the varargs warn overload.
        warn(tag, message, objectArgs);
    }

    public static void setEnabled(boolean enabled) {
        // Affects every later call in the process, since the flag is static.
        AppLog.enabled = enabled;
    }
}
