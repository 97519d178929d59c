package com.prisavia.central;

import com.prisavia.compliance.AppInfo;

/**
 * 中台配置：宿主在初始化时传入的渠道、版本、AppKey、区域、服务器地址与调试开关。
 */
public final class CentralConfig {
    private final String channel;
    private final int versionCode;
    private final int buildNumber;
    private final String appKey;
    private final AppInfo.Region region;
    private final String serverHost;
    private final boolean enabled;

    private CentralConfig(Builder builder) {
        this.channel = builder.channel;
        this.versionCode = builder.versionCode;
        this.buildNumber = builder.buildNumber;
        this.appKey = builder.appKey;
        this.region = builder.region;
        this.serverHost = builder.serverHost;
        this.enabled = builder.enabled;
    }

    public String getChannel() {
        return channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public String getAppKey() {
        return appKey;
    }

    public AppInfo.Region getRegion() {
        return region;
    }

    public String getServerHost() {
        return serverHost;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Builder {
        private String channel = "";
        private int versionCode;
        private int buildNumber;
        private String appKey = "";
        private AppInfo.Region region = AppInfo.Region.CHINA;
        private String serverHost = "";
        private boolean enabled;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setBuildNumber(int buildNumber) {
            this.buildNumber = buildNumber;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setRegion(AppInfo.Region region) {
            this.region = region;
            return this;
        }

        public Builder setServerHost(String serverHost) {
            this.serverHost = serverHost;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public CentralConfig build() {
            return new CentralConfig(this);
        }
    }
}
