/*
 * Reflection helpers that walk a class and all of its superclasses to find and read fields or call
 * no-argument methods on an object. getAllFields and getAllMethods gather declared members
 * starting at the object's own class and moving upward, so every lookup returns the match closest
 * to the subclass. readField and invokeMethod open access, print any failure and return null
 * instead.
 */
package com.prisavia.mediation.util;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ReflectUtils {

    /**
     * 通过其父类字段进行查找
     *
     * @param root   实例对象
     * @param types  类型
     * @return 返回目标对象
     */
    public static Object findFieldByType(Object root, Class<?>... types) {
        if (root == null || types == null || types.length == 0) {
            return null;
        }
        // For each field, an exact type match is tried via the set, then assignability to any
        // requested type; the first field in walk order meeting either wins. With types
        // {CharSequence}, a String field matches through isAssignableFrom. Null entries are
        // skipped.
        final Set<Class<?>> typeSet = new HashSet<>(Arrays.asList(types));
        final List<Field> fields = getAllFields(root.getClass());
        for (Field field : fields) {
            if (typeSet.contains(field.getType())) {
                return readField(field, root);
            }
            for (Class<?> type : types) {
                if (type != null && type.isAssignableFrom(field.getType())) {
                    return readField(field, root);
                }
            }
        }
        return null;
    }

    /**
     * 通过其父类字段进行查找
     *
     * @param root  实例对象
     * @param names 字段名称
     * @return 返回目标对象
     */
    public static Object findFieldByName(Object root, String... names) {
        if (root == null || names == null || names.length == 0) {
            return null;
        }
        // A subclass field shadowing a superclass field of the same name is found first.
        Set<String> nameSet = new HashSet<>(Arrays.asList(names));
        final List<Field> fields = getAllFields(root.getClass());
        for (Field field : fields) {
            if (nameSet.contains(field.getName())) {
                return readField(field, root);
            }
        }
        return null;
    }

    /**
     * Parameter types must match exactly and in order, so an empty args array finds only
     * no-argument methods; subclass declarations, private ones included, come before inherited
     * ones.
     */
    public static Method findMethod(Object root, String methodName, Class<?>... args) {
        List<Method> methodList = getAllMethods(root.getClass());
        for (Method method : methodList) {
            if (method.getName().equals(methodName)
                    && Arrays.equals(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 获取其父类的所有字段
     *
     * @param clazz 需要查询的类型
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<>();
        // Walks superclasses until getSuperclass returns null after Object; interfaces are not
        // visited.
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            fieldList.addAll(Arrays.asList(fields));
            clazz = clazz.getSuperclass();
        }
        return fieldList;
    }

    /**
     * 获取其父类的所有方法
     *
     * @param clazz 需要查询的类型
     */
    public static List<Method> getAllMethods(Class<?> clazz) {
        List<Method> methodList = new ArrayList<>();
        while (clazz != null) {
            Method[] methods = clazz.getDeclaredMethods();
            methodList.addAll(Arrays.asList(methods));
            clazz = clazz.getSuperclass();
        }
        return methodList;
    }

    /**
     * 反射读取字段值
     *
     * @param field  字段
     * @param target 要读取的对象
     */
    public static Object readField(Field field, Object target) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            // Static fields are read with a null receiver, so target does not matter for them.
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                return field.get(null);
            }
            return field.get(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取泛型字段类型
     *
     * @return 返回泛型字段的类型
     */
    public static Pair<Class<?>, Class<?>> getGenericTypeArgs(Field field) {
        if (field == null) {
            return null;
        }
        // Returns the first two type arguments, as with Map<String, Integer> giving (String,
        // Integer); a field without type arguments gives null.
        if (field.getGenericType() instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
            Class<?> clazzK = (Class<?>) parameterizedType.getActualTypeArguments()[0];
            Class<?> clazzV = (Class<?>) parameterizedType.getActualTypeArguments()[1];
            return new Pair<>(clazzK, clazzV);
        }
        return null;
    }

    /**
     * Calls the method with no arguments; any exception, including one thrown by the method
     * itself, is printed and turned into null, the same result as a method that returns null.
     */
    public static Object invokeMethod(Method method, Object root) {
        try {
            method.setAccessible(true);
            if ((method.getModifiers() & Modifier.STATIC) != 0) {
                return method.invoke(null);
            }
            return method.invoke(root);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
