/*
 * Extends k_2 with lookup of a MatchGroup by name, whose result may also be null.
 */
package kotlin.text;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.1")
public interface l_2 extends k_2 {
    @org.jetbrains.annotations.Nullable
    MatchGroup get(@org.jetbrains.annotations.NotNull String name);
}
