/*
 * Small helpers that append two strings to a builder the caller supplies and return its full
 * contents. concat and build delegate to appendAndGet, so all three behave the same and mutate the
 * caller's builder.
 */
package com.prisavia.mediation.data;

public final class StringBuilders {
    /**
     * The returned text includes anything already in sb; a null argument is appended as "null".
     */
    public static String appendAndGet(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String concat(StringBuilder sb, String first, String second) {
        return appendAndGet(sb, first, second);
    }

    public static String build(StringBuilder sb, String first, String second) {
        return appendAndGet(sb, first, second);
    }
}
