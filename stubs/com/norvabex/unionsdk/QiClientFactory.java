// Stand-in for the iQiyi union SDK's client factory (com.mcto.unionsdk.QiClientFactory); the tree holds none of it.
package com.norvabex.unionsdk;

import android.content.Context;

public final class QiClientFactory {

    private QiClientFactory() {
    }

    /** One client serves every ADN order item type (4, 5, 7, 8). */
    public static QiClient getQiClient(int orderItemType, Context context) {
        return new QiClient();
    }
}
