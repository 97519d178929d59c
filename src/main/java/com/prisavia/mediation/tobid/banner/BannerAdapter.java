/*
 * Loads a banner through the WindMill SDK's WMBannerView and relays its events to the mediation
 * core. doLoad builds a BannerAd from a BannerConfig made from args, attaches the LoadCallback,
 * then calls onCleanup, which creates the view and sends the request. Two listeners, one for
 * banner lifecycle events and one for per-source bidding and loading status, log each event and
 * forward some of them to the base class's notify methods. The AdInfo from the latest refresh or
 * show event is kept and read back by getAdNetworkCode and getAdSource.
 */
package com.prisavia.mediation.tobid.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.mediation.api.AdError;
import com.prisavia.mediation.core.ad.AdStatus;
import com.prisavia.mediation.core.loader.mediation.LoadCallback;
import com.prisavia.mediation.util.AppLog;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;

import java.util.Map;

import config.BannerConfig;
import mediation.loader.AbstractAdLoader;

public final class BannerAdapter extends AbstractAdLoader {
  /**
   * Each call makes a fresh BannerAd. The callback is set before onCleanup because onCleanup can
   * report a failure at once when the ad unit id is empty.
   */
  @Override
  public void doLoad(Context context, Map<String, Object> args, LoadCallback callback) {
      BannerAdapter.BannerAd ad = new BannerAd(context, new BannerConfig(args));
      ad.setListener(callback);
      ad.onCleanup();
  }

  static final class BannerAd extends com.prisavia.mediation.core.ad.BannerAd {

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    /**
     * Created only in onCleanup, so it stays null when the ad unit id is empty, and createAdView
     * then returns null.
     */
    private WMBannerView bannerView;
    /**
     * Only onAdAutoRefreshed and onAdShown assign this, so it stays null until one of them fires.
     */
    private AdInfo adInfo;

    public BannerAd(Context activity, BannerConfig config) {
      super(activity, config);
    }

    private final WMBannerAdListener bannerListener = new WMBannerAdListener() {
      public void onAdAutoRefreshFail(WindMillError windMillError, String s) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + windMillError + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

      }

      // Each refresh replaces adInfo and reports success again, with currency and eCPM read from
      // the new AdInfo.
      public void onAdAutoRefreshed(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        adInfo = info;
        notifyLoadSuccess(info,WindMillAdInfoUtils.getCurrencyType(info), WindMillAdInfoUtils.getEcpm(info));
      }

      public void onAdClicked(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        notifyShow();
      }

      public void onAdClosed(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        notifyClick();
      }

      public void onAdLoadError(WindMillError windMillError, String s) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + windMillError + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Every SDK load error is reported under the single code 1000008, with the SDK error's
        // text as the message.
        notifyFailure(AdError.forCodeAndMessage(1000008, windMillError.toString()));
      }

      public void onAdLoadSuccess(String s) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + s+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Only a string arrives here, so notifyReady gets the fixed values -1 and 0.0 rather than
        // values read from an AdInfo.
        notifyReady(-1, 0.0);
      }

      public void onAdShown(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        adInfo = info;
        // Report the channel's ad object when present, otherwise the banner view itself
        Object creativeObject = info.getChannelObject() != null ? info : bannerView;
        // Currency and eCPM still come from info, even when bannerView is the object reported.
        notifyLoadSuccess(creativeObject,WindMillAdInfoUtils.getCurrencyType(info), WindMillAdInfoUtils.getEcpm(info));
      }
    };

    /**
     * Of these callbacks, only onAdSourceLoadFailed forwards anything; the others just log.
     */
    private final WMAdSourceStatusListener sourceStatusListener = new WMAdSourceStatusListener() {
      public void onAdSourceBiddingFailed(AdInfo info, WMAdapterError wmAdapterError) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + wmAdapterError+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }

      public void onAdSourceBiddingStart(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }

      public void onAdSourceBiddingSuccess(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }

      public void onAdSourceLoadFailed(AdInfo info, WMAdapterError wmAdapterError) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + wmAdapterError+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The AdStatus pairs the failing source's network code and placement id with the adapter's
        // error code and message.
        reportAdSourceLoadFailure(new AdStatus(WindMillAdInfoUtils.getNetworkCode(info), WindMillAdInfoUtils.getPlacementId(info), wmAdapterError.getErrorCode(),wmAdapterError.getMessage()));
      }

      public void onAdSourceLoadStart(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }

      public void onAdSourceLoadSuccess(AdInfo info) {
        AppLog.debug(TAG, StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + info+StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
      }
    };

    @Override
    protected View createAdView() {
      return bannerView;
    }

    @Override
    public boolean isReady() {
      // Returns false until onCleanup has created the view, and also whenever an empty ad unit id
      // stopped creation.
      return bannerView!=null && bannerView.isReady();
    }

    @Override
    protected void destroy() {
      // The view is absent when loading never started, so the null check keeps destroy from
      // failing in that case.
      if (bannerView != null){
        bannerView.destroy();
      }
    }

    @Override
    protected int getAdNetworkCode() {
      // Reflects whichever refresh or show event stored adInfo last.
      return WindMillAdInfoUtils.getNetworkCode(adInfo);
    }

    @Override
    protected String getAdSource() {
      return WindMillAdInfoUtils.getPlacementId(adInfo);
    }

    @Override
    protected void onCleanup() {
      String id = adConfig.getAdUnitId();
      // A null or empty id fails with code 1000009 and creates no view.
      if (TextUtils.isEmpty(id)){
        notifyFailure(AdError.forCode(1000009));
        return;
      }
      bannerView = new WMBannerView(getActivity());
      bannerView.setAutoAnimation(true);
      // Both listeners are attached before loadAd, so no callback from this request can arrive
      // unheard.
      bannerView.setAdListener(bannerListener);
      bannerView.setAdSourceStatusListener(sourceStatusListener);
      WMBannerAdRequest req = new WMBannerAdRequest(id, "", null);
      bannerView.loadAd(req);
    }
  }
}
