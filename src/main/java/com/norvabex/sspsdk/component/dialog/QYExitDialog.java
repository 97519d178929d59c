package com.norvabex.sspsdk.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.tracking.AdItem;

/**
 * 激励视频中途退出的挽留弹窗: 继续观看 / 放弃奖励; 未启用时直接退出.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class QYExitDialog {
    private final Activity activity;
    private AdItem adItem;
    private boolean dialogEnabled = true;
    private String exitTitle;
    private OnClickEventListener listener;
    private AlertDialog dialog;

    /** 弹窗上的操作: 继续观看, 取消, 退出, 查看详情. */
    public enum ClickEvent {
        CONTINUE,
        CANCEL,
        EXIT,
        DETAIL
    }

    public interface OnClickEventListener {
        void onClickEvent(QYExitDialog dialog, ClickEvent event,
                com.norvabex.sspsdk.core.event.ClickEvent clickEvent);
    }

    public QYExitDialog(Activity activity) {
        this.activity = activity;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setDialogEnabled(boolean enabled) {
        this.dialogEnabled = enabled;
    }

    public void setExitTitle(String title) {
        this.exitTitle = title;
    }

    public void setExitListener(OnClickEventListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!dialogEnabled) {
            notifyClick(ClickEvent.EXIT);
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(TextUtils.isEmpty(exitTitle) ? "观看完整视频才能获得奖励, 确定退出吗?" : exitTitle)
                .setPositiveButton("继续观看", (d, which) -> notifyClick(ClickEvent.CONTINUE))
                .setNegativeButton("放弃奖励", (d, which) -> notifyClick(ClickEvent.EXIT))
                .setOnCancelListener(d -> notifyClick(ClickEvent.CANCEL))
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void notifyClick(ClickEvent event) {
        if (listener != null) {
            listener.onClickEvent(this, event, null);
        }
    }
}
