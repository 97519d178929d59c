/*
 * Reports an initialization's outcome: success, or failure carrying an AdError.
 */
package com.prisavia.mediation.core.init;

import com.prisavia.mediation.api.AdError;

public interface InitCallback {
    void onSuccess();

    void onError(AdError error);
}
