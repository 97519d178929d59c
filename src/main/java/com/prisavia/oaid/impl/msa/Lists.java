/*
 * Packs three values into an array and returns the list that NonNullLists.toNonNullList builds
 * from it.
 */
package com.prisavia.oaid.impl.msa;

import com.prisavia.mediation.util.NonNullLists;

import java.util.List;

public final class Lists {
    public static <T> List<T> listOf(T a, T b, T c) {
        return NonNullLists.toNonNullList(new Object[]{a, b, c});
    }
}
