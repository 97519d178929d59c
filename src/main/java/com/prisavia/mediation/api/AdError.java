/*
 * Builds error values that pair an integer code with a text message, and every instance comes from
 * a static factory because all four constructors are private. forCode fills the message from a
 * switch over the 25 codes 1000001 to 1000025 and gives any other code an empty message.
 * forCodeAndMessage and forMessage take caller text, with forMessage and empty() using the code
 * -99999. appendMessage changes the same instance and returns it so calls can be chained, and
 * toString joins code and message between decrypted text pieces.
 */
package com.prisavia.mediation.api;

import android.text.TextUtils;
import mediation.app.MediationCipher;

public final class AdError {

    /**
     * The codes run without gaps from 1000001 to 1000025, and forCode gives a message to exactly
     * this range.
     */
    public static final int ERROR_CODE_1 = 1000001;
    public static final int ERROR_CODE_2 = 1000002;
    public static final int ERROR_CODE_3 = 1000003;
    public static final int ERROR_CODE_4 = 1000004;
    public static final int ERROR_CODE_5 = 1000005;
    public static final int ERROR_CODE_6 = 1000006;
    public static final int ERROR_CODE_7 = 1000007;
    public static final int ERROR_CODE_8 = 1000008;
    public static final int ERROR_CODE_9 = 1000009;
    public static final int ERROR_CODE_10 = 1000010;
    public static final int ERROR_CODE_11 = 1000011;
    public static final int ERROR_CODE_12 = 1000012;
    public static final int ERROR_CODE_13 = 1000013;
    public static final int ERROR_CODE_14 = 1000014;
    public static final int ERROR_CODE_15 = 1000015;
    public static final int ERROR_CODE_16 = 1000016;
    public static final int ERROR_CODE_17 = 1000017;
    public static final int ERROR_CODE_18 = 1000018;
    public static final int ERROR_CODE_19 = 1000019;
    public static final int ERROR_CODE_20 = 1000020;
    public static final int ERROR_CODE_21 = 1000021;
    public static final int ERROR_CODE_22 = 1000022;
    public static final int ERROR_CODE_23 = 1000023;
    public static final int ERROR_CODE_24 = 1000024;
    public static final int ERROR_CODE_25 = 1000025;

    /**
     * Both fields are public and writable, so any holder of an instance can change the code or
     * message after the factory builds it.
     */
    public int code;
    public String message;

    /**
     * Used only by empty(); it takes the same -99999 code as the message-only form but decrypts
     * its own message.
     */
    private AdError() {
        this(-99999, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Stores "" rather than null, so a later appendMessage builds on an empty string: forCode(5)
     * falls to the default case, and appending "timeout" then gives " timeout" with a leading
     * space.
     */
    private AdError(int code) {
        this(code, "");
    }

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Any error built from a message alone shares the code -99999 with empty(), so code alone
     * cannot tell these two apart.
     */
    private AdError(String message) {
        this(-99999, message);
    }

    public static AdError empty() {
        return new AdError();
    }

    /**
     * Each known code gets its own decrypted message, and every result is a new instance, so
     * appending to one never changes another.
     */
    public static AdError forCode(int code) {
        AdError error;
        switch (code) {
            case ERROR_CODE_1:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_2:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_3:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_4:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_5:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_6:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_7:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_8:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_9:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_10:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_11:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_12:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_13:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_14:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_15:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            // These four labels are written as literals equal to ERROR_CODE_16 to ERROR_CODE_19,
            // so the switch still covers the same contiguous range; Java rejects duplicate case
            // values, so the two spellings cannot clash.
            case 1000016:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 1000017:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 1000018:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case 1000019:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_20:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_21:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_22:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_23:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_24:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            case ERROR_CODE_25:
                error = new AdError(code, MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                break;
            // Any code outside the table, including 0 and negative values, keeps the code and gets
            // an empty message.
            default:
                error = new AdError(code);
                break;
        }
        return error;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to the code-only form and the
     * stored message is "" instead of null.
     */
    public static AdError forCodeAndMessage(int code, String message) {
        if (TextUtils.isEmpty(message)) {
            return new AdError(code);
        }

        return new AdError(code, message);
    }

    /**
     * No check is made here, so a null message is stored as given.
     */
    public static AdError forMessage(String message) {
        return new AdError(message);
    }

    /**
     * A null or empty argument leaves the message unchanged; otherwise one space is put before the
     * new text, so "load failed" plus "timeout" becomes "load failed timeout".
     */
    public AdError appendMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.message += (" " + message);
        }
        return this;
    }

    @Override
    public String toString() {
        // Three separately decrypted pieces go before the code, between code and message, and
        // after the message.
        return MediationCipher.decrypt(new byte[]{}, new byte[]{}) + code + MediationCipher.decrypt(new byte[]{}, new byte[]{}) + message + MediationCipher.decrypt(new byte[]{}, new byte[]{});
    }
}
