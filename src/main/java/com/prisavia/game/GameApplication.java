package com.prisavia.game;

import android.app.Application;

import app.analytics.AnalyticsTracker;
import app.bridge2.AdRequest;
import app.bridge2.BridgeFactory;
import app.utils.SdkInitializer;
import com.prisavia.auth.AuthApi;
import com.prisavia.config.PrisaviaConfig;
import com.prisavia.sdk.yidun.protect.YiDunProtectConfig;

/**
 * 宿主应用：跟踪页面生命周期，按资源中的设置构建桥接配置并初始化桥接，再启动远程配置、埋点与登录检查。
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkInitializer.init(this);
        BridgeFactory.getBridge().init(this, new AdRequest.Builder()
                .setPlacementId(getString(R.string.server_host))
                .setScene(getString(R.string.app_key))
                .setName(getString(R.string.app_name))
                .setAdSource(getString(R.string.gravity_access_token))
                .setExtra(getString(R.string.umeng_app_key))
                .setToken(getString(R.string.wechat_app_id))
                .setSlot(getString(R.string.alipay_app_id))
                .setIcon(getApplicationInfo().loadIcon(getPackageManager()))
                .setCloseable(getResources().getBoolean(R.bool.debug_enabled))
                .setConfig(new YiDunProtectConfig.Builder()
                        .setProtectId(getString(R.string.yidun_protect_id))
                        .setBusinessId(getString(R.string.yidun_business_id))
                        .build())
                .build());
        PrisaviaConfig.init();
        AnalyticsTracker.init(this);
        AuthApi.init();
    }
}
