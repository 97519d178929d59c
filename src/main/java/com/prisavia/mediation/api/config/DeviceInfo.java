/*
 * Holds the device model, OS version and advertising id as read-only values. DeviceInfoBuilder
 * collects them through chained setters, and build() copies them into a new DeviceInfo that
 * MediationConfig2 can carry.
 */
package com.prisavia.mediation.api.config;

/**
 * 设备信息配置
 */
public final class DeviceInfo {
    // 基础硬件信息
    private String deviceModel;

    private String osVersion;

    // 广告服务标识
    private String advertisingId;

    /**
     * Private, so only the nested builder creates instances and writes their fields.
     */
    private DeviceInfo() {
    }

    // =============== Getter方法 ===============
    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    // =============== 构建器类 ===============
    public static final class DeviceInfoBuilder {
        // 基础硬件信息
        private String deviceModel;

        private String osVersion;

        // 广告服务标识
        private String advertisingId;

        /**
         * Copies all three fields; each one left unset stays null, and the builder can be reused
         * without affecting earlier results.
         */
        public DeviceInfo build() {
            DeviceInfo config = new DeviceInfo();
            config.osVersion = this.osVersion;
            config.deviceModel = this.deviceModel;
            config.advertisingId = this.advertisingId;
            return config;
        }

        // =============== 构建器方法 ===============


        public DeviceInfoBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public DeviceInfoBuilder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public DeviceInfoBuilder setAdvertisingId(String advertisingId) {
            // Stores the id as given; no null or format check is done here.
            this.advertisingId = advertisingId;
            return this;
        }
    }
}
