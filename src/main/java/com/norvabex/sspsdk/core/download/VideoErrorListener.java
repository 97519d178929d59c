package com.norvabex.sspsdk.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.norvabex.sspsdk.util.Logger;

import java.io.File;

/**
 * APK 下载完成: 打开系统安装界面.
 */
class VideoErrorListener extends ActionHandler {
    private final String path;

    VideoErrorListener(String appName, String path) {
        super(appName);
        this.path = path;
    }

    @Override
    void handle(Context context) {
        if (path == null || !new File(path).exists()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                    : Uri.fromFile(new File(path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("ssp_downloader", "install ", appName, ": ", e);
        }
    }
}
