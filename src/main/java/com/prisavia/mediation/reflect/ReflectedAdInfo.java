/*
 * Wraps an object whose class is resolved by name at runtime and reads four String values from it
 * through public no-arg methods. The constructor checks the object's type and looks up all four
 * methods once, so each getter is a single reflective call. ReflectedResponse builds these
 * wrappers from its getter results.
 */
package com.prisavia.mediation.reflect;

import mediation.app.MediationCipher;

import java.lang.reflect.Method;

class ReflectedAdInfo {

    private static final String interfaceName = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    private final Object target;
    private final Method iconMethod;
    private final Method titleMethod;
    private final Method actionMethod;
    private final Method descriptionMethod;

    public ReflectedAdInfo(Object target) throws Exception {
        Class<?> clazz = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        // A null target, or one not assignable to the resolved class, ends in the exception in the
        // else branch. Each getMethod throws NoSuchMethodException if a public no-arg method is
        // missing, so no half-built wrapper can exist.
        if (target != null && clazz.isAssignableFrom(target.getClass())) {
            this.target = target;
            this.iconMethod = clazz.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            this.titleMethod = clazz.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            this.actionMethod = clazz.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
            this.descriptionMethod = clazz.getMethod(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } else {
            throw new Exception(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Each getter casts the invoke result to String, so a non-String return raises
     * ClassCastException. Anything the invoked method throws arrives wrapped in
     * InvocationTargetException.
     */
    public String getIcon() throws Exception {
        return (String) titleMethod.invoke(target);
    }

    public String getDescription() throws Exception {
        return (String) descriptionMethod.invoke(target);
    }

    public String getAction() throws Exception {
        return (String) iconMethod.invoke(target);
    }

    public String getTitle() throws Exception {
        return (String) actionMethod.invoke(target);
    }
}
