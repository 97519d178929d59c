/*
 * Fallback AdInfo2 returned by BaseAdLoader.getAdInfo when no provider is held. It reports -1 for
 * priority, status and platform id, 0 for price and empty strings for both names, so report fields
 * are never null.
 */
package com.prisavia.mediation.banner;

import com.prisavia.mediation.api.AdInfo2;
import mediation.app.MediationCipher;

public class EmptyAdInfo implements AdInfo2 {
    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public double getPrice() {
        return 0;
    }

    @Override
    public int getStatus() {
        return -1;
    }

    @Override
    public int getPlatformId() {
        return -1;
    }

    @Override
    public String getNetworkName() {
        return "";
    }

    @Override
    public String getCurrency() {
        return "";
    }

    @Override
    public String toString() {
        // Joins priority, price, status, platform id and network name after their labels and
        // closes with a quote and a bracket; currency is not included.
        return MediationCipher.decrypt(new byte[]{}, new byte[]{}) + getPriority() + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + getPrice() + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + getStatus() + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + getPlatformId() + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + getNetworkName() + '\'' + ']';
    }
}
