/*
 * Declares one SDK start-up method taking a context, parameters and a callback.
 */
package com.prisavia.mediation.init;

import android.content.Context;

import com.prisavia.mediation.core.init.InitCallback;

import java.util.Map;

public interface SdkInitializer {
    void initSDK(Context context, Map<String, Object> params, InitCallback callback);

}
