/*
 * Fetches the OAID through reflection on a system class, resolved once when this class loads and
 * shared by all instances. startRequest checks that the class, an instance and getOAID(Context)
 * were all found, invokes it with the provider's context, and accepts only a non-empty String.
 */
package com.prisavia.oaid.impl.xiaomi;

import android.annotation.SuppressLint;
import android.content.Context;

import com.prisavia.oaid.OaidProvider;

import java.lang.reflect.Method;

@SuppressLint("PrivateApi")
public class XiaomiOaidProvider extends OaidProvider {

    private static final String TAG = "XiaomiOaidProvider";

    /**
     * The lookups run in order, so if one throws, it and every later field stay null: a missing
     * class leaves all three null, a failed getMethod only the method.
     */
    private static Class<?> providerClass;
    private static Object providerInstance;
    private static Method getOaidMethod;

    // 静态代码块加载类, 通过反射出 IdProviderImpl 类、对象实例、getOAID 方法, 在下面 startRequest 方法调用时直接反射调用 getOAID 方法
    static {
        try {
            providerClass = Class.forName("com.android.id.impl.IdProviderImpl");
            providerInstance = providerClass.newInstance();
            getOaidMethod = providerClass.getMethod("getOAID", Context.class);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void startRequest() {
        if (providerClass == null || providerInstance == null) {
            fail(-4, "Xiaomi IdProvider not exists");
            return;
        }
        if (getOaidMethod == null) {
            fail(-4, "Xiaomi getOAID method not exists");
            return;
        }

        try {
            Object invoke = getOaidMethod.invoke(providerInstance, context);
            // A null or non-String result becomes null and fails like an empty string.
            String s = invoke instanceof String ? ((String) invoke) : null;
            if (s == null || s.isEmpty()) {
                fail(-1, "Xiaomi getOAID return empty");
            } else {
                succeed(s);
            }
        } catch (Exception e) {
            // The exception's message is dropped; only a fixed text is reported.
            fail(-1, "Xiaomi getOAID method invoke failed");
        }
    }

    @Override
    protected String getProviderName() {
        return TAG;
    }
}
