/*
 * Holds loader-related string keys, each produced by MediationCipher.decrypt once, when the class
 * is first initialized.
 */
package com.prisavia.mediation.core.loader.mediation;

import mediation.app.MediationCipher;

/**
 * Final, so it cannot be subclassed; all of its fields are static.
 */
public final class LoaderConstants {

    /**
     * Package-private: visible only to classes in this loader package.
     */
    static final String loaderKeyA = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String loaderKeyB = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String loaderKeyC = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String loaderKeyD = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String loaderKeyE = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String loaderKeyF = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String loaderKeyG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    /**
     * Public keys; because they come from a runtime call they are not inlined into callers, and an
     * exception from decrypt would make the first access to this class fail with
     * ExceptionInInitializerError.
     */
    public static final String loaderKeyH = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyI = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyJ = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyK = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyL = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    public static final String loaderKeyM = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyN = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyO = MediationCipher.decrypt(new byte[]{}, new byte[]{});

    public static final String loaderKeyP = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyQ = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyR = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    public static final String loaderKeyS = MediationCipher.decrypt(new byte[]{}, new byte[]{});
}
