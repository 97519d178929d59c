/*
 * Initializes AppUtils with the Application behind any given context.
 */
package app.utils;

import android.app.Application;
import android.content.Context;

import com.prisavia.utils.android.AppUtils;

public class SdkInitializer {
    /**
     * 使用应用的 Application 初始化工具库
     *
     * @param context 应用上下文对象，用于获取应用的Application实例
     */
    public static void init(Context context) {
        // getApplicationContext lets an Activity context work as well; the cast requires that call
        // to return an Application.
        AppUtils.init((Application) context.getApplicationContext());
    }
}
