package com.norvabex.sspsdk.reward.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.clickaction.DownloadButtonPresenter;
import com.norvabex.sspsdk.component.button.DownloadButtonView;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.ActionType;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;

/**
 * 激励视频的应用卡片: 图标、应用名、标题与行动按钮.
 */
class PortraitCard extends DownloadCardLayout {
    private StateCallback callback;
    private boolean active;
    private final LinearLayout content;

    PortraitCard(@NonNull Context context, AdItem adItem, PageStyleConfig style) {
        super(context, style);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 12f);
        content.setPadding(padding, padding, padding, padding);

        QYNiceImageView icon = new QYNiceImageView(context);
        icon.setRounded(true);
        icon.setImageUrl(adItem.getAppIcon());
        int iconSize = DensityUtils.dp2px(context, 48f);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, padding, 0);
        TextView name = new TextView(context);
        name.setText(adItem.getAppName());
        name.setTextColor(Color.BLACK);
        name.getPaint().setFakeBoldText(true);
        texts.addView(name);
        String titleText = adItem.getCreativeObject().optString("title");
        if (!TextUtils.isEmpty(titleText)) {
            TextView title = new TextView(context);
            title.setText(titleText);
            title.setTextColor(0xff666666);
            title.setSingleLine();
            texts.addView(title);
        }
        content.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        downloadButton = new DownloadButtonView(context);
        downloadButton.setId(R.id.qy_card_download_btn);
        downloadButton.setButtonText(adItem.getButtonTitle());
        downloadButton.setButtonTextColor(Color.WHITE);
        downloadButton.setCornerRadius(DensityUtils.dp2px(context, 4f));
        if (ClickType.DIRECT_DOWNLOAD.equals(adItem.getClickType())) {
            DownloadButtonPresenter presenter = new DownloadButtonPresenter(downloadButton, null);
            presenter.setDownloadInfo(adItem.getClickThroughUrl(), adItem.getCreativeObject().optString("apkName"));
            downloadButton.setPresenter(presenter);
        }
        downloadButton.setOnClickListener(this);
        content.addView(downloadButton, new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 85f),
                DensityUtils.dp2px(context, 32f)));

        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    @Override
    protected void setCallback(StateCallback stateCallback) {
        this.callback = stateCallback;
    }

    @Override
    protected void setActive(boolean set) {
        this.active = set;
    }

    @Override
    protected void onAction(int authorityFlag, ActionType actionType) {
        applyState(authorityFlag == 8 ? card.getEndBtnAnimation() : card.getBtnAnimation());
    }

    @Override
    public void onClick(View v) {
        if (!active || callback == null) {
            return;
        }
        ClickArea area = v == downloadButton ? ClickArea.BUTTON : ClickArea.GRAPHIC;
        callback.onCardClick(new ClickEvent.ClickEventBuilder().setClickArea(area).setView(v)
                .setViewInfo(AdViewUtils.getViewInfo(v)).build());
    }
}
