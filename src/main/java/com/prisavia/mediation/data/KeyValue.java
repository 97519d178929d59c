/*
 * Immutable pair of strings with a toString that puts decrypted fragments around the key and value
 * and ends with "'}".
 */
package com.prisavia.mediation.data;

import mediation.app.MediationCipher;

/**
 * 只读的键值对条目。
 */
public class KeyValue {
    private final String key;
    private final String value;

    @Override
    public String toString() {
        // The decrypted prefix, key, quote and decrypted separator are chained, then
        // StringBuilders appends the value and the closing "'}". A null key or value prints as
        // "null".
        return StringBuilders.appendAndGet(new StringBuilder().append(MediationCipher.decrypt(new byte[]{}, new byte[]{})).append(key).append('\'').append(MediationCipher.decrypt(new byte[]{}, new byte[]{})), value, "'}");
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return 返回值。
     */
    public String getValue() {
        return value;
    }

    /**
     * @return 返回键名。
     */
    public String getKey() {
        return key;
    }
}
