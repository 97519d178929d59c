package com.prisavia.network.dns;

/**
 * DNS 解析配置（默认配置：先自定义 DNS，再系统 DNS）
 */
public final class DnsConfig {

    private DnsConfig() {
    }

    public static DnsConfig create() {
        return new DnsConfig();
    }
}
