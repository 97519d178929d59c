/*
 * Holds the two identifiers the protection SDK needs, built through Builder so that a config
 * object only exists with both values set.
 */
package com.prisavia.sdk.yidun.protect;

public class YiDunProtectConfig {

    private String protectId;
    private String businessId;

    /**
     * Private so that instances come only from Builder.build().
     */
    private YiDunProtectConfig() {

    }

    public String getProtectId() {
        return protectId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public static class Builder {

        private String protectId;
        private String businessId;

        public Builder setProtectId(String protectId) {
            this.protectId = protectId;
            return this;
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        /**
         * Rejects a null or empty value for either id with IllegalArgumentException, checking
         * protectId first, so when both are missing only protectId is reported.
         */
        public YiDunProtectConfig build() {
            if (protectId == null || protectId.isEmpty()) {
                throw new IllegalArgumentException("protectId is required");
            }
            if (businessId == null || businessId.isEmpty()) {
                throw new IllegalArgumentException("businessId is required");
            }
            YiDunProtectConfig config = new YiDunProtectConfig();
            config.protectId = protectId;
            config.businessId = businessId;
            return config;
        }

    }

}
