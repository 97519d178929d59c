package com.norvabex.sspsdk;

import android.content.Context;

/**
 * SDK 的广告客户端, 由 {@link QySdk#getAdClient()} 取得.
 */
public class QyClient {

    QyClient() {
    }

    public IQYNative createAdNative(Context context) {
        return new QyNativeLoader(context);
    }
}
