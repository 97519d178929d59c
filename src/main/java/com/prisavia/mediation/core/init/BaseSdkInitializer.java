/*
 * Guards a network SDK's initialization behind a success flag and offers lenient readers for the
 * init config map. initSDK reports success at once when the flag is set; otherwise it hands the
 * work to the subclass's doInit with a wrapped callback that sets the flag on success and forwards
 * both outcomes.
 */
package com.prisavia.mediation.core.init;

import android.content.Context;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.init.SdkInitializer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSdkInitializer implements SdkInitializer {
    /**
     * Stays false after an error, so the next initSDK call runs doInit again.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Implementations must eventually call the given callback; if onSuccess is never called, the
     * success is never recorded.
     */
    protected abstract void doInit(Context context, Map<String, Object> initData, InitCallback initCallback);

    // Once doInit has reported success, later calls succeed at once without initializing again.
    @Override
    public final void initSDK(Context context, Map<String, Object> initData, InitCallback initCallback) {
        if (initialized.get()) {
            initCallback.onSuccess();
            return;
        }
        doInit(context, initData, new InitCallback() {
            @Override
            public void onSuccess() {
                initialized.set(true);
                initCallback.onSuccess();
            }

            @Override
            public void onError(AdError adError) {
                initCallback.onError(adError);
            }
        });
    }

    /**
     * Non-Boolean values are parsed from toString, where only "true" (ignoring case) gives true,
     * so "yes" or "1" yield false rather than the default.
     */
    public boolean getBoolean(Map<String, Object> data, String key, boolean defaultValue) {
        if (data == null || data.isEmpty()) return defaultValue;
        Object value = data.get(key);
        if (value == null) return defaultValue;
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        try {
            return Boolean.parseBoolean(value.toString());
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * Other types are parsed from toString: a Long 7 gives 7, but a Double 7.0 becomes "7.0",
     * which fails to parse and returns the default.
     */
    public int getInt(Map<String, Object> data, String key, int defaultValue) {
        if (data == null || data.isEmpty()) return defaultValue;
        Object value = data.get(key);
        if (value == null) return defaultValue;
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(value.toString());
        } catch (Exception ignore) {
            return defaultValue;
        }
    }

    /**
     * Any non-null value is converted with toString, e.g. Integer 42 becomes "42".
     */
    public String getString(Map<String, Object> data, String key, String defaultValue) {
        if (data == null || data.isEmpty()) return defaultValue;
        Object value = data.get(key);
        if (value == null) return defaultValue;
        return value.toString();
    }
}
