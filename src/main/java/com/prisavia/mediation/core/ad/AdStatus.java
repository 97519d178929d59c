/*
 * Immutable value that holds an ad status made of a numeric id, a name, a code kept as text, and a
 * message.
 */
package com.prisavia.mediation.core.ad;

import mediation.app.MediationCipher;

public class AdStatus {
    private final int id;
    private final String name;
    private final String code;
    private final String message;

    /**
     * Integer codes are converted with String.valueOf, so 404 is stored as "404" and getCode
     * returns a String for both constructors.
     */
    public AdStatus(int id, String name, int code, String message) {
        this(id, name, String.valueOf(code), message);
    }

    public AdStatus(int id, String name, String code, String message) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Interleaves id, name, code and message between five strings from
        // MediationCipher.decrypt; string concatenation writes a null name, code or message as
        // "null".
        return MediationCipher.decrypt(new byte[]{}, new byte[]{}) + id +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + name +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + code +
                MediationCipher.decrypt(new byte[]{}, new byte[]{}) + message +
                MediationCipher.decrypt(new byte[]{}, new byte[]{});
    }
}
