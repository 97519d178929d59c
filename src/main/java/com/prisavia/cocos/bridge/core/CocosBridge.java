/*
 * Singleton through which the Cocos side initializes native services and invokes named methods.
 * init validates its arguments, stores the CocosBridgeConfig once, and runs setup steps in a fixed
 * order. Channel info comes first, because initCentral reads the channel, version and build
 * numbers it stores; compliance is handed to PrisaviaCentral.runAsync last. call forwards each
 * non-empty method name and its params to BridgeRouter. CocosBridgeConfig copies an
 * AdRequest.Builder into named fields, read through its static accessors.
 */
package com.prisavia.cocos.bridge.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import analytics.convert.BdConvertHelper;
import app.bridge2.AdRequest;
import app.bridge2.BridgeResult;
import com.prisavia.central.PrisaviaCentral;
import com.prisavia.central.CentralConfig;
import com.prisavia.central.DeviceInfo;
import com.prisavia.channelreader.ChannelReader;
import com.prisavia.cocos.bridge.core.domain.BridgeRouter;
import com.prisavia.cocos.bridge.core.domain.ad.AdSdkInitializer;
import com.prisavia.cocos.bridge.core.wechat.WechatHelper;
import com.prisavia.compliance.AppInfo;
import com.prisavia.config.ConfigManager;
import com.prisavia.sdk.gravity_engine.GravityEngineManager;
import com.prisavia.sdk.umeng.UmengManager;
import com.prisavia.sdk.yidun.protect.YiDunProtectConfig;
import com.prisavia.sdk.yidun.protect.YiDunProtectManager;
import com.prisavia.utils.android.LifecycleManager;
import app.logging2.AppLog;
import com.prisavia.compliance.AppInfo.Region;

public class CocosBridge implements app.bridge2.CocosBridge {
    /**
     * DEFAULT_OFFSET and DEFAULT_INDEX are passed unchanged to ChannelReader.init.
     */
    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_INDEX = 0;

    private static final String PLATFORM_NAME = "Android";
    /**
     * Stays "Android" until loadChannelInfo overwrites it with what ChannelReader reads.
     */
    private String channel = PLATFORM_NAME;
    private int versionCode = 0;
    private int buildNumber = 0;

    private CocosBridgeConfig config;

    /**
     * Set before any setup step runs, so later init calls return early. It stays true even if a
     * step throws, and init is not retried.
     */
    private volatile boolean initialized = false;

    /**
     * Must run after loadChannelInfo, since it copies the channel, versionCode and buildNumber
     * fields into CentralConfig.
     */
    private void initCentral(Context context) {
        DeviceInfo.init(context, new CentralConfig
                .Builder()
                .setChannel(channel)
                .setVersionCode(versionCode)
                .setBuildNumber(buildNumber)

                .setAppKey(CocosBridgeConfig.getAppKey(config))
                .setRegion(CocosBridgeConfig.getRegion(config))
                .setServerHost(CocosBridgeConfig.getServerHost(config))
                .setEnabled(CocosBridgeConfig.isEnabled(config))
                .build());
    }

    private void loadChannelInfo(Context context) {
        ChannelReader.init(CocosBridgeConfig.getAppName(config), DEFAULT_INDEX, DEFAULT_OFFSET);
        channel = ChannelReader.getChannel(context);
        buildNumber = ChannelReader.getBuildNumber(context);
        versionCode = ChannelReader.getVersionCode(context);
    }

    private void initUtils() {
        LifecycleManager.registerProcessCallbacks(BridgeProcessCallbacks.getInstance());
        LifecycleManager.registerActivityCallbacks(BridgeActivityCallbacks.getInstance());
    }

    /**
     * Protection starts only when the config carries a YiDunProtectConfig; its protect and
     * business ids are passed through.
     */
    private void initProtection(Context context) {
        if (CocosBridgeConfig.getListener(config) != null) {
            YiDunProtectManager.init(context, new YiDunProtectConfig.Builder()
                    .setProtectId(CocosBridgeConfig.getListener(config).getProtectId())
                    .setBusinessId(CocosBridgeConfig.getListener(config).getBusinessId())
                    .build());
        }
    }

    @Override
    public BridgeResult call(String method, String params) {
        AppLog.log("PrisaviaCocosBridge", "onCall method: " + method + ", params: " + params);

        // A null or empty method fails with code -1001 before routing.
        if (TextUtils.isEmpty(method)) {
            return BridgeResult.failure(-1001, "method is empty");
        }

        return BridgeRouter.getInstance().execute2(method, params);
    }

    @Override
    public void init(Context context, AdRequest config) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (config == null) {
            throw new IllegalArgumentException("config is null");
        }
        if (!(config instanceof CocosBridgeConfig)) {
            throw new IllegalArgumentException("illegal config");
        }

        // The argument checks above run even when already initialized, so a second call with bad
        // arguments still throws.
        final Context applicationContext = context.getApplicationContext();
        if (initialized) {
            return;
        }

        initialized = true;
        this.config = (CocosBridgeConfig) config;

        loadChannelInfo(applicationContext);

        initCentral(applicationContext);
        initNetwork();
        initPlugins();
        // Uses the channel string from the config, not the channel field that loadChannelInfo
        // read.
        initGravityEngine(CocosBridgeConfig.getChannel(this.config));
        initAd(applicationContext);
        initWechat(applicationContext);
        initUtils();
        initProtection(applicationContext);
        initUmeng();

        // Runs last; requestCompliance does not block this thread if runAsync executes it
        // elsewhere.
        initComplianceAsync();
    }

    private CocosBridge() {

    }

    public static CocosBridge getInstance() {
        return CocosBridgeHolder.getInstance();
    }

    private void initAd(Context applicationContext) {
        // Passes true for oversea only when the region is OVERSEA; a builder without a region
        // gives CHINA.
        AdSdkInitializer.init(applicationContext, CocosBridgeConfig.isEnabled(config), CocosBridgeConfig.getRegion(config) == AppInfo.Region.OVERSEA);
    }

    private void initPlugins() {
        BdConvertHelper.init();
    }

    private void initNetwork() {
        ApiClientHolder.getInstance().initApiClient();
    }

    private void initComplianceAsync() {
        PrisaviaCentral.runAsync(() -> requestCompliance());
    }

    private void initGravityEngine(String channel) {
        GravityEngineManager.initialize(channel, CocosBridgeConfig.isEnabled(config));
    }

    private void initUmeng() {
        UmengManager.init(CocosBridgeConfig.getServiceUrl(config));
    }

    private void initWechat(Context applicationContext) {
        WechatHelper.init(applicationContext, CocosBridgeConfig.getUserAgreementUrl(config));
    }

    /**
     * Passed to AppInfo.checkCompliance as its callback; it preloads the real-name config keys
     * through ConfigManager.
     */
    private static void applyCompliance(boolean realName) {
        ConfigManager.getInstance().preloadConfigs(BridgeConstants.REAL_NAME_KEYS);
    }

    private static void requestCompliance() {
        AppInfo.checkCompliance(CocosBridge::applyCompliance);
    }

    /**
     * Requires init to have run. config is null until then, so this and the two getters below
     * throw NullPointerException.
     */
    public String getAppInfo() {
        return CocosBridgeConfig.getSecondaryKey(config);
    }

    public Drawable getIcon() {
        return CocosBridgeConfig.getIcon(config);
    }

    public boolean isSdkEnabled() {
        return CocosBridgeConfig.isEnabled(config);
    }

    private static class CocosBridgeHolder {
        private static final CocosBridge INSTANCE = new CocosBridge();

        static CocosBridge getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Maps builder getters onto fields with other names: placementId to serverHost, name to
     * appName, listener to region, adSource to channel, scene to appKey, token to
     * userAgreementUrl, slot to secondaryKey, extra to serviceUrl, config to listener, and
     * closeable to enabled.
     */
    public static class CocosBridgeConfig implements AdRequest {
        private final String serverHost;
        private final String appName;
        private final Region region;
        private final String channel;
        private final String appKey;
        private final String userAgreementUrl;
        private final String secondaryKey;
        private final String serviceUrl;
        private final YiDunProtectConfig listener;
        private final Drawable icon;
        private final boolean enabled;

        public CocosBridgeConfig(AdRequest.Builder builder) {
            serverHost = builder.getPlacementId();
            appName = builder.getName();
            // Defaults to CHINA when the builder has no region.
            region = builder.getListener() == null ? AppInfo.Region.CHINA : builder.getListener();
            channel = builder.getAdSource();
            appKey = builder.getScene();
            userAgreementUrl = builder.getToken();
            secondaryKey = builder.getSlot();
            serviceUrl = builder.getExtra();
            listener = builder.getConfig();
            icon = builder.getIcon();
            enabled = builder.isCloseable();

            // appKey and serverHost are required, and a null or empty value throws
            // IllegalArgumentException. Every other field may be null.
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("appKey is empty");
            }

            if (TextUtils.isEmpty(serverHost)) {
                throw new IllegalArgumentException("serverHost is empty");
            }
        }

        /**
         * These package-private static accessors take the config as an argument and dereference it
         * directly.
         */
        static String getSecondaryKey(CocosBridgeConfig config) {
            return config.secondaryKey;
        }

        static String getAppKey(CocosBridgeConfig config) {
            return config.appKey;
        }

        static Region getRegion(CocosBridgeConfig config) {
            return config.region;
        }

        static boolean isEnabled(CocosBridgeConfig config) {
            return config.enabled;
        }

        static String getChannel(CocosBridgeConfig config) {
            return config.channel;
        }

        static String getServerHost(CocosBridgeConfig config) {
            return config.serverHost;
        }

        static Drawable getIcon(CocosBridgeConfig config) {
            return config.icon;
        }

        static String getAppName(CocosBridgeConfig config) {
            return config.appName;
        }

        static String getServiceUrl(CocosBridgeConfig config) {
            return config.serviceUrl;
        }

        static String getUserAgreementUrl(CocosBridgeConfig config) {
            return config.userAgreementUrl;
        }

        static YiDunProtectConfig getListener(CocosBridgeConfig config) {
            return config.listener;
        }
    }
}
