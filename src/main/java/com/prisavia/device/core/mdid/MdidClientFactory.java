/*
 * Returns a new MdidOaidProvider as the IdProvider on each call.
 */
package com.prisavia.device.core.mdid;

import android.content.Context;

public final class MdidClientFactory {

    public static IdProvider create(Context context) {
        return new MdidOaidProvider(context);
    }

}
