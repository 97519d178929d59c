/*
 * Single shared SortedCache that files items by position id, so take returns the best ready item
 * among those cached for that position. InstanceHolder builds the instance once, when getInstance
 * first loads that class.
 */
package com.prisavia.mediation.cache;

import java.util.Objects;

import mediation.app.MediationCipher;
import app.model.ad.AdCodeItem;

public final class SlotCache extends SortedCache {

    private SlotCache() {
    }

    public static SlotCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected long keyOf(AdCodeItem key) {
        return Objects.hash(key.getPositionId());
    }

    @Override
    protected String createTag() {
        return MediationCipher.decrypt(new byte[]{}, new byte[]{});
    }

    private static class InstanceHolder {
        private static final SlotCache INSTANCE = new SlotCache();
    }
}
