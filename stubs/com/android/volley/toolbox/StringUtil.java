// Stand-in for StringUtil, the Sigmob library's addition to its copy of Volley; called members only.
package com.android.volley.toolbox;

public class StringUtil {
    /** The scheme of the SDK's own in-page links. */
    public static String scheme() {
        return "sigmob";
    }
}
