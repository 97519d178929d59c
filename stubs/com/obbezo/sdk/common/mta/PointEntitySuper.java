// Stand-in for the Sigmob common library's PointEntitySuper (a log point: category, sub-category, options); called members only.
package com.obbezo.sdk.common.mta;

import com.obbezo.sdk.logger.SigmobLog;

import java.util.HashMap;
import java.util.Map;

public class PointEntitySuper {
    private Map<String, String> options = new HashMap<>();

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options != null ? options : new HashMap<>();
    }

    /** The point's fields, as the log line carries them. */
    protected Map<String, String> toMap() {
        return new HashMap<>(options);
    }

    /** Hands the point to the library's log channel. */
    public void commit() {
        SigmobLog.i("point " + toMap());
    }
}
