package com.prisavia.mediation.data;

public final class StringBuilders {
    public static String appendAndGet(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }
}
