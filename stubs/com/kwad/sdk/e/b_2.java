// Stand-in for Kuaishou ad SDK's device-info holder (com.kwad.sdk.e.b, renamed b_2 in the tree). Called members only;
// which ids KV/KU/KW are is unknown, so they and the others answer empty.
package com.kwad.sdk.e;

public final class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 Lg() {
        return instance;
    }

    public String KV() {
        return "";
    }

    public String KU() {
        return "";
    }

    public String KW() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getIccId() {
        return "";
    }
}
