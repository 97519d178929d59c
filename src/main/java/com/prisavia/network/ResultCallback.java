package com.prisavia.network;

/**
 * 异步请求结果回调
 *
 * @param <T> 响应数据类型
 */
public abstract class ResultCallback<T> {


    public abstract void onStart(RequestHandle handle);

    /**
     * 请求失败回调：发生网络错误、解析错误等情况时调用
     *
     * @param e 具体失败异常
     */
    public abstract void onError(Exception e);

    /**
     * 请求成功回调：仅当响应状态码为2xx时触发
     *
     * @param data 解析后的响应数据
     */
    public abstract void onSuccess(T data);


}
