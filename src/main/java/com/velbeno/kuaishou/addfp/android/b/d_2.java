package com.velbeno.kuaishou.addfp.android.b;

public class d_2 {
    public static String a(boolean encode) {
        return new c_2(com.kwad.sdk.e.b_2.Lg().KV()).a(encode);
    }

    public static String b(boolean encode) {
        return new c_2(com.kwad.sdk.e.b_2.Lg().KU()).a(encode);
    }

    public static String c(boolean encode) {
        return new c_2(com.kwad.sdk.e.b_2.Lg().KW()).a(encode);
    }

    public static String d(boolean encode) {
        return new c_2(com.kwad.sdk.e.b_2.Lg().getOaid()).a(encode);
    }

    public static String e(boolean encode) {
        return new c_2(com.kwad.sdk.e.b_2.Lg().getIccId()).a(encode);
    }
}
