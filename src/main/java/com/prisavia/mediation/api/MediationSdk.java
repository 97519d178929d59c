/*
 * Static entry point that checks the init arguments and hands them to SdkInitializer, wrapping the
 * caller's listener so each outcome is logged before it is passed on. Every request and show
 * method forwards to AdRequester.request with a fixed type number, 1 for splash, 2 for native, 3
 * for interstitial, 4 for reward and 6 for banner. The request form passes null as the third
 * argument, and the show form passes the caller's ad object or, for banners, an AdRequest. Support
 * checks and the initialized state are delegated as well.
 */
package com.prisavia.mediation.api;

import android.app.Activity;
import android.content.Context;
import com.prisavia.mediation.api.ad.banner.AdRequest;
import com.prisavia.mediation.api.ad.interstitial.InterstitialAd2;
import com.prisavia.mediation.api.ad.nativead.NativeAd2;
import com.prisavia.mediation.api.ad.reward.RewardAd2;
import com.prisavia.mediation.api.ad.splash.SplashAd2;
import com.prisavia.mediation.api.config.MediationConfig2;
import com.prisavia.mediation.init2.AdRequester;
import com.prisavia.mediation.init2.SdkInitializer;
import com.prisavia.mediation.util.ActivityExclusions;
import com.prisavia.mediation.util.AppLog;
import mediation.app.MediationCipher;

public final class MediationSdk {

    // Read during class setup so that MediationApi is initialized first.
    private static final String TAG = MediationApi.SDK_TAG;

    /**
     * Context and config are required, and a null value for either throws IllegalArgumentException
     * before any init work starts; the listener may be null.
     */
    public static void init(Context context,
                            MediationConfig2 mConfig,
                            MediationApi.InitListener listener) {

        if (context == null) {
            throw new IllegalArgumentException(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        if (mConfig == null) {
            throw new IllegalArgumentException(MediationCipher.decrypt(new byte[]{}, new byte[]{}));
        }
        // The application context is passed on, so the initializer gets the app-wide context even
        // when an Activity is given.
        SdkInitializer.init(context.getApplicationContext(), mConfig, new MediationApi.InitListener() {
            @Override
            public void onSuccess() {
                AppLog.debug(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}));
                // Success is logged even when the caller passes no listener; only the forwarding
                // is skipped.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(AdError error) {
                // The AdError is passed as a format argument to the log call, then forwarded
                // unchanged.
                AppLog.errorFormat(MediationCipher.decrypt(new byte[]{}, new byte[]{}), MediationCipher.decrypt(new byte[]{}, new byte[]{}), error);
                if (listener != null) {
                    listener.onFailure(error);
                }
            }
        });
    }

    public static boolean isActivitySupported(Class<? extends Activity> activityClass) {
        // The result of the listed-activity check is returned as is, without any further test
        // here.
        return ActivityExclusions.isListedActivity(activityClass);
    }

    public static boolean isInitialized() {
        return SdkInitializer.isInitialized();
    }

    public static void requestBanner(Activity activity, MediationApi.LoadListener listener) {
        // Passing null as the ad argument is what marks this call as a plain request, as opposed
        // to showBanner.
        AdRequester.request(activity, 6, null, listener);
    }

    public static void showBanner(Activity activity, AdRequest adRequest, MediationApi.LoadListener listener) {
        // Unlike the other show methods, the banner variant passes an AdRequest in the slot where
        // the others pass an ad object.
        AdRequester.request(activity, 6, adRequest, listener);
    }

    public static void requestInterstitial(Activity activity, MediationApi.LoadListener listener) {
        // Type 3 is shared with showInterstitial; the two differ only in the null ad argument.
        AdRequester.request(activity, 3, null, listener);
    }

    public static void showInterstitial(Activity activity, InterstitialAd2 ad, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 3, ad, listener);
    }

    public static void requestNative(Activity activity, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 2, null, listener);
    }

    public static void showNative(Activity activity, NativeAd2 ad, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 2, ad, listener);
    }

    public static void requestReward(Activity activity, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 4, null, listener);
    }

    public static void showReward(Activity activity, RewardAd2 ad, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 4, ad, listener);
    }

    public static void requestSplash(Activity activity, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 1, null, listener);
    }

    public static void showSplash(Activity activity, SplashAd2 ad, MediationApi.LoadListener listener) {
        AdRequester.request(activity, 1, ad, listener);
    }

    public static void setConsentConfig(ConsentConfig config) {
        SdkInitializer.logError(config);
    }
}
