/*
 * Supplies one shared Gson instance, which is created on the first get() call through a holder
 * class and reused after that.
 */
package com.prisavia.mediation.net;

import com.google.gson.Gson;

public class GsonProvider {

    private GsonProvider() {

    }

    /**
     * 获取单例的 Gson 实例
     */
    public static Gson get() {
        return GsonHolder.INSTANCE;
    }

    /**
     * 使用内部静态持有类，实现延迟初始化和线程安全的单例
     */
    private static class GsonHolder {
        private static final Gson INSTANCE = new Gson();
    }
}
