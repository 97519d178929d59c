package com.prisavia.mediation.api;

/**
 * SDK 日志的输出方（由接入方提供）。
 */
public interface ConsentConfig {

    boolean isLoggable();

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void a(String tag, String msg);
}
