// Stand-in for the CSJ SDK's indexed argument list (com.bykv.vk.openvk.api.proto.ValueSet).
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int index);

    <T> T objectValue(int index, Class<T> type);
}
