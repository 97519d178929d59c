package com.norvabex.sspsdk.core.download;

import android.content.Context;

/**
 * 下载完成或安装完成后要执行的动作, 经 {@link VideoStateListener} 分发到主线程.
 */
abstract class ActionHandler {
    protected final String appName;
    protected String extra;

    ActionHandler(String appName) {
        this.appName = appName;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }

    abstract void handle(Context context);
}
