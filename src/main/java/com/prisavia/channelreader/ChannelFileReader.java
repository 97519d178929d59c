/*
 * Reads one entry from a file opened read-only. The file's channel goes to
 * AdInfo2.findSigningBlock, whose first element AdInfo2.parseIdValues turns into a map from
 * integer ids to buffers, and the buffer under the requested index is copied out. readString
 * decodes that copy as UTF-8, and any failure or missing index gives null.
 */
package com.prisavia.channelreader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ChannelFileReader {
    public static byte[] readBytes(File file, int index) {
        Map<Integer, ByteBuffer> chunks = loadChunks(file);
        if (chunks == null) return null;

        ByteBuffer byteBuffer = chunks.get(index);
        if (byteBuffer == null) return null;

        return toByteArray(byteBuffer);
    }

    // Returns null when the file cannot be read or parsed; the file is always closed.
    private static Map<Integer, ByteBuffer> loadChunks(File file) {
        RandomAccessFile raf = null;
        FileChannel channel = null;

        try {
            raf = new RandomAccessFile(file, "r");
            channel = raf.getChannel();

            // An IOException or ChannelReaderException from either call lands in an empty catch,
            // so the method reaches the null return.
            return AdInfo2.parseIdValues((ByteBuffer) AdInfo2.findSigningBlock(channel).getFirst());
        } catch (IOException ignored) {
        } catch (ChannelReaderException ignored) {
        } finally {
            try {
                if (channel != null) channel.close();
            } catch (IOException ignored) {
            }
            try {
                if (raf != null) raf.close();
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    private static byte[] toByteArray(ByteBuffer buffer) {
        // Copies only the bytes between position and limit, shifted by arrayOffset; for example,
        // offset 4, position 2 and limit 10 copy array indices 6 to 13, eight bytes. The buffer
        // must be array-backed, and its position stays unchanged.
        byte[] array = buffer.array();
        int offset = buffer.arrayOffset();
        return Arrays.copyOfRange(array, offset + buffer.position(), offset + buffer.limit());
    }

    public static String readString(File file, int index) {
        byte[] bytes = readBytes(file, index);
        if (bytes == null) return null;
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ChannelFileReader() {
    }
}
