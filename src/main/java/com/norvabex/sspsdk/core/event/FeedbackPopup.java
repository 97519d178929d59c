package com.norvabex.sspsdk.core.event;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

/**
 * 负反馈弹窗: 选择原因后回调并关闭.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class FeedbackPopup {
    private static final String[] REASONS = {"不感兴趣", "重复出现", "内容质量差"};
    private final Context context;
    private FeedbackListener listener;

    public interface FeedbackListener {
        void onFeedback(int type, String reason);
    }

    public FeedbackPopup(Context context) {
        this.context = context;
    }

    public FeedbackPopup setFeedbackListener(FeedbackListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View anchor) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        final PopupWindow popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < REASONS.length; i++) {
            final int type = i + 1;
            final TextView item = new TextView(context);
            item.setText(REASONS[i]);
            item.setPadding(30, 20, 30, 20);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onFeedback(type, item.getText().toString());
                    }
                }
            });
            content.addView(item);
        }
        popup.showAsDropDown(anchor);
    }
}
