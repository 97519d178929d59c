/*
 * Reaches a response object held inside another object and exposes two of its values as
 * ReflectedAdInfo wrappers. The constructor resolves the expected response class by name, calls a
 * no-arg method of postClass on runnable to get the response, checks its type and caches two
 * getter methods. getFirst and getSecond then invoke those getters on demand.
 */
package com.prisavia.mediation.reflect;

import mediation.app.MediationCipher;

import java.lang.reflect.Method;

public class ReflectedResponse {

    private static final String className = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    private final Object target;
    private final Method firstGetter;
    private final Method secondGetter;

    // Obtains the wrapped response object from the given holder via a no-arg getter.
    public ReflectedResponse(Class<?> postClass, Object runnable) throws Exception {
        // postClass.getMethod finds public methods only, and invoke fails if runnable is not an
        // instance of postClass. A null or wrongly typed result ends in the exception in the else
        // branch.
        Class<?> clazz = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        Method method = postClass.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        target = method.invoke(runnable);
        if (target != null && clazz.isAssignableFrom(target.getClass())) {
            firstGetter = clazz.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            secondGetter = clazz.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } else {
            throw new Exception(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * A null getter result gives null instead of a wrapper. A non-null value of the wrong type
     * makes the ReflectedAdInfo constructor throw.
     */
    public ReflectedAdInfo getFirst() throws Exception {
        Object value = firstGetter.invoke(target);
        if (value == null) {
            return null;
        }
        return new ReflectedAdInfo(value);
    }

    public ReflectedAdInfo getSecond() throws Exception {
        Object value = secondGetter.invoke(target);
        if (value == null) {
            return null;
        }
        return new ReflectedAdInfo(value);
    }
}
