/*
 * Immutable outcome of one ad load, created only through two factories. It carries either the
 * loaded provider or the error, plus the ad code item the load came from.
 */
package com.prisavia.mediation.load;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdProvider;

import app.model.ad.AdCodeItem;

public class LoadResult {

    private boolean success;
    private AdError error;
    private AdProvider ad;

    private AdCodeItem adData;

    /**
     * Private so that each instance comes from a factory, and success always matches which of ad
     * or error is set.
     */
    private LoadResult() {

    }


    /**
     * Leaves ad null, so callers check isSuccess before getAd.
     */
    public static LoadResult ofFailure(AdCodeItem adCodeItem, AdError error) {
        LoadResult loadResult = new LoadResult();
        loadResult.success = false;
        loadResult.error = error;
        loadResult.adData = adCodeItem;
        return loadResult;
    }

    public static LoadResult ofSuccess(AdCodeItem adCodeItem, AdProvider adProvider) {
        LoadResult loadResult = new LoadResult();
        loadResult.success = true;
        loadResult.ad = adProvider;
        loadResult.adData = adCodeItem;
        return loadResult;
    }

    public AdCodeItem getAdData() {
        return adData;
    }

    public AdError getError() {
        return error;
    }

    public AdProvider getAd() {
        return ad;
    }

    public boolean isSuccess() {
        return success;
    }
}
