package com.netease.htprotect.report.wxapi;

import android.app.Activity;

/** A WeChat entry screen, as ActivityLifecycleWatcher recognises one by its class name. */
public class WXEntryActivity extends Activity {
}
