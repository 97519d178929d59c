/*
 * Wraps an IQyNativeAd as self-rendered native ad data: the getters read title, name, button text,
 * icon and cover image URLs from the ad object and map its click-through and template codes to the
 * integer types the caller expects. The constructor registers this object for video events only;
 * bindViewForInteraction passes it as the click and show listener, so click and exposure callbacks
 * can arrive only after views are bound. Each event goes first to the owning IQiyiNativeAdAdapter
 * and then to the listener set through setInteractionListener, while video events go only to the
 * listener set through setMediaListener. connectAdToView does nothing but give the ad the activity
 * it uses for app downloads. destroy releases the ad object.
 */
package com.velrilio.iqiyi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyImage;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.Collections;
import java.util.List;

public class IQiyiCustomNativeAd extends WMNativeAdData implements IQyNativeAd.IQyNativeAdInteractionListener, IQyNativeAd.IQyVideoAdListener {

    /**
     * Owning adapter; clicks and shows are reported to it, and it supplies the ad info passed on
     * to the interaction listener.
     */
    private final IQiyiNativeAdAdapter adAdapter;
    private final IQyNativeAd iQyNativeAd;
    private NativeAdInteractionListener adInteractionListener;
    private NativeADMediaListener nativeADMediaListener;

    public IQiyiCustomNativeAd(IQiyiNativeAdAdapter adapter, IQyNativeAd iQyNativeAd) {
        this.adAdapter = adapter;
        this.iQyNativeAd = iQyNativeAd;
        // Only video callbacks are registered here; click and show callbacks need
        // bindViewForInteraction.
        iQyNativeAd.setAppVideoAdListener(this);
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViewList, View logoLayout) {
        // The root view must be a ViewGroup, or the cast throws ClassCastException; this object is
        // passed as the interaction listener.
        iQyNativeAd.registerViewForInteraction((ViewGroup) view, clickViews, creativeViewList, logoLayout, this);
    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {
        // A null container or a null ad view makes this a no-op.
        if (viewGroup == null) {
            return;
        }

        View adView = iQyNativeAd.getAdView();
        if (adView == null) {
            return;
        }

        // Android throws IllegalStateException when adding a view that still has a parent, so the
        // ad view is first detached from any earlier container, which lets it be re-bound.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        // The media view fills the whole container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(adView, layoutParams);
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> list, int pictype) {

    }

    @Override
    public int getNetworkId() {
        return adAdapter == null ? 0 : adAdapter.getChannelId();
    }

    @Override
    public Object getOriginNativeAdData() {
        return iQyNativeAd;
    }

    @Override
    public void render() {

    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener adInteractionListener) {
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
    public void destroy() {
        if (iQyNativeAd != null) {
            iQyNativeAd.destroy();
        }
    }

    @Override
    public String getTitle() {
        return iQyNativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        // With no icon this returns null, while the image URL list below returns an empty list
        // when there is no cover.
        QyImage icon = iQyNativeAd.getIcon();
        if (icon == null) {
            return null;
        }
        return icon.getHttpUrl();
    }

    @Override
    public String getDesc() {
        // The description comes from the ad's name.
        return iQyNativeAd.getName();
    }

    @Override
    public String getCTAText() {
        return iQyNativeAd.getButtonText();
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public List<String> getImageUrlList() {
        // The list holds at most one URL, the cover image's; without a cover it is empty.
        QyImage coverImage = iQyNativeAd.getCoverImage();
        if (coverImage == null) {
            return Collections.emptyList();
        }

        return Collections.singletonList(coverImage.getHttpUrl());
    }

    @Override
    public List<WMImage> getImageList() {
        return Collections.emptyList();
    }

    @Override
    public int getInteractionType() {
        // Click-through code 0 maps to 2 and 11 maps to 1; any other code, such as 5, maps to 0.
        int type = iQyNativeAd.getClickThroughType();
        if (type == 0) {
            return 2;
        }
        if (type == 11) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getAdPatternType() {
        // Template codes 0, 2 and 5 map to 2, codes 1 and 3 map to 4, code 4 maps to 1, and any
        // other code, such as 7, maps to 0.
        int templateType = iQyNativeAd.getTemplateType();
        switch (templateType) {
            case 0:
            case 2:
                return 2;
            case 1:
                return 4;
            case 3:
                return 4;
            case 4:
                return 1;
            case 5:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer viewGroup, WMNativeAdRender<? extends View> wmNativeAdRender) {
        // Only the activity is used; the container and renderer are ignored.
        iQyNativeAd.setActivityForDownloadApp(activity);
    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }


    @Override
    public void onAdButtonClick(View view, IQyNativeAd iQyNativeAd) {
        // A button click is reported exactly like a click on the ad body, so both count as clicks.
        if (adAdapter != null) {
            adAdapter.callNativeAdClick(this);
            if (adInteractionListener != null) {
                adInteractionListener.onADClicked(adAdapter.getAdInFo(this));
            }
        }
    }

    @Override
    public void onAdClicked(View view, IQyNativeAd iQyNativeAd) {
        // The adapter hears of the click first; the listener is told only when an adapter exists.
        if (adAdapter != null) {
            adAdapter.callNativeAdClick(this);
            if (adInteractionListener != null) {
                adInteractionListener.onADClicked(adAdapter.getAdInFo(this));
            }
        }
    }

    @Override
    public void onAdShow(IQyNativeAd iQyNativeAd) {
        // The adapter records the show, then the listener receives the exposure with the adapter's
        // ad info.
        if (adAdapter != null) {
            adAdapter.callNativeAdShow(this);
            if (adInteractionListener != null) {
                adInteractionListener.onADExposed(adAdapter.getAdInFo(this));
            }
        }
    }

    @Override
    public void onAdClose(IQyNativeAd iQyNativeAd) {

    }

    @Override
    public void onVideoLoad(IQyNativeAd nativeAd) {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoLoad();
        }
    }

    @Override
    public void onVideoError(IQyNativeAd nativeAd, int i, int i2) {
        // The SDK's two error codes are dropped, and every video error is reported as
        // ERROR_AD_PLAY.
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoError(WindMillError.ERROR_AD_PLAY);
        }
    }

    @Override
    public void onVideoAdStartPlay(IQyNativeAd nativeAd) {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoStart();
        }
    }

    @Override
    public void onVideoAdPaused(IQyNativeAd nativeAd) {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoPause();
        }
    }

    @Override
    public void onVideoAdContinuePlay(IQyNativeAd nativeAd) {
        // A continue-play event is reported as a resume, distinct from the first start.
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoResume();
        }
    }

    /**
     * Progress updates are not forwarded.
     */
    @Override
    public void onProgressUpdate(IQyNativeAd nativeAd, long current, long total) {

    }

    @Override
    public void onVideoAdComplete(IQyNativeAd nativeAd) {
        if (nativeADMediaListener != null) {
            nativeADMediaListener.onVideoCompleted();
        }
    }
}
