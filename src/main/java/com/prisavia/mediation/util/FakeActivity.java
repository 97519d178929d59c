/*
 * Supplies one process-wide Activity object that has no window of its own, so code that needs an
 * Activity can run with only the application context. Each launch method logs its call and adds
 * FLAG_ACTIVITY_NEW_TASK when the wrapped context is not an Activity, then hands the call to that
 * context. The layout inflater, system services and window manager also come from the wrapped
 * context. getInstance builds the object on the main thread and makes other threads wait on a
 * latch until it exists.
 */
package com.prisavia.mediation.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/**
 * Minimal {@link Activity} implementation backed by application context.
 */
public final class FakeActivity extends Activity {

    private static final String TAG = mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{});

    private final Context realContext;

    @Override
    public void startActivities(Intent[] intents) {
        AppLog.debug(TAG, mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + intents + mediation.app.MediationCipher.decrypt(new byte[]{60}, new byte[]{}));
        // The flag is added to the caller's own Intent objects before they are handed on, because
        // a context that is not an Activity can only start activities into a new task.
        if (!(realContext instanceof Activity)) {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        realContext.startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        AppLog.debug(TAG, mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + intent + mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!(realContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        realContext.startActivity(intent);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        AppLog.debug(TAG, mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + intents + mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + options + mediation.app.MediationCipher.decrypt(new byte[]{-55}, new byte[]{}));
        if (!(realContext instanceof Activity)) {
            for (Intent intent : intents) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        realContext.startActivities(intents, options);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        AppLog.debug(TAG, mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + intent + mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + options + mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        if (!(realContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        realContext.startActivity(intent, options);
    }

    private FakeActivity(Context context) {
        this.realContext = context;
        // Attaching the wrapped context here makes inherited ContextWrapper calls work before
        // anything else uses the instance.
        attachBaseContext(this.realContext);
        try {
            // Reflection sets a private Activity field to the application context; if this fails,
            // the error is only printed and the instance is still built.
            Field declaredField = Activity.class.getDeclaredField(mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            declaredField.setAccessible(true);
            declaredField.set(this, context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private volatile static FakeActivity instance;

    /**
     * The count of one is released by the first initInstance call; after that, await returns at
     * once.
     */
    private static final CountDownLatch readyLatch = new CountDownLatch(1);

    private static synchronized void initInstance() {
        // The method is synchronized and checks for null, so only one instance is built even when
        // a direct call and a posted call overlap.
        if (instance == null) {
            instance = new FakeActivity(AppContext.getContext().getApplicationContext());
        }
        readyLatch.countDown();
    }

    public static FakeActivity getInstance() {
        if (instance == null) {
            // On the main thread the instance is built directly, because waiting there could block
            // the thread that must do the work.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                initInstance();
            } else {
                AppExecutors.getInstance().runOnMainThread(FakeActivity::initInstance);
                try {
                    // If the wait is interrupted, the exception is only printed and the method can
                    // return null.
                    readyLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(realContext);
    }

    @Override
    public Object getSystemService(String name) {
        AppLog.debug(TAG, mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}) + name + mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        return realContext.getSystemService(name);
    }

    @Override
    public WindowManager getWindowManager() {
        AppLog.debug(TAG, mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        return (WindowManager) realContext.getSystemService(mediation.app.MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean isDestroyed() {
        // These stay false so that callers which skip finished or destroyed activities still use
        // this instance.
        return false;
    }

    @Override
    public boolean isFinishing() {
        return false;
    }
}
