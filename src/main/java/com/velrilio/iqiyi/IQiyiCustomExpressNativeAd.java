/*
 * Wraps an IQyBanner as express native ad data: the banner renders itself, so the text and image
 * getters return empty values, the bind and connect methods do nothing, and getExpressAdView hands
 * out the banner's own view. The constructor registers this object as the banner's interaction
 * listener, so banner callbacks arrive here. They are forwarded two ways: to the owning
 * IQiyiNativeAdAdapter for click, show and show-error, and to the listeners stored through
 * setInteractionListener and setMediaListener. Those listeners are plain fields set after
 * construction, so an event that fires before they are set reaches only the adapter. destroy
 * releases the banner.
 */
package com.velrilio.iqiyi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvabex.sspsdk.IQyBanner;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import app.secure.DecryptFacade;

import java.util.Collections;
import java.util.List;

public class IQiyiCustomExpressNativeAd extends WMNativeAdData implements IQyBanner.IAdInteractionListener {

    /**
     * Owning adapter; it gets every click, show and play-error report and supplies the ad info
     * passed to the interaction listener.
     */
    private final IQiyiNativeAdAdapter nativeAdAdapter;
    private final IQyBanner iQyBanner;
    /**
     * Set by setMediaListener; banner play events go to it only when it is non-null.
     */
    private NativeADMediaListener nativeADMediaListener;
    /**
     * Set by setInteractionListener; null means click, exposure, error and render events reach
     * only the adapter.
     */
    private NativeAdInteractionListener adInteractionListener;

    public IQiyiCustomExpressNativeAd(IQiyiNativeAdAdapter nativeAdAdapter, IQyBanner iQyBanner) {
        this.nativeAdAdapter = nativeAdAdapter;
        this.iQyBanner = iQyBanner;
        // The constructor dereferences the banner here, so a null banner fails with
        // NullPointerException before the object exists.
        iQyBanner.setBannerInteractionListener(this);
    }

    @Override
    public void destroy() {
        if (iQyBanner != null) {
            iQyBanner.destroy();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        // An empty or null render type gives 0; otherwise the type is compared with two decoded
        // strings in turn, the first match giving 2 and the second 4, and anything else falls
        // through to 0.
        String type = iQyBanner.getRenderType();
        if (TextUtils.isEmpty(type)) {
            return 0;
        }

        if (DecryptFacade.decryptToString(new byte[]{}, new byte[]{}).equals(type)) {
            return 2;
        }

        if (DecryptFacade.decryptToString(new byte[]{}, new byte[]{}).equals(type)) {
            return 4;
        }

        return 0;
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public View getExpressAdView() {
        if (iQyBanner == null) {
            return null;
        }
        return iQyBanner.getBannerView();
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public List<WMImage> getImageList() {
        return Collections.emptyList();
    }

    @Override
    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    @Override
    public int getInteractionType() {
        return -1;
    }

    @Override
    public int getNetworkId() {
        // Reports the adapter's channel id, or 0 when there is no adapter.
        return nativeAdAdapter != null ? nativeAdAdapter.getChannelId() : 0;
    }

    @Override
    public Object getOriginNativeAdData() {
        return iQyBanner;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public boolean isExpressAd() {
        // Returning true tells callers to display getExpressAdView rather than build a layout from
        // the empty title, description and image getters.
        return true;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public void render() {

    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener adInteractionListener) {
        // Replaces any earlier listener; passing null stops forwarding to it.
        this.adInteractionListener = adInteractionListener;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {

    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {
        this.nativeADMediaListener = nativeADMediaListener;
    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer viewGroup, WMNativeAdRender<? extends View> wmNativeAdRender) {

    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> list, List<View> list1, View view1) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {

    }

    @Override
    public void bindImageViews(Context context, List<ImageView> list, int i) {

    }

    @Override
    public void onAdClick() {
        // The adapter is notified before the listener, and the listener gets the adapter's ad
        // info, so with no adapter the listener is not told either.
        if (nativeAdAdapter != null) {
            nativeAdAdapter.callNativeAdClick(this);
            if (adInteractionListener != null) {
                adInteractionListener.onADClicked(nativeAdAdapter.getAdInFo(this));
            }
        }
    }

    @Override
    public void onAdShow() {
        // Same order as a click: the adapter records the show first, then the listener receives
        // the exposure.
        if (nativeAdAdapter != null) {
            nativeAdAdapter.callNativeAdShow(this);
            if (adInteractionListener != null) {
                adInteractionListener.onADExposed(nativeAdAdapter.getAdInFo(this));
            }
        }
    }

    @Override
    public void onAdStart() {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoStart();
        }
    }

    /**
     * A stop from the banner is reported as a pause.
     */
    @Override
    public void onAdStop() {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoPause();
        }
    }

    @Override
    public void onAdPlayError() {
        // The adapter gets a WMAdapterError with code -1 while the interaction listener gets
        // ERROR_AD_PLAY; the media listener below is notified even when there is no adapter.
        if (nativeAdAdapter != null) {
            WMAdapterError error = new WMAdapterError(-1, DecryptFacade.decryptToString(new byte[]{}, new byte[]{}));
            nativeAdAdapter.callNativeAdShowError(this, error);
            if (adInteractionListener != null) {
                adInteractionListener.onADError(nativeAdAdapter.getAdInFo(this), WindMillError.ERROR_AD_PLAY);
            }
        }

        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoError(WindMillError.ERROR_AD_PLAY);
        }
    }

    @Override
    public void onAdComplete() {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoCompleted();
        }
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onRenderSuccess() {
        // Passes the banner view with its current measured width and height, which Android reports
        // as 0 if the view has not been measured yet.
        if (nativeAdAdapter != null && adInteractionListener != null) {
            adInteractionListener.onADRenderSuccess(nativeAdAdapter.getAdInFo(this), getExpressAdView(), getExpressAdView().getMeasuredWidth(), getExpressAdView().getMeasuredHeight());
        }
    }
}
