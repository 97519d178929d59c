/*
 * Holds one OaidManager, created lazily on the first getInstance call through the nested holder
 * class; init takes a context but has an empty body.
 */
package com.prisavia.oaid.impl.msa;

import android.content.Context;

public class OaidManager {
    
    private OaidManager() {}

    private static class InstanceHolder {
        private static final OaidManager instance = new OaidManager();
    }

    public static OaidManager getInstance() {
        return InstanceHolder.instance;
    }

    interface OaidCallback {
        void onSuccess();
        void onFailed();
    }

    public void init(Context context) {

    }

}
