package com.prisavia.device.core.app;

/**
 * 应用基本信息，包括包名、版本、指纹等。
 * <p>
 * 通过 {@link AppInfoProvider} 获取实现实例。
 * </p>
 */
public interface AppInfo {

    /**
     * 获取应用包名
     *
     * @return 包名
     */
    String getPackageName();

    /**
     * 获取应用名称
     *
     * @return 应用名称
     */
    String getAppName();

    /**
     * 获取应用版本号
     *
     * @return versionName，获取失败时返回空字符串
     */
    String getVersionName();

    /**
     * 获取应用版本码
     *
     * @return versionCode，获取失败时返回 0
     */
    int getVersionCode();

    /**
     * 获取签名证书的 SHA-1 指纹（十六进制小写字符串，无分隔符）。
     *
     * @return SHA-1 指纹，失败时返回空字符串
     */
    String getSha1();

    /**
     * 获取签名证书的 MD5 指纹（十六进制小写字符串，无分隔符）。
     *
     * @return MD5 指纹，失败时返回空字符串
     */
    String getMd5();

    /**
     * 获取签名证书的 SHA-256 指纹（十六进制小写字符串，无分隔符）。
     *
     * @return SHA-256 指纹，失败时返回空字符串
     */
    String getSha256();
}
