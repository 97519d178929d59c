package app.mediation.parse;

import com.prisavia.mediation.data.AdData;
import com.prisavia.mediation.util.ReflectUtils;

import mediation.app.MediationCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.json.JSONObject;

public class JsonFinder {
    private static Class<?> targetClass;

    static {
        try {
            targetClass = Class.forName(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        } catch (ClassNotFoundException e) {
            // 类不存在
        }
    }

    /**
     * 调用对象上的结果方法
     *
     * @param object 对象
     * @return 结果，失败时为 null
     */
    private static JSONObject invokeResultMethod(Object object) {
        Method method = ReflectUtils.findMethod(object, MediationCipher.decrypt(new byte[]{}, new byte[]{}), object.getClass());
        if (method != null) {
            try {
                return (JSONObject) method.invoke(object, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean isValidResult(JSONObject resultJson) {
        if (resultJson == null) {
            return false;
        }
        return resultJson.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                && (resultJson.has(MediationCipher.decrypt(new byte[]{}, new byte[]{}))
                || resultJson.has(MediationCipher.decrypt(new byte[]{}, new byte[]{})));
    }

    /**
     * 查找对象中的结果
     *
     * @param depth        深度
     * @param root         根节点
     * @return 结果
     */

    public static AdData findResult(int depth, Object root) {

        Set<Object> visitedNodes = new HashSet<>();
        Queue<Object> queue = new LinkedList<>();
        queue.add(root);

        while (!queue.isEmpty()) {
            Object currentNode = queue.poll();
            if (currentNode == null) {
                continue;
            }
            visitedNodes.add(currentNode);

            for (Field field : ReflectUtils.getAllFields(currentNode.getClass())) {
                if (List.class.isAssignableFrom(field.getType())) {
                    Class<?> componentType = getElementType(field);
                    if (componentType != null && targetClass.isAssignableFrom(componentType)) {
                        Object fieldValue = ReflectUtils.readField(field, currentNode);
                        if (fieldValue == null) {
                            continue;
                        }
                        for (Object element : (List<?>) fieldValue) {
                            JSONObject result = invokeResultMethod(element);
                            if (isValidResult(result)) {
                                return new ParsedResponse(root, result);
                            }
                        }
                    }
                } else if (field.getType().getName().startsWith(MediationCipher.decrypt(new byte[]{}, new byte[]{}))) {
                    Object fieldValue = ReflectUtils.readField(field, currentNode);
                    if (fieldValue != null && !visitedNodes.contains(fieldValue)) {
                        queue.add(fieldValue);
                    }
                }
            }
        }

        return null;
    }


    /**
     * 获取 List 字段的元素类型
     *
     * @param field 字段
     * @return 元素类型
     */
    private static Class<?> getElementType(Field field) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
            if (typeArguments.length > 0) {
                Type typeArg = typeArguments[0];
                if (typeArg instanceof Class) {
                    return (Class<?>) typeArg;
                }
            }
        }
        return null;
    }

}
