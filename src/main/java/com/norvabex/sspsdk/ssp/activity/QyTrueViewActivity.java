package com.norvabex.sspsdk.ssp.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.core.event.ClickEvent;
import com.norvabex.sspsdk.pingback.AdEventTracker;
import com.norvabex.sspsdk.pingback.RiskController;
import com.norvabex.sspsdk.reward.ui.TrueViewCard;
import com.norvabex.sspsdk.reward.ui.TrueViewRewardVideoAd;
import com.norvabex.sspsdk.ssp.callback.TrueViewListener;
import com.norvabex.sspsdk.tracking.AdItem;

import java.util.HashMap;

/**
 * 激励视频页: 显示当前广告的 TrueViewCard, 把播放、奖励、点击与关闭交给媒体的监听.
 */
public class QyTrueViewActivity extends Activity implements TrueViewListener {
    private static IQyRewardVideoAd.IAdInteractionListener interactionListener;
    private IQyRewardVideoAd.IAdInteractionListener listener;
    private TrueViewCard card;
    private AdItem adItem;
    private boolean shown;
    private boolean closed;

    public static void setInteractionListener(IQyRewardVideoAd.IAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = interactionListener;
        adItem = TrueViewRewardVideoAd.getCurrentAdInfo();
        QyAdSlot slot = TrueViewRewardVideoAd.getCurrentSlot();
        if (adItem == null || slot == null) {
            onError(3, "ad is empty when showing");
            finish();
            return;
        }
        int orientation = getIntent().getIntExtra("orientation", 1);
        setRequestedOrientation(orientation == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        card = TrueViewCard.builder()
                .setActivity(this)
                .setAdModel(adItem)
                .setAdSlot(slot)
                .setStyle(orientation)
                .setCallback(this)
                .build();
        card.setDialogEnabled(true);
        card.setCardEnabled(true);
        setContentView(card);
    }

    /** 视频开始播放及卡片状态变化时调用; 首次播放时通知曝光. */
    public void updateStatus() {
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow();
        }
    }

    /** 达到奖励时长; 奖励不由服务端校验时在此发放. */
    public void onRewardArrived() {
        if (adItem.getVerifyByServerFlag() != 1) {
            AdEventTracker.getInstance().reportAdEvent(adItem, AdEvent.AD_EVENT_INCENTIVETASK, null);
            onRewardVerify();
        }
    }

    public void onRewardVerify() {
        if (listener != null) {
            HashMap<String, Object> reward = new HashMap<>();
            reward.put("rewardAmount", adItem.getRewardAmount());
            reward.put("risk", RiskController.getInstance().getRiskLevel());
            listener.onRewardVerify(reward);
        }
    }

    public void onVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public void onError(int code, String msg) {
        if (listener != null) {
            listener.onVideoError(code, msg);
        }
    }

    public void onAdClick(ClickEvent clickEvent) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void resumeVideo() {
        if (card != null) {
            card.resumeInteraction();
        }
    }

    public void exit(int reason) {
        closeAd();
    }

    public void closePage() {
        closeAd();
    }

    public void closeAd() {
        if (!closed) {
            closed = true;
            if (listener != null) {
                listener.onAdClose();
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (card != null && card.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (card != null) {
            card.destroy();
        }
        if (!closed && listener != null) {
            closed = true;
            listener.onAdClose();
        }
        super.onDestroy();
    }
}
