package com.velrilio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.obbezo.sdk.common.ClientMetadata;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.strategy.ConfigManager;
import com.velrilio.sdk.strategy.PrivacyConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry: its settings, its start, and the context, activity and thread that the ad controllers share.
 */
public class WindMillAd {
    private static final String VERSION = "4.4.20";
    private static volatile WindMillAd instance;
    public static String mAppId;

    private Context context;
    private WeakReference<Activity> activityRef;
    private Handler handler;
    private HandlerThread tobidThread;
    private boolean init;
    private String wxOpenAppId;
    private final Map<String, String> customMap = new HashMap<>();

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String message);
    }

    public static String getVersion() {
        return VERSION;
    }

    public static WindMillAd sharedAds() {
        if (instance == null) {
            synchronized (WindMillAd.class) {
                if (instance == null) {
                    instance = new WindMillAd();
                }
            }
        }
        return instance;
    }

    public void setWxOpenAppId(String wxOpenAppId) {
        this.wxOpenAppId = wxOpenAppId;
    }

    public String getWxOpenAppId() {
        return wxOpenAppId;
    }

    public void initCustomMap(HashMap<String, String> map) {
        if (map != null) {
            customMap.putAll(map);
        }
    }

    public Map<String, String> getCustomMap() {
        return customMap;
    }

    public void setAdult(boolean adult) {
        PrivacyConfig.getInstance().setAdult(adult);
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        PrivacyConfig.getInstance().setPersonalized(on);
    }

    public void setDebugEnable(boolean enable) {
        WMLogUtil.isEnableLog = enable;
    }

    public boolean startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        if (context == null || TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onInitFailed(WindMillError.ERROR_INIT_EXCEPTION.getErrorCode(), "context or appId is empty");
            }
            return false;
        }
        try {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (context instanceof Activity) {
                activityRef = new WeakReference<>((Activity) context);
            }
            if (this.context instanceof Application) {
                ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityTracker());
            }
            mAppId = appId;
            ClientMetadata.initialize(this.context);
            init = true;
            ConfigManager.getInstance().forceRefresh();
            WMLogUtil.i("WindMillAd start: " + appId + " version " + VERSION);
            if (listener != null) {
                listener.onInitSuccess();
            }
            return true;
        } catch (Throwable t) {
            init = false;
            if (listener != null) {
                listener.onInitFailed(WindMillError.ERROR_INIT_EXCEPTION.getErrorCode(), t.getMessage());
            }
            return false;
        }
    }

    public boolean isInit() {
        return init;
    }

    /** The SDK initialises every network itself, on its first use. */
    public boolean isNeedInit(String channelId) {
        return true;
    }

    /** The key that the SDK and its servers share for the request bodies: the setting `velrilio.aes_key`. */
    public String getAesKey() {
        return System.getProperty("velrilio.aes_key", "");
    }

    public String getAppId() {
        return mAppId;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    /** The main thread's handler: the controllers post the host's callbacks to it. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The SDK's own thread, where the controllers keep their timeouts. */
    public synchronized Looper getTobidHandlerLooper() {
        if (tobidThread == null) {
            tobidThread = new HandlerThread("tobid");
            tobidThread.start();
        }
        return tobidThread.getLooper();
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
