package com.norvabex.sspsdk.component.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.clickaction.DownloadButtonPresenter;
import com.norvabex.sspsdk.tracking.AdItem;

/**
 * 下载按钮: 按下载状态显示文案与进度.
 * 状态: 0 未下载, 1 下载中, 2 暂停, 3 失败, 5 已下载, 6 不可下载, 7 已安装.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DownloadButtonView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DownloadButtonListener listener;
    private DownloadButtonPresenter presenter;
    private AdItem adItem;
    private Object downloadInfo;
    private String buttonText = "";
    private int state = 0;
    private int progress = 0;

    /**
     * 按钮与下载数据的绑定者, 按钮挂上/离开窗口时开始/停止监听下载进度.
     */
    public interface DownloadButtonListener {
        void startRequest(DownloadButtonView buttonView);

        void unbind(DownloadButtonView buttonView);
    }

    public DownloadButtonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        background.setColor(0xff0cc465);
        setBackground(background);
        progressPaint.setColor(0x33000000);
    }

    public void setButtonListener(DownloadButtonListener listener) {
        this.listener = listener;
    }

    public DownloadButtonListener getListener() {
        return listener;
    }

    public void setPresenter(DownloadButtonPresenter presenter) {
        this.presenter = presenter;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public void setDownloadInfo(Object downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public Object getDownloadInfo() {
        return downloadInfo;
    }

    public void setButtonText(String text) {
        this.buttonText = text == null ? "" : text;
        updateText();
    }

    public void setButtonTextColor(int color) {
        setTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setNormalColor(int color) {
        setBackgroundColor(color);
    }

    public void setDownloadingColor(int color) {
        progressPaint.setColor((color & 0x00ffffff) | 0x66000000);
    }

    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        updateText();
    }

    public void updateState(int state) {
        setState(state);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        updateText();
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    private void updateText() {
        switch (state) {
            case 1:
                setText(progress + "%");
                break;
            case 2:
                setText("继续下载");
                break;
            case 3:
                setText("重新下载");
                break;
            case 5:
                setText("立即安装");
                break;
            case 7:
                setText("打开");
                break;
            default:
                setText(buttonText);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1 || state == 2) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.startRequest(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.unbind(this);
        }
        super.onDetachedFromWindow();
    }
}
