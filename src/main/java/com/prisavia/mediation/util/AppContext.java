/*
 * Keeps one process-wide Context. init stores the application context of the first non-null
 * context it receives. getContext falls back to init(null), which takes the Application that the
 * nested holder obtained by reflection. The holder runs its reflection once, during class
 * initialization, and every later call sees that same result.
 */
package com.prisavia.mediation.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

import mediation.app.MediationCipher;

public class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;

    /**
     * Keeps the application context of the given context once. The context may be null; then the
     * application obtained through reflection is used instead, if there is one.
     *
     * @param context any context, or null
     */
    public static synchronized void init(Context context) {
        // The first successful initialization wins; later calls, even with a different context,
        // change nothing.
        if (appContext != null)
            return;
        if (context != null) {
            // Storing the application context, not the given one, keeps a short-lived context such
            // as an Activity from being held in this static field.
            appContext = context.getApplicationContext();
            return;
        }
        // The first reference to ApplicationHolder runs its static initializer; if that failed,
        // getApplication returns null and appContext stays null.
        if (ApplicationHolder.getApplication() != null) {
            try {
                appContext = ApplicationHolder.getApplication().getApplicationContext();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when no context was ever supplied and reflection found no Application. Each
     * such call retries init, but the holder's result never changes after it loads.
     */
    public static Context getContext() {
        if (appContext == null) {
            init(null);
        }
        return appContext;
    }

    /**
     * 获取application对象的内部类：单一获取Application对象
     */
    private static class ApplicationHolder {

        private static final String label = MediationCipher.decrypt(new byte[]{}, new byte[]{});

        @SuppressLint("StaticFieldLeak")
        private static volatile Application application;

        static {
            // If reflectStaticInstance returns null, instance.getClass() throws
            // NullPointerException, which the Throwable catch logs, leaving application null.
            try {
                Object instance = reflectStaticInstance();
                Method applicationAccessor = instance.getClass().getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                application = (Application) applicationAccessor.invoke(instance);
                AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}));

            } catch (Throwable e) {
                AppLog.errorWithThrowable(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), e);
            }
        }

        /**
         * 通过反射调用静态方法获取对象
         */
        private static Object reflectStaticInstance() {
            // Returns null if the class lookup, the method lookup or the invocation throws; the
            // accessor is invoked as a static method with a null receiver.
            Object object = null;
            try {
                Class<?> targetClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                Method staticAccessor = targetClass.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                staticAccessor.setAccessible(true);
                object = staticAccessor.invoke(null);
            } catch (Throwable t) {
                AppLog.errorWithThrowable(label, MediationCipher.decrypt(new byte[]{}, new byte[]{}), t);
            }

            return object;
        }

        /**
         * 返回application
         */
        public static Application getApplication() {
            return application;
        }
    }
}
