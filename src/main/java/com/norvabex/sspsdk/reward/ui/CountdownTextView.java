/*
 * Renders a reward countdown label as spanned text. setContent fills the template's %rc token once
 * and stores the second limits. Each refreshText call then puts the remaining seconds into %cd and
 * %wd, appends a gift icon, and adds a clickable 关闭 label once the close time is reached. close
 * freezes the label into an optional prefix plus the close link and blocks any later refresh. The
 * close span is created lazily, once, and shared by both paths.
 */
package com.norvabex.sspsdk.reward.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.util.DensityUtils;

class CountdownTextView extends AppCompatTextView {
    /**
     * Default template: %wd is the wait-time token and %rc the reward-text token; %cd is also
     * recognised for a countdown.
     */
    private String template = "%wd%rc";
    private String rewardText = "可领取奖励";
    /**
     * These defaults match the default template, which has %wd but no %cd. They are recomputed
     * only when setContent receives a non-empty template.
     */
    private boolean showCountdown = false;
    private boolean showWaitTimer = true;

    /**
     * 倒计时秒
     */
    private int cdSeconds = -1;
    /**
     * 等待秒
     */
    private int wdSeconds = -1;
    /**
     * 关闭标签出现时间点
     */
    private int closeSeconds = Integer.MAX_VALUE;
    /**
     * Read directly by CloseClickableSpan, which casts it to OwnerRefListener.
     */
    CountdownListener listener;
    private ClickableSpan closeSpan;
    private final ImageSpan giftSpan;
    /**
     * Set by close; after that refreshText returns at once, so the frozen close label is never
     * overwritten.
     */
    private boolean closed = false;
    private String prefix;

    public CountdownTextView(Context context, AttributeSet set, int defStyle) {
        super(context, null, defStyle);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.qy_gift_for_countdown);
        // Sizes the gift icon to 16dp square; an ImageSpan needs drawable bounds set in order to
        // draw.
        drawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 16f),
                DensityUtils.dp2px(getContext(), 16f));
        giftSpan = new ImageSpan(drawable);
        setHighlightColor(this.getResources().getColor(android.R.color.transparent));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qy_trueview_countdown_color));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.qy_text_corners_bg));
    }

    void setContent(String template, String rewardText, String closeText,
                    int closeSeconds, int cdSeconds, int wdSeconds) {
        if (!TextUtils.isEmpty(template)) {
            this.template = template;
            this.showCountdown = this.template.contains("%cd");
            this.showWaitTimer = this.template.contains("%wd");
        }
        if (!TextUtils.isEmpty(rewardText)) {
            this.rewardText = rewardText;
        }
        this.prefix = closeText;
        // Replaces %rc in the stored template itself, so only %cd and %wd are left for refreshText
        // to fill.
        this.template = this.template.replace("%rc", this.rewardText);
        this.closeSeconds = closeSeconds;
        this.cdSeconds = cdSeconds;
        this.wdSeconds = wdSeconds;
        // Draws the initial state as if no time had elapsed.
        refreshText(0L);

    }

    void refreshText(long time) {
        if (closed) return;
        // time is in milliseconds; integer division floors it to whole seconds, e.g. 4999 ms gives
        // 4.
        long currentTime = time/1000L;
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        String preResult = this.template;
        if (this.showCountdown) {
            // E.g. cdSeconds 15 at 4999 ms shows 11秒后. At or past the limit the token is removed
            // entirely.
            if (cdSeconds > currentTime) {
                preResult = preResult.replace("%cd", (cdSeconds - currentTime) + "秒后");
            } else {
                preResult = preResult.replace("%cd", "");
            }
        }
        if (this.showWaitTimer) {
            if (wdSeconds > currentTime) {
                preResult = preResult.replace("%wd", (wdSeconds - currentTime) + "秒后");
            } else {
                // Unlike %cd, the wait token stays visible as 0秒后 rather than being removed.
                preResult = preResult.replace("%wd", "0秒后");
            }
        }
        // The trailing space is the character that the gift ImageSpan draws over.
        builder.append(preResult).append(" ");
        builder.setSpan(giftSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With the default Integer.MAX_VALUE the close label never appears; closeSeconds of 0 or
        // less shows it immediately.
        if (closeSeconds <= currentTime) {
            builder.append("  |  " + "关闭");
            // The span and LinkMovementMethod are installed only once. LinkMovementMethod is what
            // lets a ClickableSpan receive taps.
            if (closeSpan == null) {
                closeSpan = new CloseClickableSpan(CountdownTextView.this);
                setMovementMethod(LinkMovementMethod.getInstance());
            }
            // The span covers only the last two characters, which are exactly 关闭.
            builder.setSpan(closeSpan, builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    void close() {
        closed = true;
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        // Without a prefix the label is just 关闭.
        if (!TextUtils.isEmpty(this.prefix)) {
            builder.append(this.prefix).append("  |  ");
        }
        builder.append("关闭");
        if (closeSpan == null) {
            closeSpan = new CloseClickableSpan(CountdownTextView.this);
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        builder.setSpan(closeSpan, builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    public void setListener(CountdownTextView.CountdownListener listener) {
        this.listener = listener;
    }

    interface CountdownListener {
    }

}
