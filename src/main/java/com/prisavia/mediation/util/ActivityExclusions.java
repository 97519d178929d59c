/*
 * Checks whether an Activity class is on an exclusion list, in two ways: by hashing its fully
 * qualified name and searching a sorted table of hash values, or by testing the name for a
 * substring from MediationCipher.decrypt. hashString computes the same value as String.hashCode.
 * isListedActivity feeds that hash to containsHash, which runs a binary search over blockedHashes.
 * The ten nameContains methods stand on their own and share no state with the hash path.
 */
package com.prisavia.mediation.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import mediation.app.MediationCipher;

public class ActivityExclusions {
    // Sorted ascending, searched by binary search.
    private static final List<Integer> blockedHashes = new ArrayList<>(NonNullLists.toNonNullList(new Integer[]{-2130094481, -2114089236, -2114089235, -2114089234, -2114089233, -2078045048, -1795607378, -1731699705, -1687418352, -1687418351, -1680465674, -1671715608, -1638377655, -1614440055, -1454275010, -1395778615, -1211808248, -1179852487, -1134454671, -1095759428, -1014237014, -985990281, -985990280, -985990279, -985990278, -985990277, -985990276, -907411716, -859256579, -849204776, -839683826, -682531583, -634018387, -633704159, -592420419, -569295465, -514274573, -501339983, -501339982, -501339981, -501339980, -354568711, -350334299, -350334298, -350334297, -350334296, -350334295, -350334294, -350334293, -350334292, -350334291, -343337664, -341836472, -323280769, -312552780, -311779863, -262365637, -245020443, -216229772, -210192713, -207731435, -61179713, 29608241, 29608242, 37476875, 81335095, 130224469, 139341497, 139659765, 176190076, 208252830, 224088474, 251491772, 322322908, 597137960, 597137961, 599556917, 612107479, 636289663, 636289664, 636289665, 663995293, 701046965, 754051740, 785078178, 811290606, 814717722, 827093107, 858989534, 863724816, 876961258, 891335876, 917443127, 917443128, 976677945, 1031717908, 1057178930, 1099900839, 1099900840, 1223351908, 1265986405, 1383633773, 1403970753, 1464356448, 1583912303, 1594384860, 1594384861, 1594384862, 1594384863, 1594384864, 1594384865, 1609578247, 1619882450, 1705997695, 1740676282, 1826471804, 1874023402, 1881647342, 1890694892, 1958130193, 1968265221, 2024538667, 2111488863}));

    /**
     * Folds each char as h = 31*h + c, and int overflow wraps silently. For "ab" this gives 97*31
     * + 98 = 3105.
     */
    private static int hashString(String s) {
        int len = s.length();
        // Empty input returns 0, the same value the loop would leave, so the early return changes
        // nothing observable.
        if (len <= 0) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < len; i++) {
            h = (h * 31) + s.charAt(i);
        }
        return h;
    }

    /**
     * Binary search that depends on blockedHashes staying in ascending order; an unsorted insert
     * would make present values unfindable. An empty list sets high to -1, skips the loop and
     * returns false.
     */
    private static boolean containsHash(int target) {
        int low = 0;
        int high = blockedHashes.size() - 1;
        while (low <= high) {
            // The unsigned shift halves low + high correctly even if the sum overflows past
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            int midVal = blockedHashes.get(mid).intValue();
            if (midVal < target) {
                low = mid + 1;
            } else if (midVal > target) {
                high = mid - 1;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A null class gives false. Otherwise the hash of getName() (a fully qualified name such as
     * "com.example.MainActivity", with $ before nested class names) is looked up. Any different
     * name that happens to share a listed hash also counts as listed.
     */
    public static boolean isListedActivity(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return containsHash(hashString(clz.getName()));
    }

    /**
     * Every nameContains method below has this shape: null gives false, otherwise a substring test
     * of the fully qualified class name against the string that MediationCipher.decrypt returns
     * for its arguments, which is computed again on each call.
     */
    public static boolean nameContainsFirstToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsSecondToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsThirdToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsFourthToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsFifthToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsSixthToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsSeventhToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsEighthToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsNinthToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    public static boolean nameContainsTenthToken(Class<? extends Activity> clz) {
        if (clz == null) {
            return false;
        }
        return clz.getName().contains(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }
}
