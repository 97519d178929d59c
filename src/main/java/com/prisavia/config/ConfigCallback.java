package com.prisavia.config;

import org.json.JSONObject;

/**
 * 配置结果回调
 * <p>
 * 配合 {@link ConfigManager#loadConfig(String, ConfigCallback, int)} 使用，
 * 配置数据拉取或缓存读取完成后通过此回调返回结果。
 * <p>
 * <b>注意</b>：通过 {@link ConfigManager} 加载时，回调在主线程派发。
 */
public interface ConfigCallback {

    /**
     * 配置加载失败回调
     *
     * @param code 错误码
     * @param msg  错误描述信息
     */
    void onFail(int code, String msg);

    /**
     * 配置加载成功回调
     *
     * @param configData 配置数据的 JSON 对象
     */
    void onSuccess(JSONObject configData);
}
