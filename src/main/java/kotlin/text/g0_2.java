package kotlin.text;

import kotlin.SinceKotlin;
import kotlin.x2_2;

public final class g0_2 {
    @SinceKotlin(version = "1.1")
    public static void a() {
    }

    @SinceKotlin(version = "1.4")
    @x2_2(markerClass = kotlin.r_2.class)
    public static void b() {
    }

    @SinceKotlin(version = "1.1")
    public static void c() {
    }
}
