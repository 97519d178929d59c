/*
 * Wraps a single enabled flag that defaults to false, built through TrackingOptionsBuilder and
 * carried by MediationConfig2.
 */
package com.prisavia.mediation.api.config;

/**
 * 广告跟踪配置选项
 */
public final class TrackingOptions {
    // 基础跟踪控制
    private boolean enabled = false;

    private TrackingOptions() {
    }

    // =============== Getter方法 ===============
    public boolean isEnabled() {
        return enabled;
    }

    // =============== 构建器类 ===============
    public static final class TrackingOptionsBuilder {
        // 基础跟踪控制
        private boolean enabled = false;

        /**
         * Copies the flag into a new instance; without a call to setEnabled(true), the result
         * reports false.
         */
        public TrackingOptions build() {
            TrackingOptions config = new TrackingOptions();
            config.enabled = this.enabled;
            return config;
        }

        // =============== 构建器方法 ===============

        public TrackingOptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
