package com.prisavia.utils.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public class ApplicationHolder {

    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;

    static void init(Application app) {
        if (app != null) {
            application = app;
        }
    }

    /**
     * 未经 {@link AppUtils#init(Application)} 设置时，反射 ActivityThread.currentApplication() 获取。
     */
    @SuppressLint("PrivateApi")
    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return application;
    }

    public static Context getContext() {
        Application app = getApplication();
        return app == null ? null : app.getApplicationContext();
    }
}
