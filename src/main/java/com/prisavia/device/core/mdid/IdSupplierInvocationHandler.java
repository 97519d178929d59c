/*
 * Backs a dynamic proxy for the SDK's listener interface, so results can be received without
 * implementing that interface at compile time. When the SDK calls onSupport, its first argument is
 * wrapped in an IdSupplierWrapper and handed to the listener. Every call returns null.
 */
package com.prisavia.device.core.mdid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class IdSupplierInvocationHandler implements InvocationHandler {

    private final MdidSdkWrapper.IdSupplierListener listener;

    public IdSupplierInvocationHandler(MdidSdkWrapper.IdSupplierListener listener) {
        this.listener = listener;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] args) throws Throwable {
        // Methods are matched by name only, so every other method call on the proxy does nothing
        // and returns null.
        if ("onSupport".equals(method.getName())) {
            // IdSupplierWrapper's constructor declares Exception; invoke passes it on because it
            // is declared to throw Throwable.
            IdSupplierWrapper idSupplier = new IdSupplierWrapper(args[0]);
            listener.onSupport(idSupplier);
        }
        return null;
    }
}
