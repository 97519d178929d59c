package com.norvabex.sspsdk.component.webview;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 文本判断、应用安装判断与拉起、deeplink 打开等工具.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isAppInstalled(String packageName) {
        if (isBlank(packageName) || AppContext.getContext() == null) {
            return false;
        }
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        return isAppInstalled(packageName);
    }

    /** 下载 key 为空时不可下载. */
    public static boolean isRestricted(String key) {
        return isBlank(key);
    }

    /** 地址为空时不是可下载的地址. */
    public static boolean isWebViewUrl(String url) {
        return isBlank(url);
    }

    public static boolean isApkNameBlocked(String apkName) {
        return false;
    }

    /**
     * 打开 deeplink; newFlag 时以新任务打开, pkg 非空时限定由该应用处理.
     */
    public static boolean openDeeplink(boolean newFlag, Context context, String link, String pkg) {
        if (isBlank(link) || context == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (!isBlank(pkg)) {
                intent.setPackage(pkg);
            }
            if (newFlag) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ssp_sdk", "openDeeplink: ", e);
            return false;
        }
    }

    public static boolean openDeepLink(boolean newFlag, Context context, String link, String pkg) {
        return openDeeplink(newFlag, context, link, pkg);
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error("ssp_sdk", "launchApp: ", e);
            return false;
        }
    }

    public static String encodeBody(String body) {
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("ssp_download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "ssp_download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void refreshFile(String path) {
        try {
            MediaScannerConnection.scanFile(AppContext.getContext(), new String[]{path}, null, null);
        } catch (Exception e) {
            Logger.error("ssp_sdk", "refreshFile: ", e);
        }
    }
}
