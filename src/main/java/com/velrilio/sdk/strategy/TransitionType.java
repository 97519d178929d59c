package com.velrilio.sdk.strategy;

public enum TransitionType {
    NONE,
    RANDOM,
    FADE,
    PUSH,
    MOVEIN,
    REVEAL;
    
    /**
     * An ordinal outside 0..5, e.g. -1 or 6, falls back to NONE instead of throwing.
     */
    public static TransitionType fromOrdinal(int ordinal) {
        for (TransitionType type : TransitionType.values()) {
            if (type.ordinal() == ordinal) {
                return type;
            }
        }
        // Return a default type if the ordinal does not match any values
        return TransitionType.NONE;
    }
}
