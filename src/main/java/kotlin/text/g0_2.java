/*
 * Holds three static no-argument methods that carry only Kotlin version annotations, with b also
 * marked as formerly experimental.
 */
package kotlin.text;

import kotlin.SinceKotlin;
import kotlin.WasExperimental;

public final class g0_2 {
    @SinceKotlin(version = "1.1")
    public static void a() {
    }

    @SinceKotlin(version = "1.4")
    @WasExperimental(markerClass = kotlin.ExperimentalStdlibApi.class)
    public static void b() {
    }

    @SinceKotlin(version = "1.1")
    public static void c() {
    }
}
