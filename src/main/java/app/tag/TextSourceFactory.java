package app.tag;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

// 存储信息来源：内部存储的可用与总字节数，"可用/总量"
public final class TextSourceFactory {

    public static TextSource create(Context context) {
        return () -> {
            try {
                StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
                return statFs.getAvailableBytes() + "/" + statFs.getTotalBytes();
            } catch (Exception e) {
                return "";
            }
        };
    }
}
