/*
 * Copies an array into an unmodifiable list; a null element, or a null array, throws
 * NullPointerException.
 */
package com.prisavia.mediation.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class NonNullLists {
    public static List toNonNullList(Object[] elements) {
        ArrayList list = new ArrayList(elements.length);
        for (Object e : elements) {
            list.add(Objects.requireNonNull(e));
        }
        return Collections.unmodifiableList(list);
    }
}
