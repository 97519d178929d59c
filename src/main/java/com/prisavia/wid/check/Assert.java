package com.prisavia.wid.check;

import java.util.Collection;
import java.util.Map;

import com.prisavia.wid.touch.Strings;

public abstract class Assert {
    public static void notEmptyArray(Object[] objectArr) {
        notEmptyArray(objectArr, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void notEmptyArray(Object[] objectArr, String str) {
        if (objectArr == null || objectArr.length == 0) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void hasTextWithMessage(String str, String str2) {
        if (!ByteStrings.hasText(str)) {
            throw new IllegalArgumentException(str2);
        }
    }

    public static <T extends CharSequence> T notEmptyText(T t, String str) {
        if (t == null) {
            throw new IllegalArgumentException(str + Strings.decode(new byte[]{}, new byte[]{}));
        } else if (ByteStrings.isEmpty(t)) {
            throw new IllegalArgumentException(str + Strings.decode(new byte[]{}, new byte[]{}));
        } else {
            return t;
        }
    }

    public static void hasText(CharSequence charSequence) {
        hasText(charSequence, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void isAssignable(Class<?> cls, Class<?> cls2) {
        isAssignable(cls, cls2, "");
    }

    public static void isAssignable(Class<?> cls, Class<?> cls2, String str) {
        notNull(cls, Strings.decode(new byte[]{}, new byte[]{}));
        if (cls2 == null || !cls.isAssignableFrom(cls2)) {
            throw new IllegalArgumentException(str + cls2 + Strings.decode(new byte[]{}, new byte[]{}) + cls);
        }
    }

    public static void isInstanceOf(Class<?> cls, Object obj) {
        isInstanceOf(cls, obj, "");
    }

    public static void isInstanceOf(Class<?> cls, Object obj, String str) {
        notNull(cls, Strings.decode(new byte[]{}, new byte[]{}));
        if (!cls.isInstance(obj)) {
            throw new IllegalArgumentException(str + Strings.decode(new byte[]{}, new byte[]{}) + (obj != null ? obj.getClass().getName() : Strings.decode(new byte[]{}, new byte[]{})) + Strings.decode(new byte[]{}, new byte[]{}) + cls);
        }
    }

    public static void isNull(Object obj) {
        isNull(obj, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void hasLength(String str) {
        hasLength(str, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void doesNotContain(String str, String str2, String str3) {
        if (ByteStrings.hasLength(str) && ByteStrings.hasLength(str2) && str.contains(str2)) {
            throw new IllegalArgumentException(str3);
        }
    }

    public static void notEmpty(Collection<?> collection) {
        notEmpty(collection, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void notEmpty(Collection<?> collection, String str) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void notEmpty(Map<?, ?> map) {
        notEmpty(map, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void notEmpty(Map<?, ?> map, String str) {
        if (map == null || map.isEmpty()) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void isTrue(boolean z) {
        isTrue(z, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void noNullElements(Object[] objectArr) {
        noNullElements(objectArr, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void noNullElements(Object[] objectArr, String str) {
        if (objectArr != null) {
            for (Object obj : objectArr) {
                if (obj == null) {
                    throw new IllegalArgumentException(str);
                }
            }
        }
    }

    public static void hasText(CharSequence charSequence, String str) {
        if (!ByteStrings.hasText(charSequence)) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void notNull(Object obj) {
        notNull(obj, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void hasText(String str) {
        hasTextWithMessage(str, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void hasLength(String str, String str2) {
        if (!ByteStrings.hasLength(str)) {
            throw new IllegalArgumentException(str2);
        }
    }

    public static void state(boolean z) {
        state(z, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void isNull(Object obj, String str) {
        if (obj != null) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void doesNotContain(String str, String str2) {
        doesNotContain(str, str2, Strings.decode(new byte[]{}, new byte[]{}) + str2 + Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void isTrue(boolean z, String str) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void notNull(Object obj, String str) {
        if (obj == null) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void state(boolean z, String str) {
        if (!z) {
            throw new IllegalStateException(str);
        }
    }
}
