package com.prisavia.channelreader;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * APK 签名块（APK Signing Block）的定位与解析。
 * <p>
 * 签名块紧挨在 ZIP 中央目录之前：uint64 块大小，若干 ID-值对（uint64 长度、uint32 ID、值），
 * 再一个 uint64 块大小与 16 字节魔数 "APK Sig Block 42"。
 */
final class AdInfo2 {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_CD_OFFSET_FIELD = 16;
    private static final int EOCD_COMMENT_LENGTH_FIELD = 20;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int FOOTER_SIZE = 24;

    private AdInfo2() {
    }

    /**
     * 找到签名块，返回其 ID-值对区域与签名块在文件中的起始偏移。
     */
    static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException, ChannelReaderException {
        long centralDirOffset = findCentralDirOffset(channel);
        if (centralDirOffset < FOOTER_SIZE) {
            throw new ChannelReaderException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - FOOTER_SIZE, FOOTER_SIZE);
        long sizeInFooter = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new ChannelReaderException("No APK Signing Block before ZIP Central Directory");
        }
        if (sizeInFooter < FOOTER_SIZE || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new ChannelReaderException("APK Signing Block size out of range: " + sizeInFooter);
        }
        long blockOffset = centralDirOffset - sizeInFooter - 8;
        if (blockOffset < 0) {
            throw new ChannelReaderException("APK Signing Block offset out of range: " + blockOffset);
        }
        ByteBuffer block = read(channel, blockOffset, (int) (sizeInFooter + 8));
        if (block.getLong(0) != sizeInFooter) {
            throw new ChannelReaderException("APK Signing Block sizes in header and footer do not match");
        }
        block.position(8);
        block.limit(block.capacity() - FOOTER_SIZE);
        return Pair.of(block.slice().order(ByteOrder.LITTLE_ENDIAN), blockOffset);
    }

    /**
     * 解析签名块中的 ID-值对。
     */
    static Map<Integer, ByteBuffer> parseIdValues(ByteBuffer pairs) throws ChannelReaderException {
        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        pairs.order(ByteOrder.LITTLE_ENDIAN);
        int entry = 0;
        try {
            while (pairs.hasRemaining()) {
                entry++;
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    throw new ChannelReaderException("APK Signing Block entry #" + entry + " size out of range: " + length);
                }
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                ByteBuffer value = pairs.slice();
                value.limit(valueLength);
                idValues.put(id, value);
                pairs.position(pairs.position() + valueLength);
            }
        } catch (BufferUnderflowException e) {
            throw new ChannelReaderException("APK Signing Block entry #" + entry + " truncated", e);
        }
        return idValues;
    }

    private static long findCentralDirOffset(FileChannel channel) throws IOException, ChannelReaderException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new ChannelReaderException("File too small to be a ZIP: " + fileSize);
        }
        int maxCommentLength = (int) Math.min(fileSize - EOCD_MIN_SIZE, 0xffff);
        ByteBuffer tail = read(channel, fileSize - EOCD_MIN_SIZE - maxCommentLength, EOCD_MIN_SIZE + maxCommentLength);
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            int eocd = tail.capacity() - EOCD_MIN_SIZE - commentLength;
            if (tail.getInt(eocd) == EOCD_SIGNATURE
                    && (tail.getShort(eocd + EOCD_COMMENT_LENGTH_FIELD) & 0xffff) == commentLength) {
                return tail.getInt(eocd + EOCD_CD_OFFSET_FIELD) & 0xffffffffL;
            }
        }
        throw new ChannelReaderException("ZIP End of Central Directory record not found");
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        buffer.flip();
        return buffer;
    }
}
