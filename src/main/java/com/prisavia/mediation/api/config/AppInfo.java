/*
 * Holds an app id and an app version, created only through AppInfoBuilder.build() and read back
 * through getters; MediationConfig2 carries one.
 */
package com.prisavia.mediation.api.config;

public final class AppInfo {
    private String appId;

    private String appVersion;

    private AppInfo() {
    }

    // =============== Getter方法 ===============
    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    // =============== 构建器类 ===============
    public static final class AppInfoBuilder {
        private String appId;

        private String appVersion;

        private String channel;

        /**
         * Copies appId and appVersion into a new instance, leaving unset values null. Reusing the
         * builder later does not alter instances already built.
         */
        public AppInfo build() {
            AppInfo config = new AppInfo();
            config.appId = this.appId;
            config.appVersion = this.appVersion;
            return config;
        }

        // =============== 构建器方法 ===============

        public AppInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppInfoBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
    }
}
