/*
 * Keeps ready ad items in buckets chosen by a subclass's keyOf. Each bucket is a TreeSet ordered
 * by this class's own compare: highest effective price first, then newest. add drops null, keyless
 * and not-ready items and inserts the rest unless an equal-ranking item is already there. take
 * walks a bucket from the best end, removing every item it passes, until it finds one that is
 * still ready. Both lock on the cache instance, which guards the shared bucket map.
 */
package com.prisavia.mediation.cache;

import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.api.ApiConstants;
import com.prisavia.mediation.util.AppLog;
import app.model.ad.AdCodeItem;
import mediation.app.MediationCipher;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

abstract class SortedCache implements Comparator<CacheItem> {

    /**
     * createTag runs while SortedCache is being constructed, before any subclass field is set, so
     * overrides must not read subclass state.
     */
    private final String logTag = createTag();
    private final HashMap<Long, SortedSet<CacheItem>> buckets = new HashMap<>();

    public SortedCache() {
    }

    // Offers with priority 2 have their price scaled before comparison
    private double effectiveValue(AdInfo2 offer) {
        if (offer.getPriority() == 2) {
            // BigDecimal.valueOf works from the double's decimal string form, so the product is
            // computed on that decimal value and then converted back to a double.
            return BigDecimal.valueOf(offer.getPrice()).multiply(ApiConstants.DECIMAL_SEVEN).doubleValue();
        }
        return offer.getPrice();
    }

    // Higher effective price first; on equal price, the newer item first
    @Override
    public int compare(CacheItem item1, CacheItem item2) {
        if (item1 == item2) {
            return 0;
        }
        // Null items, and then items without an offer, sort after all others.
        if (item1 == null) {
            return 1;
        }
        if (item2 == null) {
            return -1;
        }
        final AdInfo2 o1 = item1.getOffer();
        final AdInfo2 o2 = item2.getOffer();
        final long t1 = item1.getTimestamp();
        final long t2 = item2.getTimestamp();
        if (o1 != o2) {
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            final double price1 = effectiveValue(o1);
            final double price2 = effectiveValue(o2);
            // Example: prices 5.0 and 3.0 give Double.compare(3.0, 5.0) = -1, so the 5.0 item
            // comes first; equal prices fall through to the timestamp check.
            if (price1 != price2) {
                return Double.compare(price2, price1);
            }
        }
        // Example: timestamps 100 and 200 give -Long.compare(100, 200) = 1, so the item created at
        // 200 comes first. A result of 0 here makes TreeSet treat the two items as one.
        return -Long.compare(t1, t2);
    }

    protected abstract String createTag();

    protected abstract long keyOf(AdCodeItem key);

    public void add(CacheItem ad) {
        if (ad == null) {
            return;
        }
        final AdCodeItem key = ad.getKey();
        if (key == null) {
            return;
        }
        final long hash = keyOf(key);
        AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ad
                + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash);
        if (!ad.isAdReady()) {
            AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ad
                    + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash);
            return;
        }

        synchronized (this) {
            SortedSet<CacheItem> q = buckets.get(hash);
            if (q == null) {
                // The cache itself is the comparator, so every bucket keeps best-first order.
                q = new TreeSet<>(this);
                buckets.put(hash, q);
            }

            // contains goes through compare, not CacheItem.equals, so an item counts as present
            // when it has the same offer object or the same effective price, and also the same
            // timestamp.
            if (q.contains(ad)) {
                AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ad
                        + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash
                        + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + q.size());
            } else {
                q.add(ad);
                AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ad
                        + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash
                        + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + q.size());
            }
        }
    }

    // Returns the best ready item for the key; items taken along the way are removed
    public CacheItem take(AdCodeItem key) {
        if (key == null) {
            return null;
        }
        final long hash = keyOf(key);
        AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash);

        synchronized (this) {
            final SortedSet<CacheItem> q = buckets.get(hash);
            if (q == null || q.isEmpty()) {
                AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash);
                return null;
            }

            final Iterator<CacheItem> iter = q.iterator();
            while (iter.hasNext()) {
                final CacheItem ad = iter.next();
                // Each visited item is removed before its readiness check, so an item that is no
                // longer ready is dropped rather than skipped.
                iter.remove();
                if (ad == null) {
                    continue;
                }
                if (!ad.isAdReady()) {
                    AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ad
                            + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash
                            + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + q.size());
                } else {
                    AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + ad
                            + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash
                            + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + q.size());
                    return ad;
                }
            }
        }

        // Reached when every item in the bucket was null or not ready; the bucket is now empty but
        // stays in the map.
        AppLog.debug(logTag, MediationCipher.decrypt(new byte[]{}, new byte[]{}) + hash);
        return null;
    }

}
