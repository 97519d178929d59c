/*
 * Copies one bundled asset, whose name comes from pblk.a, to a path built from d_2.dq(context),
 * deleting any existing file there first, and returns a status code. The asset is buffered fully
 * in memory before a single write. 0 means a non-empty copy exists afterwards, 3 means the asset
 * read as empty, and any error returns rc.
 */
package ipc.Pgl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {

    private static final String ASSET_FILE_NAME = (String) pblk.a(16777217, 0, 0L, "", new byte[]{});

    // 返回 0 表示复制成功，3 表示资源为空，出错时返回 rc
    public static int copyAssetToFile(Context context) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        // Starts at 3, so an asset that reads as zero bytes without error returns 3 even though an
        // empty file has been written at the path.
        int result = 3;
        // Error code: 255 by default, switched to 2 once an older copy has been found and deleted,
        // so any later failure returns 2.
        int rc = 255;

        try {
            String path = com.bytedance.sdk.openadsdk.api.plugin.d_2.dq(context).getAbsolutePath() +
                    (String) pblk.a(16777217, 0, 0L, "", new byte[]{}) + ASSET_FILE_NAME;
            File file = new File(path);
            if (file.exists()) {
                rc = 2;
                file.delete();
            }

            inputStream = context.getResources().getAssets().open(ASSET_FILE_NAME);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1.
            for (int len = inputStream.read(buf, 0, buf.length); -1 != len; len = inputStream.read(buf, 0, buf.length)) {
                byteArrayOutputStream.write(buf, 0, len);
            }

            FileOutputStream fos = new FileOutputStream(path);
            fos.write(byteArrayOutputStream.toByteArray());
            fos.close();

            // Only a non-empty copy can give 0: a 10-byte asset written to a fresh path returns 0,
            // and if the file is missing afterwards the result is rc.
            if (byteArrayOutputStream.size() > 0) {
                result = new File(path).exists() ? 0 : rc;
            }
        } catch (Throwable ignore) {
            pblk.a(16777217, 0, 0L, "", new byte[]{});
            // Any Throwable, including a missing asset, becomes rc: 255 normally, or 2 if an old
            // file had already been deleted.
            result = rc;
        } finally {
            // Each stream closes in its own try, so a failure closing one does not skip the other
            // or change the result.
            try {
                if(null != inputStream) {
                    inputStream.close();
                }
            } catch (Throwable ignored){}

            try {
                if (null != byteArrayOutputStream) {
                    byteArrayOutputStream.close();
                }
            } catch (Throwable ignored) {}
        }
        return result;
    }
}
