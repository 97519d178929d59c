/*
 * Bundles the whole setup into one object: references to AppInfo, DeviceInfo, AdNetworkInfo,
 * UserIdConfig, LoadOptions, TrackingOptions and AdSlot2, plus a user agent and flags for logging,
 * auto-refresh and test mode. MediationConfigBuilder collects these with chained setters, and
 * build() assigns them to a new instance that offers only getters. The sub-objects are stored by
 * reference, not copied, so the builder and every config built from it share the same instances.
 */
package com.prisavia.mediation.api.config;

/**
 * 初始化配置2
 */
public final class MediationConfig2 {

    private boolean enableLog;

    private AppInfo appInfo;

    private AdNetworkInfo adNetworkInfo;

    private LoadOptions loadOptions;

    private TrackingOptions trackingOptions;

    private UserIdConfig userIdConfig;

    // 自定义UA
    private String userAgent;

    // 广告位配置
    private AdSlot2 adSlot;

    // 是否自动刷新
    private boolean autoRefresh;

    // 是否测试模式
    private boolean testMode;

    private DeviceInfo deviceInfo;

    /**
     * Private, so instances come only from MediationConfigBuilder.build().
     */
    private MediationConfig2() {
    }

    // =============== Getter方法 ===============

    public AdNetworkInfo getAdNetworkInfo() {
        return adNetworkInfo;
    }

    public LoadOptions getLoadOptions() {
        return loadOptions;
    }

    public TrackingOptions getTrackingOptions() {
        return trackingOptions;
    }

    public UserIdConfig getUserIdConfig() {
        return userIdConfig;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public AdSlot2 getAdSlot() {
        return adSlot;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * Reflects the flag that was passed to the builder's setUserAgent, the only setter that writes
     * it.
     */
    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isTestMode() {
        return testMode;
    }

    // =============== 构建器类 ===============
    public static final class MediationConfigBuilder {
        /**
         * Booleans start false and references start null until their setters run; build() carries
         * those defaults over unchanged.
         */
        private boolean enableLog;

        private AppInfo appInfo;

        private AdNetworkInfo adNetworkInfo;

        private LoadOptions loadOptions;

        private TrackingOptions trackingOptions;

        private UserIdConfig userIdConfig;

        private String userAgent;

        private AdSlot2 adSlot;

        private boolean autoRefresh;

        private boolean testMode;

        private DeviceInfo deviceInfo;

        /**
         * Assigns all eleven builder fields. Any sub-config never set stays null, so getters such
         * as getAppInfo() or getAdSlot() can return null and callers must check before use.
         */
        public MediationConfig2 build() {
            MediationConfig2 config = new MediationConfig2();
            config.appInfo = this.appInfo;
            config.deviceInfo = this.deviceInfo;
            config.adNetworkInfo = this.adNetworkInfo;
            config.userIdConfig = this.userIdConfig;
            config.loadOptions = this.loadOptions;
            config.trackingOptions = this.trackingOptions;
            config.adSlot = this.adSlot;
            config.enableLog = this.enableLog;
            config.userAgent = this.userAgent;
            config.autoRefresh = this.autoRefresh;
            config.testMode = this.testMode;
            return config;
        }

        // Setter方法（链式调用）
        public MediationConfigBuilder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public MediationConfigBuilder setAdNetworkInfo(AdNetworkInfo adNetworkInfo) {
            this.adNetworkInfo = adNetworkInfo;
            return this;
        }

        public MediationConfigBuilder setLoadOptions(LoadOptions loadOptions) {
            this.loadOptions = loadOptions;
            return this;
        }

        public MediationConfigBuilder setTrackingOptions(TrackingOptions trackingOptions) {
            this.trackingOptions = trackingOptions;
            return this;
        }

        public MediationConfigBuilder setUserIdConfig(UserIdConfig userIdConfig) {
            this.userIdConfig = userIdConfig;
            return this;
        }

        /**
         * Sets two fields at once, the user agent and the autoRefresh flag. No other builder
         * method writes autoRefresh, so it stays false unless this is called with true.
         */
        public MediationConfigBuilder setUserAgent(String userAgent, boolean autoRefresh) {
            this.userAgent = userAgent;
            this.autoRefresh = autoRefresh;
            return this;
        }

        public MediationConfigBuilder setDeviceInfo(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public MediationConfigBuilder setAdSlot(AdSlot2 adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public MediationConfigBuilder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public MediationConfigBuilder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }
    }
}
