package com.prisavia.network.log;

/**
 * 日志级别：BASIC 只记录请求行、响应码与耗时
 */
public enum LogLevel {
    BASIC
}
