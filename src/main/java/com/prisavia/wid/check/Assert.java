/*
 * Argument and state guards: each check returns normally when its condition holds and otherwise
 * throws, IllegalArgumentException for argument checks and IllegalStateException from the state
 * methods. Overloads without a message build a default one through Strings.decode and delegate to
 * the overload that takes a message. What counts as text or length is decided by ByteStrings
 * rather than here. Every member is static, so callers invoke the checks on the class itself.
 */
package com.prisavia.wid.check;

import java.util.Collection;
import java.util.Map;

import com.prisavia.wid.touch.Strings;

public abstract class Assert {
    public static void notEmptyArray(Object[] objectArr) {
        notEmptyArray(objectArr, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void notEmptyArray(Object[] array, String message) {
        if (array == null || array.length == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void hasTextWithMessage(String text, String message) {
        if (!ByteStrings.hasText(text)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns the argument unchanged so a caller can validate and assign in one expression,
     * keeping its exact CharSequence subtype through T. Null and empty input are separate
     * branches, so each can carry its own message suffix after the name.
     */
    public static <T extends CharSequence> T notEmptyText(T text, String name) {
        if (text == null) {
            throw new IllegalArgumentException(name + Strings.decode(new byte[]{}, new byte[]{}));
        } else if (ByteStrings.isEmpty(text)) {
            throw new IllegalArgumentException(name + Strings.decode(new byte[]{}, new byte[]{}));
        } else {
            return text;
        }
    }

    public static void hasText(CharSequence text) {
        hasText(text, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void isAssignable(Class<?> superType, Class<?> subType) {
        isAssignable(superType, subType, "");
    }

    /**
     * A null superType is rejected first by notNull, before isAssignableFrom could be called on
     * it. A null subType fails the check instead of passing.
     */
    public static void isAssignable(Class<?> superType, Class<?> subType, String message) {
        notNull(superType, Strings.decode(new byte[]{}, new byte[]{}));
        if (subType == null || !superType.isAssignableFrom(subType)) {
            throw new IllegalArgumentException(message + subType + Strings.decode(new byte[]{}, new byte[]{}) + superType);
        }
    }

    public static void isInstanceOf(Class<?> type, Object object) {
        isInstanceOf(type, object, "");
    }

    /**
     * Class.isInstance returns false for null, so a null object always throws. The message then
     * uses a fixed fallback text in place of a class name, because getClass() cannot be called on
     * null.
     */
    public static void isInstanceOf(Class<?> type, Object object, String message) {
        notNull(type, Strings.decode(new byte[]{}, new byte[]{}));
        if (!type.isInstance(object)) {
            throw new IllegalArgumentException(message + Strings.decode(new byte[]{}, new byte[]{}) + (object != null ? object.getClass().getName() : Strings.decode(new byte[]{}, new byte[]{})) + Strings.decode(new byte[]{}, new byte[]{}) + type);
        }
    }

    public static void isNull(Object object) {
        isNull(object, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void hasLength(String text) {
        hasLength(text, Strings.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The check only fires when ByteStrings.hasLength accepts both strings, so a null or empty
     * text or substring passes without looking for containment.
     */
    public static void doesNotContain(String text, String substring, String message) {
        if (ByteStrings.hasLength(text) && ByteStrings.hasLength(substring) && text.contains(substring)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notEmpty(Collection<?> collection) {
        notEmpty(collection, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void notEmpty(Collection<?> collection, String message) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notEmpty(Map<?, ?> map) {
        notEmpty(map, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void notEmpty(Map<?, ?> map, String message) {
        if (map == null || map.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isTrue(boolean expression) {
        isTrue(expression, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void noNullElements(Object[] array) {
        noNullElements(array, Strings.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * A null array passes, and only a present array is scanned. The first null element throws, so
     * an empty array passes too.
     */
    public static void noNullElements(Object[] array, String message) {
        if (array != null) {
            for (Object element : array) {
                if (element == null) {
                    throw new IllegalArgumentException(message);
                }
            }
        }
    }

    public static void hasText(CharSequence text, String message) {
        if (!ByteStrings.hasText(text)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notNull(Object object) {
        notNull(object, Strings.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Overload resolution picks this method for a static type of String and the CharSequence
     * overload otherwise. Both end in ByteStrings.hasText, so they accept the same inputs.
     */
    public static void hasText(String text) {
        hasTextWithMessage(text, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void hasLength(String text, String message) {
        if (!ByteStrings.hasLength(text)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void state(boolean expression) {
        state(expression, Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void isNull(Object object, String message) {
        if (object != null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void doesNotContain(String text, String substring) {
        doesNotContain(text, substring, Strings.decode(new byte[]{}, new byte[]{}) + substring + Strings.decode(new byte[]{}, new byte[]{}));
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * This is the one check that throws IllegalStateException. Use it for the object's own state,
     * and isTrue for caller arguments.
     */
    public static void state(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
