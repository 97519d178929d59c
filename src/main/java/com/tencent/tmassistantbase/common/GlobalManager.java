/*
 * Picks which server this SDK talks to and supplies app-level values such as the context and the
 * "via" tag. A lazily created singleton caches the server type, which is kept as the int
 * "server_address" in Settings. getSeverAdress reads that value again on each call and maps 0, 1
 * and 2 to the publish, debug and dev URLs. setServerType and setServerTypeDebugMode write a
 * changed type back through Settings.
 */
package com.tencent.tmassistantbase.common;

import android.content.Context;

import com.tencent.tmassistantbase.util.GlobalUtil;
import com.tencent.tmassistantbase.util.TMLog;
import com.tencent.tmassistantbase.util.XLog;

public class GlobalManager {
	static final String UN_DEFINED = "NA";
	public static final String HTTP_USER_AGENT = "SA/2.0.1";
	public static final String BUILD_NO = "{BuildNo}";
	/**
	 * Volatile so that the double-checked locking in self() never hands out a reference to a
	 * GlobalManager that is only half built.
	 */
	private static volatile GlobalManager mSelf = null;
	/**
	 * Cached copy of the persisted type. The setters compare against it, and getSeverAdress
	 * refreshes it; getServerType skips it and reads Settings directly.
	 */
	private volatile int mServerType = 0;
	private Context mContext = null;
	public static int mCount = 0;

	private static final Object mLockObj = new Object();
	public final static String TAG = "GlobalManager";
	public static volatile boolean isDev = true;

	private static final String VIA_HEAD = "ANDROIDJXLH.YYB";
	/**
	 * Static and overwritten on each getVia call with a non-null package name, so a null package
	 * name returns the last value built or this default.
	 */
	private static String mVia = "ANDROIDJXLH.YYB.xx.xx";
	private static volatile boolean hasInit = false;
	public static void init() {
		synchronized (GlobalManager.class) {
			if (hasInit) {
				return;
			}

			hasInit = true;
		}
	}

	private void initServerAddress(Context context) {
		if (context == null) {
			return;
		}
		mServerType = Settings.get().getServerAddress();
		TMLog.i(TAG, "<GlobalManager#initServerAddress> mServerType = " + mServerType);
	}

	/**
	 * whether debug enabled.
	 *
	 * @return if debug enabled.
	 */
	public static boolean isDev() {
		return isDev;
	}

	/**
	 * Checks mSelf once without the lock and once inside it, so only the first callers pay for
	 * synchronization and just one instance is created.
	 */
	public static GlobalManager self() {
		if (mSelf == null) {
			synchronized (mLockObj) {
				if (mSelf == null) {
					mSelf = new GlobalManager();
				}
			}
		}
		return mSelf;
	}

	/**
	 * Falls back to GlobalUtil's context when none was available at construction time.
	 */
	public Context getContext() {
		if (null != mContext)
			return mContext;
		return GlobalUtil.getInstance().getContext();
	}

	public int getServerType() {
		return Settings.get().getServerAddress();
	}

	/**
	 * Any type outside 0..2 keeps the PUBLISH_URL chosen above; for example, 5 logs and returns
	 * the publish URL.
	 */
	public synchronized String getSeverAdress() {
		String servelUrl;
		servelUrl = YYBConst.ServerAdress.PUBLISH_URL;

		mServerType = Settings.get().getServerAddress();
		switch (mServerType) {
		case 0:
			// default
			servelUrl = YYBConst.ServerAdress.PUBLISH_URL;
			break;
		case 1:
			// debug env
			servelUrl = YYBConst.ServerAdress.DEBUG_URL;
			break;
		case 2:
			// test env
			servelUrl = YYBConst.ServerAdress.DEV_URL;
			break;
		}

		TMLog.i(TAG, "<GlobalManager#getSeverAdress> servelUrl = " + servelUrl + ",mServerType = " + mServerType);
		return servelUrl;
	}

	/**
	 * Writes through only when the value differs from the cached field, so a repeated call does
	 * not touch storage.
	 */
	public void setServerType(int type) {
		if (mServerType != type) {
			mServerType = type;
			Settings.get().setServerAddress(mServerType);
		}
	}

	public synchronized void setServerTypeDebugMode(int type) {
		TMLog.i(TAG, "<GlobalManager#setServerTypeDebugMode> server type = " + type);
		if (mServerType != type) {
			mServerType = type;
			TMLog.i(TAG, "<GlobalManager#setServerTypeDebugMode> mServerType=" + mServerType);
			Settings.get().setServerAddress(mServerType);
			TMLog.i(TAG, "<GlobalManager#setServerTypeDebugMode> " + "Settings.get().setServerAddress(mServerType),mServerType="
					+ mServerType);
		}
	}

	/**
	 * For package "a.b" and usage 3 the result is "ANDROIDJXLH.YYB.a.b.3".
	 */
	public String getVia(int usage) {
		String packageName = GlobalUtil.getInstance().getPackageName();
		if (null != packageName)
			mVia = VIA_HEAD + "." + packageName + "." + String.valueOf(usage);
		XLog.d(TAG,"mContext=" + mContext + ", mVia=" + mVia);
		return mVia;
	}

	public void switchLog(boolean iddev) {
		new StringBuilder().append("switchLog iddev = ").append(iddev);
		isDev = iddev;
	}

	/**
	 * Construction reads Settings through initServerAddress, so the first self() call also creates
	 * the Settings singleton if it does not exist yet.
	 */
	private GlobalManager() {
		mContext = GlobalUtil.getInstance().getContext();
		// 初始化servelUrl
		initServerAddress(mContext);
	}
}
