/*
 * Holds the settings for one ad network entry: network name and version, app, ad unit and
 * placement ids, and a bidding flag. Callers fill an AdNetworkInfoBuilder through chained setters
 * and call build(), which copies the values into a new AdNetworkInfo. That object exposes only
 * getters. MediationConfig2 carries one of these instances.
 */
package com.prisavia.mediation.api.config;

/**
 * 广告网络配置信息
 */
public final class AdNetworkInfo {
    // 广告网络基础信息
    private String networkName;

    private String networkVersion;

    // 广告单元配置
    private String appId;

    private String adUnitId;

    private String placementId;

    // 高级配置
    private boolean bidding;

    /**
     * Private, so the nested builder is the only way to create an instance and the only code that
     * writes these fields.
     */
    private AdNetworkInfo() {
    }

    // =============== Getter方法 ===============
    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkVersion() {
        return networkVersion;
    }

    public boolean isBidding() {
        return bidding;
    }

    // =============== 构建器类 ===============
    public static final class AdNetworkInfoBuilder {
        // 广告网络基础信息
        private String networkName;

        private String networkVersion;

        // 广告单元配置
        private String appId;

        private String adUnitId;

        private String placementId;

        // 高级配置
        private boolean bidding;

        /**
         * Copies each of the six builder fields into a fresh instance. Setter calls made on the
         * builder afterwards do not change objects already built, and one builder can produce
         * several instances. Fields never set stay null, and bidding stays false.
         */
        public AdNetworkInfo build() {
            AdNetworkInfo config = new AdNetworkInfo();
            config.adUnitId = this.adUnitId;
            config.appId = this.appId;
            config.placementId = this.placementId;
            config.networkName = this.networkName;
            config.networkVersion = this.networkVersion;
            config.bidding = this.bidding;
            return config;
        }

        // =============== 构建器方法 ===============

        public AdNetworkInfoBuilder setAdUnitId(String adUnitId) {
            // Each setter stores its value unchecked, null included, and returns this so calls can
            // be chained.
            this.adUnitId = adUnitId;
            return this;
        }

        public AdNetworkInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdNetworkInfoBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdNetworkInfoBuilder setNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public AdNetworkInfoBuilder setNetworkVersion(String networkVersion) {
            this.networkVersion = networkVersion;
            return this;
        }

        public AdNetworkInfoBuilder setBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }
    }
}
