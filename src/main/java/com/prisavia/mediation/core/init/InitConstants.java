/*
 * Holds string keys for network init configs: one group produced by MediationCipher.decrypt when
 * the class is first initialized, and plain literal keys of a network's init config.
 */
package com.prisavia.mediation.core.init;

import mediation.app.MediationCipher;

/**
 * Abstract so it cannot be instantiated directly; all of its members are static.
 */
public abstract class InitConstants {

    /**
     * Package-private, so these seven keys are visible only within the init package. Decryption
     * runs once in the static initializer, and an exception there would surface as
     * ExceptionInInitializerError on first use of the class.
     */
    static final String initKeyA = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyB = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyC = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyD = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyE = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyF = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Public keys; because they come from a runtime call they are not compile-time constants, so
     * callers read the field itself rather than an inlined copy.
     */
    public static final String initKeyH = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyI = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyJ = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyK = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyL = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    public static final String initKeyM = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyN = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyO = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    public static final String initKeyP = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyQ = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyR = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyS = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyT = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyU = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String initKeyV = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    // Keys of a network's init config (remote config and SdkInitializer2's base params)
    public static final String KEY_CHANNEL = "channel";
    /**
     * The literal keys are compile-time constants inlined into the classes that use them, so
     * changing one requires recompiling those callers as well.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_DEBUG = "debug";
    public static final String KEY_WX_INSTALLED = "wxInstalled";
    public static final String KEY_WX_APP_ID = "wxAppId";
    public static final String KEY_OPENSDK_VERSION = "opensdkVersion";
    /**
     * The constant's name and its string differ, so lookups must use the constant rather than a
     * string derived from the name.
     */
    public static final String KEY_PRIVACY_CONFIG = "personalizedAds";
    public static final String KEY_ADN_ID = "adnId";
    public static final String KEY_ADN_APP_ID = "adnAppId";
    public static final String KEY_ADN_APP_KEY = "adnAppKey";
    public static final String KEY_ADN_SLOT_ID = "adnSlotId";
    public static final String KEY_CUSTOMER_ID = "customerId";
    public static final String KEY_WX_OPEN_APP_ID = "wxOpenAppId";
}
