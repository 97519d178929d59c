/*
 * Maps app identifiers to integer category codes by comparing them with seventeen decoded keyword
 * strings, returning -1 when nothing matches. classifyByKeys and classifyByType share one
 * substring order over the first six keywords, while classifyByName uses the remaining keywords
 * plus keywordSecond. Checks run in a fixed order and the first hit wins, so a text containing
 * several keywords gets the code of the earliest check.
 */
package com.prisavia.mediation.util;

import android.text.TextUtils;

import mediation.app.MediationCipher;

import java.util.Locale;

public final class KeywordClassifier {

    /**
     * Decoded once when the class loads and shared by all three classifiers.
     */
    private static final String keywordFirst = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordSecond = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordThird = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordFourth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordFifth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordSixth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordSeventh = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordEighth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordNinth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordTenth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordEleventh = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordTwelfth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordThirteenth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordFourteenth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordFifteenth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordSixteenth = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    private static final String keywordSeventeenth = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * A null or empty value on either side counts as no match; both sides are lowercased with the
     * default locale.
     */
    private static boolean containsIgnoreCase(String text, String findText) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(findText)) {
            return false;
        }
        return text.toLowerCase().contains(findText.toLowerCase());
    }

    public static int classifyByKeys(String appPs, String packName) {
        // Exact matches on appPs come first, in an order that differs from the substring pass
        // below: an appPs equal to keywordSecond returns 0 even if it also contains keywordFirst.
        if (appPs != null) {
            if (appPs.equals(keywordSecond)) {
                return 0;
            } else if (appPs.equals(keywordFirst)) {
                return 1;
            } else if (appPs.equals(keywordFourth)) {
                return 10;
            } else if (appPs.equals(keywordThird)) {
                return 5;
            }
        }
        // Each keyword is tried against both packName and appPs before moving on to the next
        // keyword, so keyword order decides the result, not which argument matched.
        if (containsIgnoreCase(packName, keywordFirst) || containsIgnoreCase(appPs, keywordFirst)) {
            return 1;
        } else if (containsIgnoreCase(packName, keywordFourth) || containsIgnoreCase(appPs, keywordFourth)) {
            return 10;
        } else if (containsIgnoreCase(packName, keywordSecond) || containsIgnoreCase(appPs, keywordSecond)) {
            return 0;
        } else if (containsIgnoreCase(packName, keywordThird) || containsIgnoreCase(appPs, keywordThird)) {
            return 5;
        } else if (containsIgnoreCase(packName, keywordFifth) || containsIgnoreCase(appPs, keywordFifth)) {
            return 30;
        } else if (containsIgnoreCase(packName, keywordSixth) || containsIgnoreCase(appPs, keywordSixth)) {
            return 29;
        } else {
            return -1;
        }
    }

    public static int classifyByName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return -1;
        }
        // These two exact comparisons run before lowercasing, so they are case-sensitive.
        if (appName.equals(keywordSixteenth)) {
            return 18;
        } else if (appName.equals(keywordSeventeenth)) {
            return 17;
        }
        // Lowercased with Locale.US; containsIgnoreCase lowercases again with the default locale.
        appName = appName.toLowerCase(Locale.US);
        if (containsIgnoreCase(appName, keywordEighth)) {
            return 14;
        } else if (containsIgnoreCase(appName, keywordSeventh)) {
            return 15;
        } else if (containsIgnoreCase(appName, keywordNinth)) {
            return 13;
        } else if (containsIgnoreCase(appName, keywordTenth)) {
            return 19;
        } else if (containsIgnoreCase(appName, keywordEleventh)) {
            return 20;
        } else if (containsIgnoreCase(appName, keywordTwelfth) || containsIgnoreCase(appName, keywordThirteenth)) {
            return 21;
        } else if (containsIgnoreCase(appName, keywordFourteenth)) {
            return 22;
        } else if (containsIgnoreCase(appName, keywordSecond)) {
            return 23;
        }
        return -1;
    }

    public static int classifyByType(int type, String appName) {
        // Known type values map directly and ignore appName: type 8 returns 1 whatever the name.
        switch (type) {
            case 6:
                return 13;
            case 22:
                return 5;
            case 28:
                return 10;
            case 15:
                return 0;
            case 8:
                return 1;
            case 101194:
                return 11;
            default:
                // Unknown types fall back to substring checks on appName, in the same order and
                // with the same codes as the substring pass of classifyByKeys.
                if (containsIgnoreCase(appName, keywordFirst)) {
                    return 1;
                } else if (containsIgnoreCase(appName, keywordFourth)) {
                    return 10;
                } else if (containsIgnoreCase(appName, keywordSecond)) {
                    return 0;
                } else if (containsIgnoreCase(appName, keywordThird)) {
                    return 5;
                } else if (containsIgnoreCase(appName, keywordFifth)) {
                    return 30;
                } else if (containsIgnoreCase(appName, keywordSixth)) {
                    return 29;
                }
                return -1;
        }
    }
}
