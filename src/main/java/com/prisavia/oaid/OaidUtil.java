package com.prisavia.oaid;

/**
 * The util for OAID.
 */
public final class OaidUtil {

    /**
     * Private constructor keeps this class from being instantiated.
     */
    private OaidUtil() {}
}
