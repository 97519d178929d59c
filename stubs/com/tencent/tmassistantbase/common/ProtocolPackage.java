// Stand-in for the TMAssistant JCE codec (com.tencent.tmassistantbase.common.ProtocolPackage). The JCE layer is
// absent: non-empty bytes give an empty object of the class, no bytes give null.
package com.tencent.tmassistantbase.common;

public final class ProtocolPackage {
    public static Object bytes2JceObj(byte[] data, Class<?> type) {
        if (data == null || data.length == 0) return null;
        try {
            return type.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
