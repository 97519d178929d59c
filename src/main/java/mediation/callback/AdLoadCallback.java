/*
 * Defines callbacks for a successful ad load and for a result carrying an AdError.
 */
package mediation.callback;

import com.prisavia.mediation.api.AdError;

public interface AdLoadCallback {
    void onAdLoaded();
    void onResult(AdError error);
}
