package com.velrilio.sdk.strategy;

import java.util.List;

/**
 * A bidding dispense: every source starts at once.
 */
public class BiddingDispenser extends WaterfallDispenser {

    public BiddingDispenser(StrategyBidManager.StrategyListener listener, List<AdStrategy> strategies) {
        super(listener, strategies, strategies.size());
    }
}
