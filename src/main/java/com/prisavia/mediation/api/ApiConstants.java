/*
 * Defines integer codes 1 to 7, -1, 0 and 9 to 11 and 13 to 30, some alias fields that reuse a few
 * of them, and one BigDecimal constant. describeCode maps a code to a string by passing a
 * byte-array pair, chosen by that code's branch, to MediationCipher.decrypt. Numbers 8 and 12 have
 * no constant here, and any code without its own case goes to the default branch.
 */
package com.prisavia.mediation.api;

import java.math.BigDecimal;
import mediation.app.MediationCipher;

/**
 * 常量定义
 */
public class ApiConstants {

    /**
     * These are static final ints with constant initializers, so they are compile-time constants.
     * Callers inline the values and can use them as switch labels, as describeCode does, which
     * means a changed value only reaches callers after they are recompiled.
     */
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;

    /**
     * describeCode has a case for CODE_0 but none for CODE_MINUS_1, so -1 goes to the default
     * branch.
     */
    public static final int CODE_MINUS_1 = -1;
    public static final int CODE_0 = 0;

    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;

    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;

    // 别名（与上面数值一致）
    public static final int CODE_1_ALT = CODE_1;
    /**
     * Each alias is itself a constant expression with the same value. For example,
     * describeCode(CODE_5_ALT) takes the CODE_5 branch, while describeCode(CODE_2_ALT) takes the
     * default branch because CODE_2 has no case.
     */
    public static final int CODE_2_ALT = CODE_2;
    public static final int CODE_1_ALT2 = CODE_1;
    public static final int CODE_2_ALT2 = CODE_2;
    public static final int CODE_1_ALT3 = CODE_1;
    public static final int CODE_5_ALT = CODE_5;
    /**
     * Built from the int 7, so its scale is 0. BigDecimal.equals also compares scale, so this
     * equals new BigDecimal("7") but not new BigDecimal("7.0"), while compareTo reports 0 for
     * both.
     */
    public static final BigDecimal DECIMAL_SEVEN = new BigDecimal(7);

    // ==================== 辅助方法 ====================

    /**
     * 返回编号对应的字符串，未列出的编号返回默认值
     */
    public static String describeCode(int code) {
        // Each branch calls decrypt on every invocation and nothing is cached, so repeated calls
        // with the same code repeat the work. Only the listed constants have their own case. The
        // codes 2, 3, 4, 6, 7, -1, 8 and 12, and any value outside the range, all fall through to
        // default.
        switch (code) {
            case CODE_1:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_5:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_0:
                return MediationCipher.decrypt(new byte[]{}, new byte[]{});
            case CODE_9:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_10:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_11:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_13:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_14:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_15:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_16:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_17:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_18:
                return MediationCipher.decrypt(new byte[]{}, new byte[]{});
            case CODE_19:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_20:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_21:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_22:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_23:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_24:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_25:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_26:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_27:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_28:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_29:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            case CODE_30:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
            // Reached for every int without a matching case label, including negative values and
            // values above 30.
            default:
                return MediationCipher.decrypt(new byte[]{},
                        new byte[]{});
        }
    }
}
