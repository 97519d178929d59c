/*
 * Holds one user id string, created through UserIdConfigBuilder and read with getUserId();
 * MediationConfig2 carries it.
 */
package com.prisavia.mediation.api.config;

/**
 * 用户标识配置
 */
public final class UserIdConfig {
    // 用户标识（String类型）
    private String userId;

    private UserIdConfig() {
    }

    // =============== Getter方法 ===============
    public String getUserId() {
        return userId;
    }

    // =============== 构建器类 ===============
    public static final class UserIdConfigBuilder {
        // 用户标识（String类型）
        private String userId;

        /**
         * Copies the id as given, so null or empty values pass through unchecked.
         */
        public UserIdConfig build() {
            UserIdConfig config = new UserIdConfig();
            config.userId = this.userId;
            return config;
        }

        // =============== 构建器方法 ===============

        /**
         * 设置用户标识
         *
         * @param userId 用户ID
         */
        public UserIdConfigBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
