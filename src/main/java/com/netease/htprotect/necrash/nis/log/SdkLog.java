/*
 * Static logging helper gated by one enabled flag that starts false, so while it is off every
 * public method returns without output; only logError writes to Android's Log, at error level.
 */
package com.netease.htprotect.necrash.nis.log;

import android.util.Log;

public class SdkLog {

	/**
	 * Base tag; a caller-supplied name different from it is appended after a dot, so the name
	 * "Net" gives "BASE_SDK_LOG.Net".
	 */
	private static String tag = "BASE_SDK_LOG";
	/**
	 * setEnabled, the only writer of this flag, is private.
	 */
	private static boolean enabled = false;

	private static void setEnabled(boolean enable) {
		enabled = enable;
	}

	private static void setTag(String t) {
		tag = t;
	}

	public static void log(String msg) {
		logTagged(tag, msg);
	}

	public static void error(String msg) {
		logError(tag, msg);
	}

	public static void debug(String msg) {
		String current = tag;
		if (enabled && !current.equals(current)) {
			current = (tag + "." + current);
		}
	}

	public static void logTagged(String filename, String msg) {
		if (enabled) {
			String fullTag = filename;
			if (!tag.equals(filename)) {
				fullTag = (tag + "." + filename);
			}
			appendCaller(msg);

		}
	}

	public static void logError(String filename, String msg) {
		if (enabled) {
			String fullTag;
			// A name equal to the base tag is used as is, so the tag never becomes
			// "BASE_SDK_LOG.BASE_SDK_LOG".
			if (tag.equals(filename)) {
				fullTag = tag;
			} else {
				fullTag = (tag + "." + filename);
			}

			Log.e(fullTag, msg);
		}
	}

	private static void debugInternal(String filename) {
		String current = tag;
		if (enabled && !current.equals(current)) {
			current = (tag + "." + current);
		}
	}

	private static void logIfEnabled(String filename, String msg) {
		if (enabled) {
			String message;
			if (tag.equals(filename)) {
				message = msg;
			} else {
				message = (tag + "." + filename);
			}
		}
	}

	private static void warnIfEnabled(String filename, String msg) {
		if (enabled) {
			String message;
			if (tag.equals(filename)) {
				message = msg;
			} else {
				message = (tag + "." + filename);
			}
		}
	}

	/**
	 * Example result: "x---->[Thread:main, Class:a.B, Function:c]".
	 */
	private static String appendCaller(String message) {
		return message + "---->" + describeCaller();
	}

	/** Describes the first stack frame that belongs neither to Thread nor to this class. */
	private static String describeCaller() {
		final Thread thread = Thread.currentThread();
		final StackTraceElement[] elements = thread.getStackTrace();
		// Skipping frames of Thread and of SdkLog leaves the first frame outside the logger, which
		// is the code that called into it.
		for (StackTraceElement element : elements) {
			if (element.getClassName().equals(Thread.class.getName()) || element.getClassName().equals(SdkLog.class.getName())) {
				continue;
			}
			return "[" + "Thread:" + thread.getName() + ", " +
					"Class:" + element.getClassName() + ", " +
					"Function:" + element.getMethodName() + "]";
		}
		// Reached only when every frame belongs to Thread or SdkLog; string concatenation in
		// appendCaller then writes this as "null".
		return null;
	}
}
