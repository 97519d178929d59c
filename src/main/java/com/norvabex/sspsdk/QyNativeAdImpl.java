package com.norvabex.sspsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvabex.sspsdk.adview.ImpressionConfig;
import com.norvabex.sspsdk.adview.ImpressionView;
import com.norvabex.sspsdk.clickaction.ClickActionHandler;
import com.norvabex.sspsdk.component.imageview.QYNiceImageView;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;

import java.util.List;
import java.util.Map;

/**
 * 原生(自渲染)广告: 素材交给媒体渲染, SDK 负责曝光检测、点击处理与上报.
 */
class QyNativeAdImpl implements IQyNativeAd {
    private final Context context;
    private final AdItem adItem;
    private Activity activity;
    private IQyVideoAdListener videoAdListener;
    private ImpressionView impressionView;
    private View adView;

    QyNativeAdImpl(Context context, AdItem adItem) {
        this.context = context;
        this.adItem = adItem;
    }

    @Override
    public String getTitle() {
        return adItem.getCreativeObject().optString("title");
    }

    @Override
    public String getName() {
        return adItem.getAppName();
    }

    @Override
    public String getButtonText() {
        return adItem.getButtonTitle();
    }

    @Override
    public QyImage getIcon() {
        return new QyImage(adItem.getAppIcon(), 0, 0);
    }

    @Override
    public QyImage getCoverImage() {
        return new QyImage(adItem.hasBackgroundCover() ? adItem.getBackgroundUrl() : adItem.getMaterialUrl(), 0, 0);
    }

    @Override
    public int getClickThroughType() {
        ClickType type = adItem.getClickType();
        if (ClickType.DEFAULT.equals(type)) {
            return 0;
        } else if (ClickType.DIRECT_DOWNLOAD.equals(type)) {
            return 1;
        } else if (ClickType.DEEPLINK.equals(type)) {
            return 2;
        } else if (ClickType.REGISTRATION.equals(type)) {
            return 3;
        }
        return -1;
    }

    @Override
    public int getTemplateType() {
        return adItem.hasBackgroundCover() ? 2 : 1;
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            QYNiceImageView image = new QYNiceImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageUrl(getCoverImage().getHttpUrl());
            adView = image;
        }
        return adView;
    }

    @Override
    public void render() {
        getAdView();
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View logoView, final IQyNativeAdInteractionListener listener) {
        bindClicks(clickViews, ClickArea.GRAPHIC, listener);
        bindClicks(creativeViews, ClickArea.BUTTON, listener);
        if (impressionView != null) {
            impressionView.release();
        }
        ImpressionConfig config = new ImpressionConfig.ImpressionConfigBuilder().setView(container).build();
        impressionView = new ImpressionView(context, config);
        container.addView(impressionView, new FrameLayout.LayoutParams(1, 1));
        impressionView.setImpressionListener(new ImpressionView.ImpressionListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
            }

            @Override
            public void onAttached() {
            }

            @Override
            public void onDetached() {
            }

            @Override
            public void onImpression(ImpressionConfig impressionConfig) {
                AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_IMPRESSION, null);
                if (listener != null) {
                    listener.onAdShow(QyNativeAdImpl.this);
                }
            }
        });
        impressionView.setTrackingEnabled(true);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> directDownloadViews, View logoView, IQyNativeAdInteractionListener listener) {
        bindClicks(directDownloadViews, ClickArea.BUTTON, listener);
        registerViewForInteraction(container, clickViews, creativeViews, logoView, listener);
    }

    private void bindClicks(List<View> views, final ClickArea area, final IQyNativeAdInteractionListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickEvent event = new ClickEvent.ClickEventBuilder().setClickArea(area).setView(v)
                            .setViewInfo(AdViewUtils.getViewInfo(v)).build();
                    AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_CLICK,
                            AdViewUtils.buildClickExtras(event, v));
                    int action = ClickActionHandler.handleClick(activity != null ? activity : context, adItem, event);
                    if (action == 4) {
                        AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_DEEPLINK, null);
                    }
                    if (listener == null) {
                        return;
                    }
                    if (area == ClickArea.BUTTON) {
                        listener.onAdButtonClick(v, QyNativeAdImpl.this);
                    } else {
                        listener.onAdClicked(v, QyNativeAdImpl.this);
                    }
                }
            });
        }
    }

    @Override
    public void setAppVideoAdListener(IQyVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adItem.getExtraParams();
    }

    @Override
    public void destroy() {
        if (impressionView != null) {
            impressionView.release();
            impressionView = null;
        }
        videoAdListener = null;
    }
}
