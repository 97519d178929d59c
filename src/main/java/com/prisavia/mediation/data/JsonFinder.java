/*
 * Searches an object graph by reflection for the first JSON payload that a caller-supplied filter
 * accepts. findJson walks depth-first with an explicit stack. For each object it checks fields of
 * type String, JSONObject or Gson JsonObject and converts them to an org.json JSONObject through
 * parseJson or toOrgJson. It pushes field values whose type, or the class declaring their type
 * variable, passes acceptType. When asked, it also invokes no-argument methods with those return
 * types and checks their results, but never traverses them.
 */
package com.prisavia.mediation.data;

import mediation.app.MediationCipher;
import com.prisavia.mediation.util.ReflectUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import org.json.JSONObject;

/**
 * JSON 查找工具，通过深度优先遍历对象图来寻找包含 JSON 的字段或方法返回值。
 */
public abstract class JsonFinder {
    private static final String TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * 过滤器接口，判断某个类型或 JSONObject 实例是否满足条件。
     */
    public interface JsonFilter {
        /**
         * @description 判断给定类型是否满足过滤条件。
         *
         * @param clazz 待检查的字段类型。
         * @return 是否接受该类型。
         */
        boolean acceptType(Class<?> clazz);

        /**
         * @description 判断给定的 JSONObject 是否满足过滤条件。
         *
         * @param json 待检查的 JSONObject 实例。
         * @return 是否接受该 JSONObject。
         */
        boolean acceptJson(JSONObject json);
    }

    /**
     * 使用深度优先搜索从给定对象开始查找满足条件的 JSONObject。
     *
     * @param obj            起始对象。
     * @param includeMethods 是否同时遍历无参方法的返回值。
     * @param filter         类型和 JSONObject 过滤器。
     * @return 命中的 JSONObject，未命中时返回 null。
     */
    protected static JSONObject findJson(Object obj, boolean includeMethods, JsonFilter filter) {
        // A null start object or filter ends the search before any reflection.
        if (obj == null || filter == null) return null;

        // HashSet compares by equals and hashCode, so distinct but equal objects count as one
        // visited node. The LIFO stack explores the most recently pushed field value first.
        Set<Object> visited = new HashSet<>();
        Stack<Object> stack = new Stack<>();
        stack.push(obj);

        while (!stack.isEmpty()) {
            Object current = stack.pop();
            if (current == null) continue;
            // Objects are marked when popped, not when pushed, so a value referenced from two
            // pending objects can be pushed and scanned more than once.
            visited.add(current);

            // 1. 查找字段
            for (Field field : ReflectUtils.getAllFields(current.getClass())) {
                // A String field that is not valid JSON, such as "abc", parses to null and is
                // skipped.
                if (isJsonType(field.getType())) {
                    Object value = ReflectUtils.readField(field, current);
                    JSONObject json = null;
                    if (value instanceof String) {
                        json = parseJson((String) value);
                    } else if (value instanceof JSONObject) {
                        json = (JSONObject) value;
                    } else if (value instanceof JsonObject) {
                        json = toOrgJson((JsonObject) value);
                    }
                    // The first accepted JSON ends the whole traversal immediately.
                    if (json != null && filter.acceptJson(json)) {
                        return json;
                    }
                }
                // A field can be both checked as JSON above and pushed here if the filter accepts
                // its type. The continue skips the type-variable check.
                if (filter.acceptType(field.getType())) {
                    Object value = ReflectUtils.readField(field, current);
                    if (value != null && !visited.contains(value)) {
                        stack.push(value);
                    }
                    continue;
                }
                // For a field declared as a type variable, the filter is asked about the declaring
                // class, not the actual type argument.
                Class<?> resolved = resolveTypeVariableClass(field);
                if (resolved != null && filter.acceptType(resolved)) {
                    Object value = ReflectUtils.readField(field, current);
                    if (value != null && !visited.contains(value)) {
                        stack.push(value);
                    }
                }
            }

            // Without includeMethods, only fields are inspected.
            if (!includeMethods) continue;

            // 2. 查找无参方法的返回值
            for (Method method : ReflectUtils.getAllMethods(current.getClass())) {
                // Invokes every matching getter, so any side effects of those methods run during
                // the search. Their results are only checked, never pushed.
                if (method.getParameterTypes().length == 0 && isJsonType(method.getReturnType())) {
                    Object value = ReflectUtils.invokeMethod(method, current);
                    JSONObject json = null;
                    if (value instanceof String) {
                        json = parseJson((String) value);
                    } else if (value instanceof JSONObject) {
                        json = (JSONObject) value;
                    } else if (value instanceof JsonObject) {
                        json = toOrgJson((JsonObject) value);
                    }
                    if (json != null && filter.acceptJson(json)) {
                        return json;
                    }
                }
            }
        }
        // The graph was exhausted with no accepted JSON.
        return null;
    }

    /**
     * 对类型变量字段，取声明该类型变量的类。
     *
     * @param field 待解析的字段。
     * @return 声明该类型变量的 Class，若字段类型不是类型变量则为 null。
     */
    private static Class<?> resolveTypeVariableClass(Field field) {
        // For a field "T data" in class Holder<T>, this yields Holder.class; for a field of type
        // String it yields null.
        Type type = field.getGenericType();
        if (type instanceof TypeVariable) {
            TypeVariable<?> typeVariable = (TypeVariable<?>) type;
            return (Class<?>) typeVariable.getGenericDeclaration();
        }
        return null;
    }

    /**
     * 将字符串反序列化为 {@link JSONObject}，失败时返回 null。
     *
     * @param jsonStr 待解析的 JSON 字符串。
     * @return 解析成功的 JSONObject；失败时为 null。
     */
    private static JSONObject parseJson(String jsonStr) {
        try {
            // Invalid text or a JSON array string such as "[1]" throws, so the result is null.
            return new JSONObject(jsonStr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 将 {@link JsonObject} 转换为 {@link JSONObject}，失败时返回 null。
     *
     * @param jsonObject Gson 解析出的 JsonObject。
     * @return 转换后的 JSONObject；失败时为 null。
     */
    private static JSONObject toOrgJson(JsonObject jsonObject) {
        try {
            // Converts by serializing the Gson tree to text and parsing it again with org.json.
            return new JSONObject(jsonObject.toString());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断给定类型是否可以承载 JSON 载荷。
     *
     * @param clazz 待检查的类型。
     * @return 是否为 String、JSONObject 或 JsonObject。
     */
    private static boolean isJsonType(Class<?> clazz) {
        // Uses exact class equality, so subclasses or other CharSequence types are not matched.
        return clazz == String.class || clazz == JSONObject.class || clazz == JsonObject.class;
    }
}
