package com.norvabex.sspsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvabex.sspsdk.clickaction.ClickActionHandler;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;
import com.norvabex.sspsdk.util.DensityUtils;

import java.util.Map;

/**
 * 全屏广告: 在全屏对话框中显示素材与关闭按钮; 显示即曝光, 点击素材按广告的点击类型处理.
 */
class QyFullScreenAdImpl implements IQyFullScreenAd {
    private final AdItem adItem;
    private AdInteractionListener listener;
    private Dialog dialog;

    QyFullScreenAdImpl(AdItem adItem) {
        this.adItem = adItem;
    }

    @Override
    public void showAd(final Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        QYNiceImageView image = new QYNiceImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageUrl(adItem.getMaterialUrl());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickEvent event = new ClickEvent.ClickEventBuilder().setClickArea(ClickArea.GRAPHIC).setView(v)
                        .setViewInfo(AdViewUtils.getViewInfo(v)).build();
                AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_CLICK,
                        AdViewUtils.buildClickExtras(event, v));
                if (ClickActionHandler.handleClick(activity, adItem, event) == 4) {
                    AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_DEEPLINK, null);
                }
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.qy_close_black);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_CLOSE, null);
                destroy();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        int size = DensityUtils.dp2px(activity, 30f);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        closeParams.setMargins(size / 2, size / 2, size / 2, size / 2);
        root.addView(close, closeParams);

        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_IMPRESSION, null);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adItem.getExtraParams();
    }

    @Override
    public void destroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
