package com.prisavia.cocos.bridge.core.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.cocos.bridge.CocosBridge;
import app.cocos.bridge.JsonUtils;
import app.logging2.AppLog;
import app.report.AdReporter;
import com.prisavia.cocos.bridge.R;
import com.prisavia.cocos.bridge.core.domain.ad.data.AdCallback;
import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.api.ad.splash.SplashAd;
import com.prisavia.mediation.api.ad.splash.SplashAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全屏展示已加载的开屏广告，并把展示、展示失败与关闭回调给脚本。
 */
public class SplashActivity extends Activity {
    private static final String TAG = "PrisaviaCocosBridge";
    private static final String EXTRA_UNIQUE_ID = "uniqueId";
    private static final String EXTRA_CALLBACK = "callback";

    /** 加载好的开屏广告，按 uniqueId 交给页面 */
    private static final Map<String, SplashAd> pendingAds = new ConcurrentHashMap<>();

    private SplashAd splashAd;
    private AdCallback callback;
    private boolean closeNotified;

    public static void start(Activity activity, String uniqueId, SplashAd splashAd, AdCallback callback) {
        pendingAds.put(uniqueId, splashAd);
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra(EXTRA_UNIQUE_ID, uniqueId);
        intent.putExtra(EXTRA_CALLBACK, callback);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        String uniqueId = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
        callback = getIntent().getParcelableExtra(EXTRA_CALLBACK);
        splashAd = uniqueId == null ? null : pendingAds.remove(uniqueId);
        if (splashAd == null) {
            CocosBridge.callCocosMethod(callback == null ? null : callback.getShowFailedCallbackId(), "Splash ad not found");
            finish();
            return;
        }
        splashAd.setAdListener(new SplashAdListener() {
            @Override
            public void onAdShow() {
                AppLog.info(TAG, "onSplashShow(" + uniqueId + ")");
                CocosBridge.callCocosMethod(callback == null ? null : callback.getShowCallbackId(),
                        JsonUtils.toJson(AdReporter.toAdData(splashAd.getAdInfo())));
                AdReporter.reportImpression(1, splashAd.getAdInfo());
            }

            @Override
            public void onAdShowFailed(AdError error) {
                AppLog.info(TAG, "onSplashShowFailed(" + uniqueId + "): " + error);
                closeNotified = true;
                CocosBridge.callCocosMethod(callback == null ? null : callback.getShowFailedCallbackId(), String.valueOf(error));
                finish();
            }

            @Override
            public void onAdClicked() {
                AdReporter.reportRevenue(1, splashAd.getAdInfo());
            }

            @Override
            public void onAdDismiss() {
                AppLog.info(TAG, "onSplashDismiss(" + uniqueId + ")");
                closeNotified = true;
                CocosBridge.callCocosMethod(callback == null ? null : callback.getCloseCallbackId());
                finish();
            }
        });
        splashAd.show((ViewGroup) findViewById(R.id.layout_splash));
    }

    @Override
    protected void onDestroy() {
        if (splashAd != null) {
            if (!closeNotified) {
                closeNotified = true;
                CocosBridge.callCocosMethod(callback == null ? null : callback.getCloseCallbackId());
            }
            splashAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
