package com.prisavia.device.core.web;

/**
 * 提供设备 UserAgent 的接口抽象。
 * 实现可以选择性地缓存结果以提升性能。
 */
public interface UserAgentProvider {
    /**
     * @return 当前设备的默认 User-Agent 字符串
     */
    String getUserAgent();
}
