// Stand-in for the YSDK self-update dialog (com.tencent.ysdk.shell.framework.selfupdate.UpdateDialog):
// a plain dialog with the title detail, a status line and update/cancel buttons that tell the listener.
package com.tencent.ysdk.shell.framework.selfupdate;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class UpdateDialog extends Dialog {
    UpdateDialogListener listener;
    private final TextView detail;
    private final TextView status;

    UpdateDialog(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        detail = new TextView(activity);
        status = new TextView(activity);
        Button confirm = new Button(activity);
        confirm.setText("更新");
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancel();
        });
        layout.addView(detail);
        layout.addView(status);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
        setOnCancelListener(d -> {
            if (listener != null) listener.onClose();
        });
    }

    void refresh() {
    }

    void setProgress(float progress) {
        status.setText(String.format(java.util.Locale.getDefault(), "%.0f%%", progress));
    }

    void setStatusText(String text) {
        status.setText(text);
    }

    void setTitleDetail(String text) {
        detail.setText(text);
    }

    void showDownloadFailed() {
        status.setText("下载失败");
    }
}
