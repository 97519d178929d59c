/*
 * Adapts a Qy native ad to the mediation native ad. The constructor copies the price, cover image
 * and icon URLs, title, button text, source name, and the translated interaction type and image
 * mode into the mediation fields. registerView hands the app's views to the Qy ad and forwards its
 * click and show events. render and onDestroy call the mediation base class first and then pass
 * through to the Qy ad.
 */
package com.prisavia.ad.adplatform.elnoto.adapter.iqiyi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.norvabex.sspsdk.IQyNativeAd;
import com.norvabex.sspsdk.QyImage;

import java.util.List;

public class IQiyiCustomNativeAd extends MediationCustomNativeAd {
    private final IQyNativeAd iQyNativeAd;

    public IQiyiCustomNativeAd(IQyNativeAd iQyNativeAd) {
        this.iQyNativeAd = iQyNativeAd;
        setBiddingPrice(IQiyiAdUtil.parsePrice(iQyNativeAd.getAdExtra()));
        // Cover image and icon are optional, so their URL setters are skipped when the ad has
        // none.
        QyImage coverImage = iQyNativeAd.getCoverImage();
        if (coverImage != null) {
            setImageUrl(coverImage.getHttpUrl());
        }
        setTitle(iQyNativeAd.getTitle());
        setActionText(iQyNativeAd.getButtonText());
        QyImage icon = iQyNativeAd.getIcon();
        if (icon != null) {
            setIconUrl(icon.getHttpUrl());
        }
        setSource(iQyNativeAd.getName());
        setInteractionType(getInteractionType(iQyNativeAd.getClickThroughType()));
        setAdImageMode(getImageMode(iQyNativeAd.getTemplateType()));
    }

    /**
     * Translates the Qy template type to the mediation image mode: 0 and 5 give 3, 1 gives 5, 2
     * gives 16, 3 gives 15, 4 gives 2, and any other value gives -1.
     */
    private int getImageMode(int templateType) {
        if (templateType == 0) {
            return 3;
        }
        if (templateType == 1) {
            return 5;
        }
        if (templateType == 2) {
            return 16;
        }
        if (templateType == 3) {
            return 15;
        }
        if (templateType == 4) {
            return 2;
        }
        if (templateType != 5) {
            return -1;
        }
        return 3;
    }

    /**
     * Translates the Qy click-through type: 0 gives 3, 11 gives 4, 14 gives 2, and any other
     * value, such as 7, gives -1.
     */
    private int getInteractionType(int clickThroughType) {
        if (clickThroughType == 0) {
            return 3;
        }
        if (clickThroughType != 11) {
            return clickThroughType != 14 ? -1 : 2;
        }
        return 4;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    public void onDestroy() {
        super.onDestroy();
        IQyNativeAd nativeAd = this.iQyNativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public void registerView(Activity activity, ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, MediationViewBinder mediationViewBinder) {
        // The base class registers the views first. The Qy ad then gets the activity it uses for
        // app downloads before the same view lists are registered with it, and the argument
        // between the third list and the listener is passed as null.
        super.registerView(activity, viewGroup, list, list2, list3, mediationViewBinder);
        this.iQyNativeAd.setActivityForDownloadApp(activity);
        this.iQyNativeAd.registerViewForInteraction(viewGroup, list, list2, list3, null, new IQyNativeAd.IQyNativeAdInteractionListener() {
            // Button clicks and closes send no mediation callback; only onAdClicked and onAdShow
            // are forwarded.
            public void onAdButtonClick(View view, IQyNativeAd iQyNativeAd) {
            }

            public void onAdClicked(View view, IQyNativeAd iQyNativeAd) {
                IQiyiCustomNativeAd.this.callAdClick();
            }

            public void onAdClose(IQyNativeAd iQyNativeAd) {
            }

            public void onAdShow(IQyNativeAd iQyNativeAd) {
                IQiyiCustomNativeAd.this.callAdShow();
            }
        });
    }

    public void render() {
        // The mediation base render runs before the Qy ad renders.
        super.render();
        IQyNativeAd nativeAd = this.iQyNativeAd;
        if (nativeAd != null) {
            nativeAd.render();
        }
    }
}
