package com.obj.ppbb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 广告配置接口的协议消息（protobuf 编码）：请求 {@code XRequest { string req = 1; }}，
 * 响应 {@code XResponse { string resp = 1; }}，两者的字符串都是 JSON。
 */
public final class XProtocl {

    private XProtocl() {
    }

    public static final class XRequest {
        private final String req;

        private XRequest(String req) {
            this.req = req;
        }

        public String getReq() {
            return req;
        }

        public byte[] toByteArray() {
            return writeString(req);
        }

        public static XRequest parseFrom(byte[] data) throws IOException {
            return new XRequest(readString(data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String req = "";

            public Builder setReq(String req) {
                this.req = req;
                return this;
            }

            public XRequest build() {
                return new XRequest(req);
            }
        }
    }

    public static final class XResponse {
        private final String resp;

        private XResponse(String resp) {
            this.resp = resp;
        }

        public String getResp() {
            return resp;
        }

        public byte[] toByteArray() {
            return writeString(resp);
        }

        public static XResponse parseFrom(byte[] data) throws IOException {
            return new XResponse(readString(data));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String resp = "";

            public Builder setResp(String resp) {
                this.resp = resp;
                return this;
            }

            public XResponse build() {
                return new XResponse(resp);
            }
        }
    }

    /** 字段 1（length-delimited）；空串按 proto3 规则不写出 */
    private static byte[] writeString(String value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (value != null && !value.isEmpty()) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            out.write(0x0A);
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    /** 读出字段 1，跳过其他字段 */
    private static String readString(byte[] data) throws IOException {
        String value = "";
        int[] pos = {0};
        while (pos[0] < data.length) {
            long tag = readVarint(data, pos);
            int field = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            switch (wireType) {
                case 0:
                    readVarint(data, pos);
                    break;
                case 1:
                    pos[0] += 8;
                    break;
                case 2:
                    int length = (int) readVarint(data, pos);
                    if (length < 0 || pos[0] + length > data.length) {
                        throw new IOException("truncated message");
                    }
                    if (field == 1) {
                        value = new String(data, pos[0], length, StandardCharsets.UTF_8);
                    }
                    pos[0] += length;
                    break;
                case 5:
                    pos[0] += 4;
                    break;
                default:
                    throw new IOException("invalid wire type " + wireType);
            }
        }
        if (pos[0] > data.length) {
            throw new IOException("truncated message");
        }
        return value;
    }

    private static void writeVarint(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    private static long readVarint(byte[] data, int[] pos) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= data.length) {
                throw new IOException("truncated varint");
            }
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IOException("malformed varint");
    }
}
