package com.norvabex.sspsdk.splash;

import android.view.View;

import com.norvabex.sspsdk.IQySplash;
import com.norvabex.sspsdk.adview.AdEventListener;
import com.norvabex.sspsdk.clickaction.ClickActionHandler;
import com.norvabex.sspsdk.clickaction.CountdownTimer;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ClickArea;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.tracking.AdItem;
import com.norvabex.sspsdk.util.AdViewUtils;

import java.util.Map;

/**
 * 开屏广告: 素材显示出来即曝光并开始倒计时; 倒计时结束、点关闭 (跳过) 或点击素材时通知媒体.
 */
class QySplashAd implements IQySplash, AdEventListener {
    private final SplashView splashView;
    private final AdItem adItem;
    private IAdInteractionListener listener;
    private CountdownTimer countdown;
    private boolean shown;
    private boolean finished;

    QySplashAd(SplashView splashView, AdItem adItem) {
        this.splashView = splashView;
        this.adItem = adItem;
        splashView.setListener(this);
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @Override
    public void setSplashInteractionListener(IAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Map<String, String> getAdExtra() {
        return adItem.getExtraParams();
    }

    @Override
    public void onClick(ClickEvent event) {
        if (finished) {
            return;
        }
        if (ClickArea.CLOSE == event.getClickArea()) {
            finish();
            if (listener != null) {
                listener.onAdSkip();
            }
            return;
        }
        AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_CLICK,
                AdViewUtils.buildClickExtras(event, splashView));
        if (ClickActionHandler.handleClick(splashView.getContext(), adItem, event) == 4) {
            AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_DEEPLINK, null);
        }
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /** 1: 素材已显示 (图片加载完成或视频开始播放). */
    @Override
    public void onStatusChanged(int status) {
        if (status != 1 || shown) {
            return;
        }
        shown = true;
        AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_IMPRESSION, null);
        if (listener != null) {
            listener.onAdShow();
        }
        int duration = adItem.getDuration() > 0 ? adItem.getDuration() : 5000;
        splashView.updateCountdown(duration / 1000);
        countdown = new CountdownTimer(duration) {
            @Override
            public void onTick(long millisUntilFinished) {
                splashView.updateCountdown((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                if (!finished) {
                    finish();
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }
            }
        }.start();
    }

    private void finish() {
        finished = true;
        if (countdown != null) {
            countdown.pause();
        }
    }
}
