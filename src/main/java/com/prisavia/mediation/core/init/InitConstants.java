package com.prisavia.mediation.core.init;

import mediation.app.MediationCipher;

public abstract class InitConstants {

    static final String initKeyA = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyB = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyC = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyD = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyE = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyF = MediationCipher.decrypt(new byte[]{}, new byte[]{});
    static final String initKeyG = MediationCipher.decrypt(new byte[]{}, new byte[]{});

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
}
