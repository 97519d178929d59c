package com.velrilio.sdk.utils;

import java.util.Random;

/**
 * The random percentages that blur the prices reported to losing networks.
 */
public class MUtil {
    private static final Random random = new Random();

    /** A percentage in [80, 100). */
    public static int getRandom() {
        return 80 + random.nextInt(20);
    }

    /** A percentage in [95, 100). */
    public static int getRandom95() {
        return 95 + random.nextInt(5);
    }
}
