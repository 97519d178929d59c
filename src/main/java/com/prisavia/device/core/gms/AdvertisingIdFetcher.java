package com.prisavia.device.core.gms;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 通过反射调用 Google Play Services 的 {@code AdvertisingIdClient}，
 * 获取设备的 Google 广告标识符（GAID）。
 * <p>
 * 本类无 GMS 编译时依赖，GMS 不可用时 {@link #getInfo(Context)} 抛出异常。
 * GAID 缓存由 {@link AdvertisingIdProviderFactory} 创建的实现管理。
 * </p>
 *
 * <pre>{@code
 * AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher();
 * AdvertisingIdFetcher.AdvertisingIdInfo info = fetcher.getInfo(context);
 * if (info != null && !info.isLimitAdTracking()) {
 *     String gaid = info.getAdvertisingId();
 * }
 * }</pre>
 */
public class AdvertisingIdFetcher {

    /**
     * 持有 AdvertisingIdClient 上反射获取的 Method 引用。
     * <p>
     * null 表示 GMS 不可用或方法查找失败。
     * </p>
     */
    private Method advertisingIdMethod;

    /**
     * 创建新的 fetcher 实例，反射查找 {@code AdvertisingIdClient}.
     * <p>
     * 如果 GMS 不可用，{@link #advertisingIdMethod} 保持 null，
     * 后续调用 {@link #getInfo(Context)} 抛出异常。
     * </p>
     */
    public AdvertisingIdFetcher() {
        // The lookup runs once per instance. A missing class or method leaves the field null, so
        // getInfo throws rather than failing here.
        Method method;
        try {
            Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            method = clazz.getMethod("getAdvertisingIdInfo", Context.class);
        } catch (Exception ex) {
            method = null;
        }
        this.advertisingIdMethod = method;
    }


    /**
     * 通过反射调用 {@code AdvertisingIdClient.getAdvertisingIdInfo(context)}
     * 获取广告标识信息。
     *
     * @param context Application 或 Activity Context
     * @return 广告标识信息，反射调用返回 null 时返回 null
     * @throws Exception 未找到 AdvertisingIdClient 或反射调用失败
     */
    public AdvertisingIdInfo getInfo(Context context) throws Exception {
        if (advertisingIdMethod == null) {
            throw new Exception("AdvertisingIdClient not found");
        }
        // getAdvertisingIdInfo is static, hence the null receiver. It blocks, so it must be called
        // off the main thread. Failures inside it arrive wrapped in InvocationTargetException.
        Object infoObj = advertisingIdMethod.invoke(null, context);
        return infoObj != null ? new AdvertisingIdInfo(infoObj) : null;
    }

    /**
     * 持有反射获取的 {@code AdvertisingIdClient.Info} 对象及其 Method 引用。
     * <p>
     * 调用 {@link AdvertisingIdFetcher#getInfo} 返回。获取 GAID 字符串和 Limit Ad Tracking
     * 标志委托给缓存的 Method 引用。Method 查找失败时抛出异常。
     * </p>
     */
    public static class AdvertisingIdInfo {

        /**
         * 底层的 {@code AdvertisingIdClient.Info} 反射对象。
         */
        private final Object infoObject;

        /**
         * {@code Info.isLimitAdTrackingEnabled()} 方法缓存 Method 引用。
         */
        private Method isLimitAdTrackingMethod;

        /**
         * {@code Info.getId()} 方法缓存 Method 引用。
         */
        private Method getIdMethod;

        /**
         * 创建包装器，反射查找 {@code Info} 方法。
         * <p>
         * 如果类或方法不可用，{@link #isLimitAdTrackingMethod} 或
         * {@link #getIdMethod} 保持 null，{@link #isLimitAdTracking()}
         * 或 {@link #getAdvertisingId()} 会抛出 {@link Exception}。
         * </p>
         *
         * @param infoObject {@code AdvertisingIdClient.Info} 反射对象
         */
        public AdvertisingIdInfo(Object infoObject) {
            this.infoObject = infoObject;
            // Lookup failures are swallowed. A method left null makes its getter throw on use
            // instead of making construction fail.
            try {
                Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
                isLimitAdTrackingMethod = clazz.getMethod("isLimitAdTrackingEnabled");
                getIdMethod = clazz.getMethod("getId");
            } catch (Exception e) {
            }
        }

        /**
         * 获取 GAID 字符串。
         *
         * @return GAID 字符串，反射调用返回 null 时返回 null
         * @throws Exception 反射 Method 查找失败或返回值类型不匹配
         */
        public String getAdvertisingId() throws Exception {
            if (getIdMethod == null) {
                throw new Exception("UnsupportedOperationException");
            }
            Object result = getIdMethod.invoke(infoObject);
            // A non-String result throws ClassCastException.
            return result != null ? (String) result : null;
        }

        /**
         * 检查用户是否启用了 Limit Ad Tracking（选择不参与个性化广告）。
         *
         * @return 如果选择退出则返回 true，否则返回 false
         * @throws Exception 反射 Method 查找失败、返回 null 或返回值类型不匹配
         */
        public boolean isLimitAdTracking() throws Exception {
            if (isLimitAdTrackingMethod == null) {
                throw new Exception("UnsupportedOperationException");
            }
            Object result = isLimitAdTrackingMethod.invoke(infoObject);
            // Unboxing a null result would throw NullPointerException, so a null is rejected with
            // an explicit exception first.
            if (result == null) {
                throw new Exception("UnsupportedOperationException");
            }
            return (Boolean) result;
        }
    }

}
