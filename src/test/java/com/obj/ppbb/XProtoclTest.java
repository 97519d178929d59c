package com.obj.ppbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;

import org.junit.Test;

/** The waterfall messages' protobuf wire format. */
public class XProtoclTest {

    @Test
    public void requestRoundTripsAndResponseSkipsUnknownFields() throws Exception {
        String json = "{\"adType\":4,\"adFuncId\":\"" + "x".repeat(200) + "\"}";
        assertEquals(json, XProtocl.XRequest.parseFrom(XProtocl.XRequest.newBuilder().setReq(json).build().toByteArray()).getReq());

        // field 2 (varint 150), field 1 "ok", field 3 (fixed32)
        byte[] data = {0x10, (byte) 0x96, 0x01, 0x0A, 0x02, 'o', 'k', 0x1D, 1, 2, 3, 4};
        assertEquals("ok", XProtocl.XResponse.parseFrom(data).getResp());
        assertEquals("", XProtocl.XResponse.parseFrom(new byte[0]).getResp());
    }

    @Test
    public void truncatedMessageIsRejected() {
        assertThrows(IOException.class, () -> XProtocl.XResponse.parseFrom(new byte[]{0x0A, 0x05, 'o', 'k'}));
    }
}
