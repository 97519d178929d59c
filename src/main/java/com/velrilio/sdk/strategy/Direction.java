/*
 * Four direction constants; fromOrdinal maps an index to one and gives UP when no ordinal matches.
 */
package com.velrilio.sdk.strategy;

public enum Direction {
    UP,
    DOWN,
    RIGHT,
    LEFT;

    public static Direction fromOrdinal(int i) {
        for (Direction d : values()) {
            if (d.ordinal() == i) {
                return d;
            }
        }
        return UP;
    }
}
