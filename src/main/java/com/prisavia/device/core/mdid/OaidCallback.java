/*
 * Adapts OaidManager's callback to the app Callback. On success it writes the OAID into the owning
 * MdidOaidProvider's cache and then forwards it. On failure it combines the provider, code and
 * message into one Exception.
 */
package com.prisavia.device.core.mdid;

import app.device.Callback;

class OaidCallback implements com.prisavia.oaid.OaidCallback {
    final MdidOaidProvider owner;
    final Callback<String> callback;

    @Override
    public void onSuccess(String provider, String oaid) {
        // The cache is written before the callback runs, so a getOaid call made from inside the
        // callback sees the value.
        owner.oaid = oaid;
        callback.onSuccess(oaid);
    }

    OaidCallback(MdidOaidProvider owner, Callback<String> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(String provider, int code, String msg) {
        // The provider name and code go into the message text only; callers receive a plain
        // Exception.
        callback.onError(new Exception("get oaid failed, provider: " + provider + ", code: " + code + ", msg: " + msg));
    }
}
