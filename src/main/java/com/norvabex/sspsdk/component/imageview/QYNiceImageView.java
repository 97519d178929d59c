package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.core.event.SplashCallback;
import com.norvabex.sspsdk.executor.TaskExecutor;
import com.norvabex.sspsdk.net.HttpClient2;
import com.norvabex.sspsdk.util.DensityUtils;
import com.norvabex.sspsdk.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 网络图片: 按地址加载并显示, 结果 (1 成功, 0 失败) 回调给 loadCallback.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QYNiceImageView extends ImageView {
    private SplashCallback<Integer> loadCallback;
    private String imageUrl;

    public QYNiceImageView(Context context) {
        super(context);
    }

    public QYNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadCallback(SplashCallback<Integer> callback) {
        this.loadCallback = callback;
    }

    public void setRounded(boolean rounded) {
        DensityUtils.setCornerRadius(this, rounded ? DensityUtils.dp2px(getContext(), 4) : 0);
    }

    public void setImageUrl(final String url) {
        this.imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            notifyResult(0);
            return;
        }
        TaskExecutor.getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(url, imageUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        }
                        notifyResult(bitmap != null ? 1 : 0);
                    }
                });
            }
        });
    }

    private void notifyResult(int result) {
        if (loadCallback != null) {
            loadCallback.onResult(result);
        }
    }

    private static Bitmap load(String url) {
        HttpURLConnection connection = HttpClient2.request(url, "GET", 5000, null);
        if (connection == null) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error("ssp_image", "load: " + url, e);
            return null;
        } finally {
            connection.disconnect();
        }
    }
}
