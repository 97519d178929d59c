package kotlin.text;

import kotlin.SinceKotlin;

@SinceKotlin(version = "1.1")
public interface l_2 extends k_2 {
    @m3.e_2
    j_2 get(@m3.d_2 String name);
}
