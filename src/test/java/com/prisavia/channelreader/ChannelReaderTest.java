package com.prisavia.channelreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel written into the APK's signing block, read as the bridge's init reads it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A zip with an APK Signing Block holding the given ID-value pairs before its central directory. */
    private File apk(int id, String value, boolean brokenFooter) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] zipData = zipBytes.toByteArray();
        ByteBuffer eocd = ByteBuffer.wrap(zipData, zipData.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int cdOffset = eocd.getInt(16);

        byte[] valueBytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        int pairsSize = value == null ? 0 : 8 + 4 + valueBytes.length;
        long blockSize = pairsSize + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize);
        if (value != null) {
            block.putLong(4 + valueBytes.length).putInt(id).put(valueBytes);
        }
        block.putLong(brokenFooter ? blockSize + 1 : blockSize);
        block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(zipData, 0, cdOffset);
        out.write(block.array());
        out.write(zipData, cdOffset, zipData.length - cdOffset);
        byte[] apkData = out.toByteArray();
        ByteBuffer.wrap(apkData).order(ByteOrder.LITTLE_ENDIAN).putInt(apkData.length - 22 + 16, cdOffset + block.capacity());

        File file = folder.newFile();
        Files.write(file.toPath(), apkData);
        return file;
    }

    private Context installed(File apk) {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = apk.getPath();
        return context;
    }

    @Test
    public void readsChannelAndBuildNumberFromSigningBlock() throws Exception {
        Context context = installed(apk(0, "{\"channel\":\"huawei\",\"buildNumber\":42}", false));
        ChannelReader.init("Prisavia", 0, 0);
        assertEquals("huawei", ChannelReader.getChannel(context));
        assertEquals(42, ChannelReader.getBuildNumber(context));
    }

    @Test
    public void fallsBackToAppNameWithoutChannelEntry() throws Exception {
        Context context = installed(apk(0x71777777, "{\"channel\":\"other\"}", false));
        ChannelReader.init("Prisavia", 0, 0);
        assertEquals("Prisavia", ChannelReader.getChannel(context));
        assertEquals(0, ChannelReader.getBuildNumber(context));
    }

    @Test
    public void unreadableSigningBlocksGiveNoPayload() throws Exception {
        assertNull(ChannelFileReader.readString(apk(0, "x", true), 0));
        File plainZip = folder.newFile();
        Files.write(plainZip.toPath(), new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        assertNull(ChannelFileReader.readString(plainZip, 0));
    }
}
