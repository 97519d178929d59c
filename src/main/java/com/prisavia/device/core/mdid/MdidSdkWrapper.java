/*
 * Drives the com.bun.miitmdid SDK through reflection and dynamic proxies, returning fallback
 * values when its helper class is absent. Class initialization tries to load each listed native
 * library and ignores failures. The private constructor, reached once through the holder class
 * behind getInstance, resolves the helper class and the listener interface. The init methods wrap
 * the caller's listener in an IdSupplierInvocationHandler proxy, call the static InitSdk
 * reflectively and return its integer code, or ERROR_CODE_DEFAULT when a class is missing or any
 * step throws.
 */
package com.prisavia.device.core.mdid;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedList;
import java.util.List;

public class MdidSdkWrapper {

    /**
     * ERROR_CODE_DEFAULT is the value this class returns when it gets no code; callers compare
     * InitSdk results against the other constants.
     */
    public static int ERROR_CODE_DEFAULT = -1;
    public static int ERROR_CODE_1008610 = 1008610;
    public static int ERROR_CODE_1008614 = 1008614;
    public static int ERROR_CODE_1008616 = 1008616;
    public static int ERROR_CODE_1008611 = 1008611;
    public static int ERROR_CODE_1008612 = 1008612;
    public static int ERROR_CODE_1008613 = 1008613;
    public static int ERROR_CODE_1008615 = 1008615;

    /**
     * Double-brace initialization creates an anonymous LinkedList subclass that is filled when the
     * class loads.
     */
    private static final List<String> NATIVE_LIBRARIES = new LinkedList<String>() {
        {
            add("msaoaidsec");
            add("msaoaidauth");
            add("");
            add("");
            add("");
        }
    };

    static {
        // Runs once at class initialization, before the singleton is built, so the libraries are
        // loaded before any InitSdk call made through this class.
        loadNativeLibraries();
    }

    private static void loadNativeLibraries() {
        for (String libName : NATIVE_LIBRARIES) {
            try {
                // Catching Throwable also covers UnsatisfiedLinkError, so a library that fails to
                // load is skipped and the rest are still tried.
                System.loadLibrary(libName);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Both stay null if the helper class is not found, and then every init method returns its
     * fallback.
     */
    private Class<?> sdkHelperClass;
    private Class<?> listenerClass;

    public static interface IdSupplierListener {
        void onSupport(IdSupplierWrapper idSupplier);
    }

    /**
     * Calls the static InitCert(Context, String). Returns false if the helper is missing, the call
     * throws, or the result is null.
     */
    public boolean initCert(Context context, String ret) {
        if (sdkHelperClass == null) return false;

        boolean initRet = false;

        try {
            Method method = sdkHelperClass.getMethod("InitCert", Context.class, String.class);
            Object object = method.invoke(null, context, ret);
            if (object != null) {
                // A non-Boolean result throws ClassCastException, which is swallowed, so initRet
                // stays false.
                initRet = (boolean) object;
            }
        } catch (Exception e) {

        }
        return initRet;
    }

    public int initSdk(Context context, boolean isDebug, IdSupplierListener idSupplierListener) {
        if (sdkHelperClass != null && listenerClass != null) {

            try {
                int code = ERROR_CODE_DEFAULT;
                Method method = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, listenerClass);

                InvocationHandler invocationHandler = new IdSupplierInvocationHandler(idSupplierListener);
                // The proxy is created with the helper class's loader so it implements the
                // listener interface that InitSdk expects.
                Object proxy = Proxy.newProxyInstance(sdkHelperClass.getClassLoader(), new Class[]{listenerClass}, invocationHandler);

                Object result = method.invoke(null, context, isDebug, proxy);
                if (result != null) {
                    // A null result keeps ERROR_CODE_DEFAULT.
                    code = (int) result;
                }
                return code;
            } catch (Exception e) {

            }
        }

        return ERROR_CODE_DEFAULT;
    }

    /**
     * Like initSdk, but selects the six-argument InitSdk overload and passes the flags in the
     * order OAID, VAID, AAID.
     */
    public int initSdkWithOptions(Context context, boolean isDebug, boolean usingOaid, boolean usingVaid, boolean usingAaid, IdSupplierListener idSupplierListener) {
        if (sdkHelperClass != null && listenerClass != null) {

            try {
                int code = ERROR_CODE_DEFAULT;
                Method method = sdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, listenerClass);

                InvocationHandler invocationHandler = new IdSupplierInvocationHandler(idSupplierListener);
                Object proxy = Proxy.newProxyInstance(sdkHelperClass.getClassLoader(), new Class[]{listenerClass}, invocationHandler);

                Object result = method.invoke(null, context, isDebug, usingOaid, usingVaid, usingAaid, proxy);
                if (result != null) {
                    code = (int) result;
                }
                return code;
            } catch (Exception e) {

            }
        }

        return ERROR_CODE_DEFAULT;
    }

    private MdidSdkWrapper() {
        try {
            sdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // If forName throws, this line is never reached, so both fields stay null together.
            listenerClass = IIdentifierListener.class;
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * The holder class is initialized on the first getInstance call, so INSTANCE is built once
     * under the JVM's class-initialization lock.
     */
    public static MdidSdkWrapper getInstance() {
        return MdidSdkWrapper.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MdidSdkWrapper INSTANCE = new MdidSdkWrapper();
    }
}
