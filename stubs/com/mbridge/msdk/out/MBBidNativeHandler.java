// Stand-in for the Mintegral SDK's MBBidNativeHandler (native load with a bid token); called members only.
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String token) {
        deliver(token);
    }
}
