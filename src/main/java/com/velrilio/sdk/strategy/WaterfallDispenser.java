package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the sources of a waterfall to the controller in order, parallelCount at a time: each time one of them is done
 * (addStrategy), the next starts. A source refused by the frequency or the host's filters is reported failed and skipped.
 */
public class WaterfallDispenser extends WaterfallFilter {
    protected final StrategyBidManager.StrategyListener listener;
    protected final List<AdStrategy> strategies;
    private final int parallelCount;
    private int nextIndex;
    private int running;
    private boolean stopped;

    public WaterfallDispenser(StrategyBidManager.StrategyListener listener, List<AdStrategy> strategies, int parallelCount) {
        this.listener = listener;
        this.strategies = new ArrayList<>(strategies);
        this.parallelCount = Math.max(1, parallelCount);
    }

    /** Starts the dispense. */
    @Override
    public void loadStrategies() {
        stopped = false;
        nextIndex = 0;
        running = 0;
        dispatchNext();
    }

    /** Stops it: no further source starts. */
    @Override
    public void clearStrategies() {
        stopped = true;
    }

    /** One source is done: the next one takes its slot. */
    @Override
    public void addStrategy(AdStrategy strategy) {
        if (running > 0) {
            running--;
        }
        dispatchNext();
    }

    @Override
    public List<AdStrategy> getStrategies() {
        return strategies;
    }

    protected void dispatchNext() {
        while (!stopped && running < parallelCount && nextIndex < strategies.size()) {
            dispatch(strategies.get(nextIndex++));
        }
    }

    /** Filters one source, then starts it (a backup source through onStrategyComplete). */
    protected boolean dispatch(AdStrategy strategy) {
        if (listener == null) {
            return false;
        }
        WindMillError error = getStrategyError(strategy);
        if (error == null) {
            error = checkNetworkFilter(strategy);
        }
        if (error != null) {
            listener.onStrategyBidFailed(strategy, error);
            return false;
        }
        running++;
        if (strategy.isBackupStrategy()) {
            listener.onStrategyComplete(strategy);
        } else {
            listener.onStrategyStart(strategy);
        }
        return true;
    }
}
