/*
 * Banner adapter that loads one native ad through the Mintegral SDK and renders it as a banner
 * view. loadAd checks the ids and reads an optional size from the server extras. For bidding type
 * 1 it first runs a BidManager bid and passes the returned token on; for other types it goes
 * straight to loadNativeAd. loadNativeAd builds the handler that fits the bidding type; its
 * listener keeps the first Campaign, wraps it in a NativeAdTracker and hands both to a
 * BannerViewManager. The render callbacks set bannerView and report success or failure, so isReady
 * becomes true only after a render succeeds.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obbezo.sdk.logger.SigmobLog;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.widget.BannerViewInteractionListener;
import com.velrilio.sdk.widget.BannerViewManager;

import java.util.List;
import java.util.Map;

public class MintegralNBAdapter extends WMCustomBannerAdapter {
    /**
     * Holds either an MBBidNativeHandler or an MBNativeHandler, depending on the bidding type, so
     * it is typed as Object; it is passed to the NativeAdTracker built in onAdLoaded.
     */
    private Object nativeHandler;
    private Campaign campaign;
    private View bannerView;
    /**
     * Set only when the pre-load bid succeeds; notifyBiddingResult sends no notice while it is
     * null.
     */
    BidResponsed bidResponse;

    private NativeAdTracker adTracker;
    /**
     * The activity from the most recent loadAd; it is the BannerViewManager context, and its
     * application context is used for bid notices.
     */
    private Context context;
    /**
     * Both stay 0 until the server extras supply a non-zero size, and are passed unchanged to
     * BannerViewManager.
     */
    private int adWidth, adHeight;

    /**
     * Clears the campaign and the rendered view so isReady returns false; the handler, tracker and
     * bid response are kept.
     */
    @Override
    public void destroyAd() {
        if (campaign != null) {
            campaign = null;
        }

        if (bannerView != null) {
            bannerView = null;
        }


    }

    @Override
    public View getBannerView() {
        return this.bannerView;
    }

    /**
     * Both fields are set only after onAdLoaded keeps a campaign and onAdRenderSuccess receives a
     * non-null view.
     */
    @Override
    public boolean isReady() {
        return campaign != null && bannerView != null;
    }

    @Override
    public void loadAd(Activity activity, final Map<String, Object> serverExtras, final Map<String, Object> localExtras) {
        try {


            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            // Stored before the id checks, so even a failed load replaces the previous context.
            context = activity;
            final String placementId = (String) localExtras.get("placementId");
            final String unitId = (String) localExtras.get("unitId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + ":" + unitId);


            if (serverExtras != null) {
                try {
                    // Each size must be an Integer. A non-zero value is kept, so 320 sets adWidth
                    // to 320, while 0 leaves the previous value. Any other type throws
                    // ClassCastException, which is caught below; if the width throws, the height
                    // is never read.
                    Object width = serverExtras.get("ad_key_width");
                    if (width != null) {
                        if (((Integer) width) != 0) {
                            this.adWidth = Integer.parseInt(String.valueOf(width));
                        }
                    }


                    Object height = serverExtras.get("ad_key_height");
                    if (height != null) {
                        if (((Integer) height) != 0) {
                            this.adHeight = Integer.parseInt(String.valueOf(height));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // Ids are checked only after the sizes are parsed, so a missing id still fails the
            // load but leaves any parsed size stored.
            if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(unitId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "placementId or unitId is null"));
                return;
            }

            // Bidding type 1 fetches a bid token first and loads only from onSuccessed; a failed
            // bid ends the load at that point.
            if (getBiddingType() == 1) {

                BidManager bidManager = new BidManager(unitId, placementId);

                bidManager.setBidListener(new BidListennning() {
                    @Override
                    public void onFailed(String errorMsg) {

                        SigmobLog.e(MintegralNBAdapter.class.getClass().getSimpleName() + " error" + " " + errorMsg);
                        MintegralNBAdapter.this.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "errorMsg"));

                    }

                    @Override
                    public void onSuccessed(BidResponsed bidResponsed) {

                        // Kept so that notifyBiddingResult can later send the win or loss notice
                        // for this bid.
                        bidResponse = bidResponsed;
                        loadNativeAd(activity, localExtras, unitId, placementId, bidResponsed.getBidToken());
                    }

                });
                bidManager.bid();
            } else {
                // Only bidding type 1 uses the payload, so the other types pass null.
                loadNativeAd(activity, localExtras, unitId, placementId, null);
            }


        } catch (Exception e) {

            // A non-String placementId or unitId, or a null localExtras, ends up here as a load
            // failure carrying the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void notifyBiddingResult(boolean b, String win_pride, Map<String, Object> map) {
        SigmobLog.i(getClass().getSimpleName() + "notifyBiddingResult:" + b + ":" + win_pride);
        // A win sends the win notice; a loss always reports a price that was not the highest.
        // Without a stored bid response or context, nothing is sent.
        if (bidResponse != null && context != null) {
            if (b) {
                bidResponse.sendWinNotice(context.getApplicationContext());
            } else {

                bidResponse.sendLossNotice(context.getApplicationContext(), BidLossCode.bidPriceNotHighest());
            }
        }

    }

    /**
     * Builds the request properties and both listeners, then starts a load on the handler chosen
     * by getBiddingType; any exception while doing so becomes a load failure.
     */
    final void loadNativeAd(final Context context, final Map<String, Object> localExtras, String unitId, String placementId, String payload) {


        try {
            Map<String, Object> longADmap = MBNativeHandler.getNativeProperties(unitId, placementId);
            // Fixes the request at one ad with 720x480 video support, so onAdLoaded expects at
            // most one campaign.
            longADmap.put("ad_num", 1);// only return 1 ad
            longADmap.put("native_video_width", 720);
            longADmap.put("native_video_height", 480);
            longADmap.put("videoSupport", true);


            NativeListener.NativeAdListener listener = new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> list, int template) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdLoaded()");

                    if (list != null && !list.isEmpty()) {
                        // Only the first campaign is used, and it replaces any earlier one.
                        MintegralNBAdapter.this.campaign = list.get(0);

                        // The tracker is built before the view manager because the manager
                        // receives it; nativeHandler is already set, since each branch below
                        // assigns it before loading.
                        adTracker = new NativeAdTracker(nativeHandler, campaign,
                                localExtras, null, getChannelId(), getBiddingType());

                        BannerViewManager bannerViewManager = new BannerViewManager(MintegralNBAdapter.this.context, adWidth, adHeight,
                                adTracker, localExtras, new BannerViewInteractionListener() {
                            @Override
                            public void onAdRenderSuccess(View view) {

                                // A success callback with a null view is still reported as a load
                                // failure, so isReady never sees a null bannerView.
                                if (view != null) {
                                    bannerView = view;
                                    callLoadSuccess();

                                } else {
                                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "onAdRenderSuccess view is null"));
                                }


                            }

                            @Override
                            public void onAdRenderError(WMAdapterError wmError) {

                                callLoadFail(wmError);

                            }

                            @Override
                            public void onAdShow() {
                                callBannerAdShow();
                            }

                            @Override
                            public void onAdClick() {
                                callBannerAdClick();
                            }

                            @Override
                            public void onAdClose() {

                                // Detaches the view from its parent before reporting the close; a
                                // failure here is only printed, and the close is reported anyway.
                                try {
                                    if (bannerView != null) {
                                        if (bannerView.getParent() != null) {
                                            ViewParent parent = bannerView.getParent();
                                            if (parent instanceof ViewGroup) {
                                                ((ViewGroup) parent).removeView(bannerView);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                callBannerAdClosed();
                            }

                            @Override
                            public void onAdShowError(WMAdapterError wmError) {
                                callBannerAdShowError(wmError);
                            }
                        });


                        // The render outcome comes back through the interaction listener above,
                        // which sets bannerView and reports the load result.
                        bannerViewManager.render();

                    } else {


                        // An empty or null list fails the load, and the unit id is added to the
                        // message.
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + unitId));

                    }

                }

                @Override
                public void onAdLoadError(String message) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdLoadError " + message);
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), message));

                }

                @Override
                public void onAdFramesLoaded(List<Frame> list) {
                    // Frame results are only logged and are not used by this adapter.
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdFramesLoaded()");
                }

                @Override
                public void onLoggingImpression(int adSourceType) {
                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + "-----------onLoggingImpression---------:" + adSourceType);


                    // adTracker is null until a campaign has been loaded, so an earlier impression
                    // is only logged.
                    if (adTracker != null) {
                        adTracker.trackImpression();
                    }


                }

                @Override
                public void onAdClick(Campaign campaign) {

                    SigmobLog.i(MintegralNBAdapter.class.getClass().getSimpleName() + " onAdClick()");

                    // A click is tracked only when it belongs to the campaign kept in onAdLoaded.
                    if (MintegralNBAdapter.this.campaign != null && MintegralNBAdapter.this.campaign.equals(campaign)) {


                        if (adTracker != null) {
                            adTracker.trackClick();
                        }
                    }
                }
            };


            // Every callback only logs; the adapter keeps no download or redirection state.
            NativeListener.NativeTrackingListener lister1 = new NativeListener.NativeTrackingListener() {


                @Override
                public void onDownloadStart(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadStart---------");
                }

                @Override
                public void onDownloadProgress(int i) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadProgress---------");
                }

                @Override
                public void onStartRedirection(Campaign campaign, String s) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onStartRedirection---------");
                }

                @Override
                public void onFinishRedirection(Campaign campaign, String s) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onFinishRedirection---------");
                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String s) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onRedirectionFailed---------");
                }

                @Override
                public void onDownloadFinish(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onDownloadFinish---------");
                }

                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onInterceptDefaultLoadingDialog---------");
                    // Returning false leaves the SDK's default loading dialog in place.
                    return false;
                }

                @Override
                public void onShowLoading(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");
                }

                @Override
                public void onDismissLoading(Campaign campaign) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onAdFramesLoaded---------");
                }


            };

            // Type 0 bid-loads with getHbResponseStr(), type 1 with the token from BidManager, and
            // any other value uses a plain MBNativeHandler.load(). Each branch stores the handler
            // in the field before loading, so the listener can pass it to the tracker.
            int biddingType = getBiddingType();
            if (biddingType == 0) {
                MBBidNativeHandler nativeHandler = new MBBidNativeHandler(longADmap, context);
                MintegralNBAdapter.this.nativeHandler = nativeHandler;
                nativeHandler.setAdListener(listener);
                nativeHandler.setTrackingListener(lister1);
                nativeHandler.bidLoad(getHbResponseStr());
            } else if (biddingType == 1) {
                MBBidNativeHandler nativeHandler = new MBBidNativeHandler(longADmap, context);
                MintegralNBAdapter.this.nativeHandler = nativeHandler;
                nativeHandler.setAdListener(listener);
                nativeHandler.setTrackingListener(lister1);
                nativeHandler.bidLoad(payload);

            } else {


                MBNativeHandler nativeHandler = new MBNativeHandler(longADmap, context);
                MintegralNBAdapter.this.nativeHandler = nativeHandler;
                nativeHandler.setAdListener(listener);
                nativeHandler.setTrackingListener(lister1);
                nativeHandler.load();

            }


        } catch (Exception e) {

            // Covers failures while building properties, creating the handler or starting the
            // load; these are reported the same way as load errors from the SDK callback.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));


        }


    }


}
