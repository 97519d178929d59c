/*
 * Loads an ad from a config map, reporting through a LoadCallback.
 */
package com.prisavia.mediation.core.loader.mediation;

import android.content.Context;

import java.util.Map;

public interface MediationLoader {
    void load(Context context, Map<String, Object> config, LoadCallback callback);
}
