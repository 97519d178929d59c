// Stand-in for the Mintegral SDK's BidLossCode; called members only.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode();
    }
}
