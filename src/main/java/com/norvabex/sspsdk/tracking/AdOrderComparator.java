/*
 * Orders AdItem objects by ascending order value, subtracting one order from the other.
 */
package com.norvabex.sspsdk.tracking;

import java.util.Comparator;

class AdOrderComparator implements Comparator {

    @Override
    public int compare(Object nodeA, Object nodeB) {
        AdItem a = (AdItem) nodeA;
        AdItem b = (AdItem) nodeB;
        return a.getOrder() - b.getOrder();
    }
}
