// Stand-in for the Sigmob common library's BaseMacroCommon (macros replaced in tracking URLs); called members only.
package com.obbezo.sdk.common.track;

import java.util.HashMap;
import java.util.Map;

public class BaseMacroCommon {
    private final Map<String, String> macros = new HashMap<>();

    public void addMarcoKey(String key, String value) {
        macros.put(key, value);
    }

    public String macroProcess(String url) {
        if (url == null) {
            return null;
        }
        for (Map.Entry<String, String> e : macros.entrySet()) {
            url = url.replace(e.getKey(), e.getValue() != null ? e.getValue() : "");
        }
        return url;
    }
}
