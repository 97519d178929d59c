package app.logging;

import android.content.Context;

import com.bytedance.sdk.openadsdk.ats.ATSApi;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

@ATSApi("alog")
public interface AlogApi {
    @ATSMethod(1)
    void init(Context context, JSONObject json);

    @ATSMethod(2)
    void setExecutor(ScheduledExecutorService executor);

    @ATSMethod(3)
    void release();

    @ATSMethod(4)
    void setLevel(int level);

    @ATSMethod(5)
    void uploadLog(Context context,String a,String b);

    @ATSMethod(6)
    void setTag(String tag);

    @ATSMethod(7)
    void flush();

    @ATSMethod(8)
    void logDebugTagged(String tag,String message);

    @ATSMethod(9)
    void logError(String tag,String tag2);

    @ATSMethod(10)
    void logInfo(String tag,String message);

    @ATSMethod(11)
    void logDebug(String tag,String message);

    @ATSMethod(12)
    void logDebugThrowable(String tag ,Throwable throwable);

    @ATSMethod(13)
    void logDebugWithThrowable(String message,String tag,Throwable throwable);

    @ATSMethod(14)
    void logEvent(String tag,String message);

    @ATSMethod(15)
    void logErrorWithThrowable(String message,String tag,Throwable throwable);

    @ATSMethod(16)
    void logThrowable(String tag,Throwable throwable);

    @ATSMethod(17)
    void clearLogs();
}
