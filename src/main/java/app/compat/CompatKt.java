/*
 * Holds one empty static method; calling doNothing has no effect.
 */
package app.compat;

import kotlin.SinceKotlin;

public final class CompatKt {
    @SinceKotlin(
            version = "1.6"
    )
    public static void doNothing() {
    }
}
