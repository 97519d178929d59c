/*
 * Single shared SortedCache that files items by ad type alone. Every code with the same ad type
 * lands in one bucket, so take returns the best ready item across all of them.
 */
package com.prisavia.mediation.cache;

import java.util.Objects;

import mediation.app.MediationCipher;
import app.model.ad.AdCodeItem;

public final class PlacementCache extends SortedCache {

    private PlacementCache() {
    }

    public static PlacementCache getInstance() {
        return PlacementCache.InstanceHolder.INSTANCE;
    }

    @Override
    protected long keyOf(AdCodeItem key) {
        // Objects.hash of one value is 31 plus that value's hash code, so ad types with equal hash
        // codes share a bucket.
        return Objects.hash(key.getAdType());
    }

    @Override
    protected String createTag() {
        return MediationCipher.decrypt(new byte[]{}, new byte[]{});
    }

    private static class InstanceHolder {
        private static final PlacementCache INSTANCE = new PlacementCache();
    }

}
