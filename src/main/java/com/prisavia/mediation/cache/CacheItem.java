/*
 * Wraps an ad provider together with the ad code key it was cached under and the moment it was
 * created. SortedCache ranks these items by the provider's offer price and that timestamp, and
 * files them in a bucket derived from the key. Equality and hashing rest on the provider alone, so
 * two items holding the same provider are equal whatever their keys or timestamps.
 */
package com.prisavia.mediation.cache;

import android.os.SystemClock;

import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.core.ad.AdProvider;
import app.model.ad.AdCodeItem;

import java.util.Objects;

public final class CacheItem implements Comparable {

    private final AdCodeItem key;
    private AdProvider ad;
    private long timestamp;

    public CacheItem(AdCodeItem key, AdProvider ad) {
        this.key = key;
        this.ad = ad;
        // elapsedRealtime counts milliseconds since boot and does not jump with wall-clock
        // changes, so a later item never gets a smaller timestamp than an earlier one.
        timestamp = SystemClock.elapsedRealtime();
    }

    public int compareWith(CacheItem item2) {
        return 0;
    }

    public AdCodeItem getKey() {
        return key;
    }

    @Override
    public int compareTo(Object o) {
        CacheItem item2 = (CacheItem) o;
        return 0;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CacheItem item = (CacheItem) o;
        return Objects.equals(ad, item.ad);
    }

    public AdInfo2 getOffer() {
        // A null provider yields no offer, which SortedCache sorts after every item that has one.
        return ad == null ? null : ad.getAdInfo();
    }

    public AdProvider getAd() {
        return ad;
    }

    @Override
    public int hashCode() {
        return ad != null ? ad.hashCode() : 0;
    }

    public boolean isAdReady() {
        return ad != null && ad.isReady();
    }

}
