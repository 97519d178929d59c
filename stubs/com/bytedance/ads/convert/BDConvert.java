// Stand-in for BDConvert (com.bytedance.ads.convert), an ad-conversion vendor's SDK that is not rebuilt here:
// a Kotlin object (BDConvert.INSTANCE) that accepts init and the launch event and sends nothing.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {

    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, BDConvertConfig config) {
    }

    public void sendLaunchEvent(Context context) {
    }
}
