/*
 * Marker subtype holding the shared log tag and two callback shapes, init and load, each reporting
 * success or an AdError.
 */
package com.prisavia.mediation.api;

import com.prisavia.mediation.init2.Marker;
import mediation.app.MediationCipher;

public interface MediationApi extends Marker {

    String SDK_TAG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    interface InitListener {

        void onSuccess();

        void onFailure(AdError error);
    }

    interface LoadListener {

        void onSuccess();

        void onFailure(AdError error);
    }
}
