// Stand-in for Kuaishou addfp's field encoder (com.velbeno.kuaishou.addfp.android.b.c_2): Base64 when asked to encode.
package com.velbeno.kuaishou.addfp.android.b;

import android.util.Base64;

public class c_2 {
    private final String value;

    public c_2(String value) {
        this.value = value == null ? "" : value;
    }

    public String a(boolean encode) {
        return encode ? Base64.encodeToString(value.getBytes(), Base64.NO_WRAP) : value;
    }
}
