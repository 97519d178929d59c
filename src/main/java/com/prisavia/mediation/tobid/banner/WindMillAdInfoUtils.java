/*
 * Translates a WindMill AdInfo into the values the mediation layer reports: a network code, a
 * currency type, an eCPM and a placement id. Each public getter accepts a null AdInfo and returns
 * a fallback (-1, 0 or an empty string) instead of throwing. getNetworkCode tries the id table
 * first and uses the name match only when that table gives -1.
 */
package com.prisavia.mediation.tobid.banner;

import android.text.TextUtils;

import com.velrilio.sdk.models.AdInfo;

class WindMillAdInfoUtils {

    // Maps a WindMill network id to the mediation's own network code.
    private static int mapNetworkIdToCode(int networkId) {
        // Ids outside the listed cases give -1: id 1 gives 13, but id 2 gives -1, and
        // getNetworkCode then falls back to the name.
        switch (networkId) {
            case 1:
                return 13;
            case 4:
                return 19;
            case 5:
                return 17;
            case 6:
                return 20;
            case 7:
                return 22;
            case 9:
                return 29;
            case 11:
                return 14;
            case 13:
                return 0;
            case 16:
                return 1;
            case 19:
                return 10;
            case 21:
                return 5;
        }
        return -1;
    }

    public static int getCurrencyType(AdInfo adInfo) {
        if (adInfo == null) return -1;

        if (TextUtils.isEmpty(adInfo.getCurrency())) return -1;

        // The comparison ignores case; the first match returns 1, the second returns 2, and any
        // other currency returns -1.
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(adInfo.getCurrency())) return 1;
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(adInfo.getCurrency())) return 2;
        return -1;
    }

    private static int mapNetworkNameToCode(String networkName) {
        if (TextUtils.isEmpty(networkName)) return -1;

        // The name is lower-cased before the substring test, so a match anywhere in the name
        // yields 30.
        if (networkName.toLowerCase().contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) return 30;

        return -1;
    }

    public static double getEcpm(AdInfo adInfo) {
        if (adInfo == null) return 0;
        String price = adInfo.geteCPM();

        if (TextUtils.isEmpty(price)) return 0;

        // For a non-numeric price such as "abc", parseDouble throws and the exception is
        // swallowed, so callers get 0, just as for a missing price; "12.5" gives 12.5.
        try {
            return Double.parseDouble(price);
        } catch (Exception ignore) {
        }

        return 0;
    }


    public static int getNetworkCode(AdInfo adInfo) {
        if (adInfo == null) return -1;

        int value = mapNetworkIdToCode(adInfo.getNetworkId());
        if (value == -1) {
            value = mapNetworkNameToCode(adInfo.getNetworkName());
        }

        return value;
    }

    public static String getPlacementId(AdInfo adInfo) {
        return adInfo == null ? "" : adInfo.getNetworkPlacementId();
    }

}
