package com.velrilio.sdk.strategy;

import java.util.Collections;
import java.util.List;

/**
 * A waterfall dispense in the sources' load priority (their order), parallelCount at a time.
 */
public class PriorityDispenser extends WaterfallDispenser {

    public PriorityDispenser(StrategyBidManager.StrategyListener listener, List<AdStrategy> strategies, int parallelCount) {
        super(listener, strategies, parallelCount);
        Collections.sort(this.strategies, (a, b) -> Integer.compare(a.getLoadPriority(), b.getLoadPriority()));
    }
}
