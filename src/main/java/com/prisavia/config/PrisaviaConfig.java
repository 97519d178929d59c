package com.prisavia.config;

/**
 * 远程配置模块入口：使用 {@link ConfigManager} 前调用一次，合规开关开启后初始化其网络客户端
 */
public final class PrisaviaConfig {

    private PrisaviaConfig() {
    }

    public static void init() {
        ConfigManager.getInstance().registerComplianceListener();
    }
}
