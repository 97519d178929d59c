/*
 * Receives a load's outcome: the loaded AdProvider on success, otherwise an AdError.
 */
package com.prisavia.mediation.core.loader.mediation;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdProvider;

public interface LoadCallback {
    void onAdLoaded(AdProvider adController);
    void onError(AdError error);
}
