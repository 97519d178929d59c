/*
 * Holds a load tag and a cache flag, set through LoadOptionsBuilder and read back through getters.
 * The flag stays false unless setAllowCache(true) is called.
 */
package com.prisavia.mediation.api.config;

/**
 * 广告加载选项
 */
public final class LoadOptions {
    // 加载标签
    private String tag;

    // 缓存控制
    private boolean allowCache = false;

    private LoadOptions() {
    }

    // =============== Getter方法 ===============
    public String getTag() {
        return tag;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    // =============== 构建器类 ===============
    public static final class LoadOptionsBuilder {
        // 加载标签
        private String tag;

        // 缓存控制
        private boolean allowCache = false;

        /**
         * Copies both values into a new instance, so reusing the builder does not change options
         * already built; an unset tag stays null.
         */
        public LoadOptions build() {
            LoadOptions config = new LoadOptions();
            config.tag = this.tag;
            config.allowCache = this.allowCache;
            return config;
        }

        // =============== 构建器方法 ===============

        public LoadOptionsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public LoadOptionsBuilder setAllowCache(boolean allowCache) {
            this.allowCache = allowCache;
            return this;
        }
    }
}
