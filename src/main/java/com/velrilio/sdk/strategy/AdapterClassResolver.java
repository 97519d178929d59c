/*
 * Maps an ad strategy to the fully qualified name of the adapter class that should serve it, and a
 * bare channel id to the name of a per-channel proxy class used for initialization. Names are
 * built as plain strings under a package prefix derived from this class's own runtime name by
 * dropping three dotted segments, so adapters are expected in packages such as ".gdt" or ".sigmob"
 * that sit beside the SDK tree. Strategies flagged as custom skip the tables and return class
 * names carried by the strategy itself. Unmatched combinations yield null, never an exception.
 * Nothing here loads or instantiates a class, and the only shared state is static constants.
 */
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMLogUtil;

/**
 * @Description:android广告SDK适配器类名称解析
 */
public class AdapterClassResolver {
    /**
     * Mintegral
     */
    public static final int CHANNEL_MINTEGRAL = 1;
    /**
     * Toutiao 穿山甲
     */
    public static final int CHANNEL_TOUTIAO = 13;
    /**
     * Vungle
     */
    public static final int CHANNEL_VUNGLE = 4;
    /**
     * Applovin
     */
    public static final int CHANNEL_APPLOVIN = 5;
    /**
     * Unity
     */
    public static final int CHANNEL_UNITY = 6;
    /**
     * Ironsource
     */
    public static final int CHANNEL_IRONSOURCE = 7;
    /**
     * huawei
     */
    public static final int CHANNEL_HUAWEI = 25;
    /**
     * Sigmob
     */
    public static final int CHANNEL_SIGMOB = 9;
    /**
     * Admob
     */
    public static final int CHANNEL_ADMOB = 11;
    /**
     * 无对应适配器
     */
    public static final int CHANNEL_RESERVED_12 = 12;
    /**
     * 无对应适配器
     */
    public static final int CHANNEL_RESERVED_15 = 15;
    /**
     * GDT 优量汇
     */
    public static final int CHANNEL_GDT = 16;
    /**
     * 无对应适配器
     */
    public static final int CHANNEL_RESERVED_18 = 18;
    /**
     * KUAISHOU 快手联盟
     */
    public static final int CHANNEL_KUAISHOU = 19;
    /**
     * 氪信
     */
    public static final int CHANNEL_KLEVIN = 20;
    /**
     * BAIDU 百青藤
     */
    public static final int CHANNEL_BAIDU = 21;
    /**
     * GroMore聚合
     */
    public static final int CHANNEL_ELNOTO = 22;
    /**
     * OPPO
     */
    public static final int CHANNEL_OPPO = 23;
    /**
     * vivo
     */
    public static final int CHANNEL_VIVO = 24;

    /**
     * mimo
     */
    public static final int CHANNEL_MIMO = 26;

    /**
     * adscope
     */
    public static final int CHANNEL_ADSCOPE = 27;

    /**
     * Ids 28, 29 and 30 resolve to the ".qumeng", ".taptap" and ".pangle" packages in both
     * switches below. CHANNEL_QUMENG covers ad types 1, 4, 2 and 5 but not 7, so a banner strategy
     * on it resolves to null.
     */
    public static final int CHANNEL_QUMENG = 28;
    /**
     * CHANNEL_TAPTAP is the one channel here without a sub ad type check that still splits banner,
     * splash and interstitial by render type: render type 1 picks the TpNB, TpNS and TpNI classes,
     * any other value the TpBanner, TpSplash and TpInterstitial classes.
     */
    public static final int CHANNEL_TAPTAP = 29;
    /**
     * CHANNEL_PANGLE maps each of the five ad types 1, 4, 2, 5 and 7 to one fixed class, ignoring
     * render type and sub ad type.
     */
    public static final int CHANNEL_PANGLE = 30;
    /**
     * CHANNEL_APPLOVIN_MAX shares the ".applovin" package and, in getAdapterProxyClassName, the
     * same proxy as CHANNEL_APPLOVIN, but getAdapterClassName gives it its own adapter class
     * names. Only ad types 1, 4 and 7 resolve; splash and native give null.
     */
    public static final int CHANNEL_APPLOVIN_MAX = 31;

    /**
     * 使用 Admob 适配器
     */
    public static final int CHANNEL_RESERVED_33 = 33;
    /**
     * 使用 OPPO 适配器
     */
    public static final int CHANNEL_RESERVED_34 = 34;
    /**
     * 美数
     */
    public static final int CHANNEL_MEISHU = 35;
    /**
     * 荣耀
     */
    public static final int CHANNEL_HONOR = 36;
    /**
     * InMobi
     */
    public static final int CHANNEL_INMOBI = 37;
    /**
     * 使用 vivo 适配器
     */
    public static final int CHANNEL_RESERVED_38 = 38;
    /**
     * BILLOWLINK
     */
    public static final int CHANNEL_BILLOWLINK = 39;
    /**
     * 使用 Sigmob 适配器
     */
    public static final int CHANNEL_NONE = 999;

    /**
     * Returns the constant 171 on every call. No method in this class reads it or compares it with
     * any channel id or ad type.
     */
    public static int getVersionCode() {
        return 171;
    }

    /**
     * Returns the constant 2 on every call. No method here reads it, and it plays no part in the
     * ad type comparisons inside getAdapterClassName.
     */
    public static int getAdapterKind() {
        return 2;
    }

    /**
     * 获取广告适配器类名称
     */
    public static String getAdapterClassName(final AdStrategy adStrategy) {
        // A null strategy returns before the log call at the end, so this path leaves no log line.
        // Callers cannot tell it apart from an unmatched channel by the return value alone.
        if (adStrategy == null) {
            return null;
        }
        // A custom strategy's getAdClass() value is returned as is, without a check, without the
        // package prefix and without logging. So a custom adapter can live in any package, and the
        // channel, ad type and render type are ignored on this path.
        if (adStrategy.isCustomAdapter()) {
            return adStrategy.getAdClass();
        }
        // Stays null for every channel and ad type combination that no branch below assigns. That
        // null is logged and returned, so resolution failure is signalled only by a null result.
        String adapterClassName = null;
        // String.split takes a regular expression, so the dot must be escaped. An unescaped "."
        // matches every character and would leave an empty array. This class's name splits into
        // five segments, so the guard below passes and the three trims that follow each find a
        // dot.
        String[] nameArray = AdapterClassResolver.class.getName().split("\\.");
        if (nameArray.length <= 2) {
            return null;
        }
        // Each lastIndexOf and substring pair removes the last dotted segment. Three passes drop
        // the simple class name and two package levels. Deriving the prefix from the runtime name
        // rather than a literal makes the adapter packages follow this class: moving it to a
        // package of a different depth changes every name produced below.
        String adapterPath = AdapterClassResolver.class.getName();
        int end = adapterPath.lastIndexOf(".");
        adapterPath = adapterPath.substring(0, end);// com.velrilio.sdk.strategy

        end = adapterPath.lastIndexOf(".");
        adapterPath = adapterPath.substring(0, end);// com.velrilio.sdk

        end = adapterPath.lastIndexOf(".");
        adapterPath = adapterPath.substring(0, end);// com.velrilio

        // 广告类型: 1 激励, 2 开屏, 4 插屏, 5 原生, 7 banner
        int channel = adStrategy.getChannelId();
        // Dispatch on channel id alone. An id with no case, such as 12, 15, 18 or any unknown
        // value, leaves the name null. Within a case, any ad type outside the branches listed also
        // leaves it null. Example: channel 16, ad type 5 gives the prefix plus
        // ".gdt.GDTNativeAdAdapter".
        switch (channel) {
            // Render type 1 swaps the interstitial, splash and banner classes for their NI, NS and
            // NB variants. Reward and native ignore render type. Example: ad type 4 with render
            // type 1 resolves to ".mtg.MintegralNIAdapter", and with render type 0 to
            // ".mtg.MintegralInterstitialAdapter".
            case CHANNEL_MINTEGRAL:
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".mtg.MintegralRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".mtg.MintegralNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".mtg.MintegralInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {// 开屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".mtg.MintegralNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".mtg.MintegralSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {// 原生
                    adapterClassName = adapterPath + ".mtg.MintegralNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".mtg.MintegralNBAdapter";
                    } else {
                        adapterClassName = adapterPath + ".mtg.MintegralBannerAdapter";
                    }
                }
                break;
            // CHANNEL_SIGMOB and CHANNEL_NONE (999) share one body and resolve to identical names.
            // For ad type 1 the sub ad type is checked first: 4 picks the interstitial pair, 2 the
            // splash pair, and any other value the reward class. So a strategy of ad type 1 can be
            // served by an interstitial or splash adapter.
            case CHANNEL_SIGMOB:
            case CHANNEL_NONE:
                if (adStrategy.getAdType() == 1) {
                    // Example: ad type 1, sub ad type 2, render type 0 resolves to
                    // ".sigmob.SigSplashAdAdapter"; the same with sub ad type 3 resolves to
                    // ".sigmob.SigRewardAdAdapter".
                    if (adStrategy.getSubAdType() == 4) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".sigmob.SigNIAdapter";
                        } else {
                            adapterClassName = adapterPath + ".sigmob.SigInterstitialAdapter";
                        }
                    } else if (adStrategy.getSubAdType() == 2) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".sigmob.SigNSAdapter";
                        } else {
                            adapterClassName = adapterPath + ".sigmob.SigSplashAdAdapter";
                        }
                    } else {// 默认为激励
                        adapterClassName = adapterPath + ".sigmob.SigRewardAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 4) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".sigmob.SigNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".sigmob.SigInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".sigmob.SigNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".sigmob.SigSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {// 原生
                    adapterClassName = adapterPath + ".sigmob.SigNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    // For banners on this channel only render type 1 yields a class. Any other
                    // render type leaves the name null.
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".sigmob.SigNBAdapter";
                    }
                }
                break;
            // CHANNEL_ADMOB and CHANNEL_RESERVED_33 share this body, and the proxy switch pairs
            // them the same way. Only ad types 1, 4 and 7 resolve, each to one class regardless of
            // render type. Splash and native strategies on these ids get null.
            case CHANNEL_ADMOB:
            case CHANNEL_RESERVED_33:
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".admob.AdmobRewardAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".admob.AdmobInterstitialAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    adapterClassName = adapterPath + ".admob.AdmobBannerAdapter";
                }
                break;
            // Follows the same three-level pattern as the Sigmob case: ad type 1 is split by sub
            // ad type 4 and 2 before defaulting to the reward class, and render type 1 picks the
            // NI, NS and NB variants. Unlike Sigmob, a banner with a render type other than 1
            // still resolves, to TouTiaoBannerAdapter.
            case CHANNEL_TOUTIAO:
                if (adStrategy.getAdType() == 1) {// 穿山甲激励
                    if (adStrategy.getSubAdType() == 4) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".toutiao.TouTiaoNIAdapter";
                        } else {
                            adapterClassName = adapterPath + ".toutiao.TouTiaoInterstitialAdapter";
                        }
                    } else if (adStrategy.getSubAdType() == 2) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".toutiao.TouTiaoNSAdapter";
                        } else {
                            adapterClassName = adapterPath + ".toutiao.TouTiaoSplashAdAdapter";
                        }
                    } else {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoRewardVideoAdapter";
                    }
                } else if (adStrategy.getAdType() == 4) {// 穿山甲插屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {// 穿山甲开屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {// 穿山甲原生
                    adapterClassName = adapterPath + ".toutiao.TouTiaoNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoNBAdapter";
                    } else {
                        adapterClassName = adapterPath + ".toutiao.TouTiaoBannerAdapter";
                    }
                }
                break;
            // Each ad type maps to one fixed class; render type and sub ad type are not read on
            // this channel.
            case CHANNEL_MIMO:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".mimo.MiRewardAdAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".mimo.MiInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".mimo.MiSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".mimo.MiNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    adapterClassName = adapterPath + ".mimo.MiBannerAdAdapter";
                }
                break;
            // Only ad types 2, 5 and 4 resolve here. Reward (1) and banner (7) strategies on this
            // channel get null.
            case CHANNEL_ADSCOPE:
                if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".adscope.AdScopeSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".adscope.AdScopeNativeAdAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".adscope.AdScopeInterstitialAdapter";
                }
                break;

            case CHANNEL_QUMENG:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".qumeng.QMRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".qumeng.QMInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".qumeng.QMSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".qumeng.QMNativeAdAdapter";
                }
                break;
            case CHANNEL_TAPTAP:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".taptap.TpRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".taptap.TpNBAdapter";
                    } else {
                        adapterClassName = adapterPath + ".taptap.TpBannerAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".taptap.TpNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".taptap.TpSplashAdapter";
                    }
                } else if (adStrategy.getAdType() == 4) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".taptap.TpNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".taptap.TpInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".taptap.TpNativeAdAdapter";
                }
                break;
            // Pangle follows the same fixed per-type layout as the mimo case, covering all five
            // handled ad types.
            case CHANNEL_PANGLE:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".pangle.PagRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".pangle.PagInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".pangle.PagSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".pangle.PagNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    adapterClassName = adapterPath + ".pangle.PagBannerAdapter";
                }
                break;
            // Class names differ from the CHANNEL_APPLOVIN case below, though both live in the
            // ".applovin" package.
            case CHANNEL_APPLOVIN_MAX:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".applovin.AppLovinMaxRewardAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".applovin.AppLovinMaxInterstitialAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    adapterClassName = adapterPath + ".applovin.AppLovinMaxBannerAdapter";
                }
                break;
            // Five ad types, one fixed class each, with no render type check.
            case CHANNEL_MEISHU:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".meishu.MsRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".meishu.MsInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".meishu.MsSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".meishu.MsNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    adapterClassName = adapterPath + ".meishu.MsBannerAdapter";
                }
                break;
            // Same fixed five-type layout as the case above, under the ".honor" package with the
            // Ry prefix.
            case CHANNEL_HONOR:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".honor.RyRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".honor.RyInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".honor.RySplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".honor.RyNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    adapterClassName = adapterPath + ".honor.RyBannerAdapter";
                }
                break;
            // Only reward, interstitial and banner resolve; splash and native strategies get null.
            case CHANNEL_INMOBI:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".inmobi.ImRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".inmobi.ImInterstitialAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    adapterClassName = adapterPath + ".inmobi.ImBannerAdapter";
                }
                break;
            // Ad types 1, 4, 2 and 5 resolve; banner (7) is not handled, so it yields null.
            case CHANNEL_BILLOWLINK:
                if (adStrategy.getAdType() == 1) {
                    adapterClassName = adapterPath + ".billowlink.BillowRewardAdapter";
                } else if (adStrategy.getAdType() == 4) {
                    adapterClassName = adapterPath + ".billowlink.BillowInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".billowlink.BillowSplashAdapter";
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".billowlink.BillowNativeAdapter";
                }
                break;
            // Like the Admob case, only ad types 1, 4 and 7 resolve, with no render type split.
            case CHANNEL_VUNGLE:// Vungle
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".vungle.VungleRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".vungle.VungleInterstitialAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    adapterClassName = adapterPath + ".vungle.VungleBannerAdapter";
                }
                break;
            // Handles the same three ad types as the Vungle case; class names differ from the
            // CHANNEL_APPLOVIN_MAX case above.
            case CHANNEL_APPLOVIN:// Applovin
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".applovin.AppLovinRewardAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".applovin.AppLovinInterstitialAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    adapterClassName = adapterPath + ".applovin.AppLovinBannerAdapter";
                }
                break;
            // Three ad types, one class each; splash and native give null.
            case CHANNEL_UNITY:// unity
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".unity.UnityAdsRewardVideoAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".unity.UnityAdsInterstitialAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    adapterClassName = adapterPath + ".unity.UnityAdsBannerAdapter";
                }
                break;
            // Only ad types 1 and 4 resolve; banner, splash and native strategies on this channel
            // get null.
            case CHANNEL_IRONSOURCE:// ironsource
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".ironsource.IsRewardAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".ironsource.IsInterstitialAdapter";
                }
                break;
            // CHANNEL_OPPO and CHANNEL_RESERVED_34 share one body, so both ids resolve to the same
            // ".oppo" classes. The proxy switch aliases them the same way.
            case CHANNEL_OPPO:// oppo
            case CHANNEL_RESERVED_34:
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".oppo.OpRewardAdAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".oppo.OpInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {// 开屏
                    adapterClassName = adapterPath + ".oppo.OpSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {// 原生
                    adapterClassName = adapterPath + ".oppo.OpNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    adapterClassName = adapterPath + ".oppo.OpBannerAdapter";
                }
                break;
            // CHANNEL_VIVO and CHANNEL_RESERVED_38 are aliases here, mirroring the proxy switch.
            case CHANNEL_VIVO:// vivo
            case CHANNEL_RESERVED_38:
                if (adStrategy.getAdType() == 1) {// 激励
                    adapterClassName = adapterPath + ".vivo.ViRewardAdAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".vivo.ViInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {// 开屏
                    adapterClassName = adapterPath + ".vivo.ViSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {// 原生
                    adapterClassName = adapterPath + ".vivo.ViNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    adapterClassName = adapterPath + ".vivo.ViBannerAdAdapter";
                }
                break;
            // Same nested pattern as the Toutiao case: ad type 1 defers to sub ad type 4 or 2
            // before falling back to the reward class, and render type 1 selects the NI, NS and NB
            // variants. Banners resolve for every render type.
            case CHANNEL_GDT:
                if (adStrategy.getAdType() == 1) {
                    //激励视频
                    if (adStrategy.getSubAdType() == 4) {
                        // Example: ad type 1, sub ad type 4, render type 1 resolves to
                        // ".gdt.GDTNIAdapter", the same class as a plain interstitial with render
                        // type 1.
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".gdt.GDTNIAdapter";
                        } else {
                            adapterClassName = adapterPath + ".gdt.GDTInterstitialAdapter";
                        }
                    } else if (adStrategy.getSubAdType() == 2) {      //开屏
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".gdt.GDTNSAdapter";
                        } else {
                            adapterClassName = adapterPath + ".gdt.GDTSplashAdAdapter";
                        }
                    } else {
                        adapterClassName = adapterPath + ".gdt.GDTRewardVideoAdapter";
                    }
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".gdt.GDTNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".gdt.GDTInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {// 开屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".gdt.GDTNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".gdt.GDTSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {// 原生
                    adapterClassName = adapterPath + ".gdt.GDTNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".gdt.GDTNBAdapter";
                    } else {
                        adapterClassName = adapterPath + ".gdt.GDTBannerAdapter";
                    }
                }
                break;
            // Mirrors the GDT case exactly, including banners for every render type, under the
            // ".elnoto" package with Gro-prefixed class names.
            case CHANNEL_ELNOTO://ELNOTO 广告
                if (adStrategy.getAdType() == 1) {
                    if (adStrategy.getSubAdType() == 4) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".elnoto.GroNIAdapter";
                        } else {
                            adapterClassName = adapterPath + ".elnoto.GroInterstitialAdapter";
                        }
                    } else if (adStrategy.getSubAdType() == 2) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".elnoto.GroNSAdapter";
                        } else {
                            adapterClassName = adapterPath + ".elnoto.GroSplashAdAdapter";
                        }
                    } else {
                        adapterClassName = adapterPath + ".elnoto.GroRewardAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 4) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".elnoto.GroNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".elnoto.GroInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".elnoto.GroNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".elnoto.GroSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".elnoto.GroNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".elnoto.GroNBAdapter";
                    } else {
                        adapterClassName = adapterPath + ".elnoto.GroBannerAdapter";
                    }
                }
                break;
            // The braces only scope the case body; control still reaches break as in other cases.
            // As with Sigmob, a banner resolves only when render type is 1.
            case CHANNEL_BAIDU: {
                if (adStrategy.getAdType() == 1) {
                    if (adStrategy.getSubAdType() == 4) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".baidu.BdNIAdapter";
                        } else {
                            adapterClassName = adapterPath + ".baidu.BdInterstitialAdapter";
                        }
                    } else if (adStrategy.getSubAdType() == 2) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".baidu.BdNSAdapter";
                        } else {
                            adapterClassName = adapterPath + ".baidu.BdSplashAdAdapter";
                        }
                    } else {
                        adapterClassName = adapterPath + ".baidu.BdRewardAdapter";
                    }
                } else if (adStrategy.getAdType() == 4) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".baidu.BdNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".baidu.BdInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".baidu.BdNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".baidu.BdSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {
                    adapterClassName = adapterPath + ".baidu.BdNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".baidu.BdNBAdapter";
                    }
                }
                break;
            }
            // Five ad types, one class each, with no render type or sub ad type check.
            case CHANNEL_HUAWEI: {
                if (adStrategy.getAdType() == 1) {// 华为激励视频
                    adapterClassName = adapterPath + ".huawei.HwRewardAdAdapter";
                } else if (adStrategy.getAdType() == 4) {// 华为插屏
                    adapterClassName = adapterPath + ".huawei.HwInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {// 华为开屏
                    adapterClassName = adapterPath + ".huawei.HwSplashAdAdapter";
                } else if (adStrategy.getAdType() == 5) {// 华为原生信息流
                    adapterClassName = adapterPath + ".huawei.HwNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// 华为banner
                    adapterClassName = adapterPath + ".huawei.HwBannerAdapter";
                }
                 break;
            }
            // Sub ad type handling matches the GDT case. Banners resolve only for render type 1,
            // as with Baidu and Sigmob.
            case CHANNEL_KUAISHOU: {
                if (adStrategy.getAdType() == 1) {//激励视频
                    if (adStrategy.getSubAdType() == 4) {
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".kuaishou.KuaiShouNIAdapter";
                        } else {
                            adapterClassName = adapterPath + ".kuaishou.KuaiShouInterstitialAdapter";
                        }
                    } else if (adStrategy.getSubAdType() == 2) {      //开屏
                        if (adStrategy.getRenderType() == 1) {
                            adapterClassName = adapterPath + ".kuaishou.KuaiShouNSAdapter";
                        } else {
                            adapterClassName = adapterPath + ".kuaishou.KuaiShouSplashAdAdapter";
                        }
                    } else {
                        adapterClassName = adapterPath + ".kuaishou.KuaiShouRewardVideoAdapter";
                    }

                } else if (adStrategy.getAdType() == 4) {// 快手插屏
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".kuaishou.KuaiShouNIAdapter";
                    } else {
                        adapterClassName = adapterPath + ".kuaishou.KuaiShouInterstitialAdapter";
                    }
                } else if (adStrategy.getAdType() == 2) {
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".kuaishou.KuaiShouNSAdapter";
                    } else {
                        adapterClassName = adapterPath + ".kuaishou.KuaiShouSplashAdAdapter";
                    }
                } else if (adStrategy.getAdType() == 5) {  //信息流
                    adapterClassName = adapterPath + ".kuaishou.KuaiShouNativeAdAdapter";
                } else if (adStrategy.getAdType() == 7) {// banner
                    if (adStrategy.getRenderType() == 1) {
                        adapterClassName = adapterPath + ".kuaishou.KuaiShouNBAdapter";
                    }
                }
                break;
            }
            // Only reward, interstitial and splash resolve; native and banner give null.
            case CHANNEL_KLEVIN: // 氪信
                if (adStrategy.getAdType() == 1) {//激励视频
                    adapterClassName = adapterPath + ".klevin.YkyRewardAdapter";
                } else if (adStrategy.getAdType() == 4) {// 插屏
                    adapterClassName = adapterPath + ".klevin.YkyInterstitialAdapter";
                } else if (adStrategy.getAdType() == 2) {
                    adapterClassName = adapterPath + ".klevin.YkySplashAdAdapter";
                }
                break;
        }
        // Runs for both found and unmatched results; string concatenation prints "null" when
        // nothing matched. The null-strategy and custom-adapter paths return earlier and are not
        // logged.
        WMLogUtil.i(WMLogUtil.TAG, "find " + adStrategy.getName() + " adapter class name " + adapterClassName);
        return adapterClassName;
    }

    /**
     * 支持的渠道返回 39000，否则返回 -1
     */
    public static int checkChannelId(final int channelId) {
        // Returns 39000 for a listed id and -1 otherwise. The list holds every id that has a case
        // in either switch, plus CHANNEL_RESERVED_12, 15 and 18, which have none. So a 39000
        // result does not promise a non-null name from getAdapterClassName or
        // getAdapterProxyClassName. A new channel must be added here as well as in both switches.
        if (channelId == CHANNEL_MINTEGRAL
                || channelId == CHANNEL_SIGMOB
                || channelId == CHANNEL_NONE
                || channelId == CHANNEL_VUNGLE
                || channelId == CHANNEL_APPLOVIN
                || channelId == CHANNEL_UNITY
                || channelId == CHANNEL_IRONSOURCE
                || channelId == CHANNEL_RESERVED_15
                || channelId == CHANNEL_GDT
                || channelId == CHANNEL_ADMOB
                || channelId == CHANNEL_RESERVED_12
                || channelId == CHANNEL_TOUTIAO
                || channelId == CHANNEL_RESERVED_18
                || channelId == CHANNEL_KUAISHOU
                || channelId == CHANNEL_KLEVIN
                || channelId == CHANNEL_BAIDU
                || channelId == CHANNEL_ELNOTO
                || channelId == CHANNEL_OPPO
                || channelId == CHANNEL_VIVO
                || channelId == CHANNEL_HUAWEI
                || channelId == CHANNEL_MIMO
                || channelId == CHANNEL_ADSCOPE
                || channelId == CHANNEL_QUMENG
                || channelId == CHANNEL_TAPTAP
                || channelId == CHANNEL_PANGLE
                || channelId == CHANNEL_APPLOVIN_MAX
                || channelId == CHANNEL_RESERVED_33
                || channelId == CHANNEL_RESERVED_34
                || channelId == CHANNEL_MEISHU
                || channelId == CHANNEL_HONOR
                || channelId == CHANNEL_INMOBI
                || channelId == CHANNEL_RESERVED_38
                || channelId == CHANNEL_BILLOWLINK
        ) {
            return 39000;
        }
        // Any id not listed, such as 0, a negative value, 2, 3, 8, 10, 14, 17 or 32, falls through
        // to -1.
        return -1;
    }

    /**
     * Same guards as getAdapterClassName: a null strategy gives null, and a custom strategy
     * returns getAdInitClass() unchecked and unlogged. Otherwise the name depends only on the
     * channel id.
     */
    public static String getAdapterInitClassName(final AdStrategy adStrategy) {
        if (adStrategy == null) {
            return null;
        }
        if (adStrategy.isCustomAdapter()) {
            return adStrategy.getAdInitClass();
        }
        // Ad type, sub ad type and render type play no part here, so every non-custom strategy on
        // one channel, or on aliased ids such as 23 and 34, resolves to the same proxy class.
        String adapterClassName = getAdapterProxyClassName(adStrategy.getChannelId());
        WMLogUtil.i(WMLogUtil.TAG, "find " + adStrategy.getName() + " adapter init class name " + adapterClassName);
        return adapterClassName;
    }

    /**
     * Public and keyed by a raw channel id, so it can be called without a strategy. It rebuilds
     * the package prefix with the same steps as getAdapterClassName; both must stay in step, or
     * adapters and proxies would be looked up under different prefixes.
     */
    public static String getAdapterProxyClassName(final int channelId) {
        String proxyClassName = null;
        // The escaped dot and three trims work exactly as in getAdapterClassName, leaving the
        // prefix two package levels above this class's package.
        String[] nameArray = AdapterClassResolver.class.getName().split("\\.");
        if (nameArray.length <= 2) {
            return null;
        }
        String adapterPath = AdapterClassResolver.class.getName();
        int end = adapterPath.lastIndexOf(".");
        adapterPath = adapterPath.substring(0, end);// com.velrilio.sdk.strategy

        end = adapterPath.lastIndexOf(".");
        adapterPath = adapterPath.substring(0, end);// com.velrilio.sdk

        end = adapterPath.lastIndexOf(".");
        adapterPath = adapterPath.substring(0, end);// com.velrilio

        // One proxy per channel, with aliases folded together: 23 and 34, 24 and 38, 11 and 33, 5
        // and 31, 9 and 999. Example: id 31 resolves to the prefix plus
        // ".applovin.AppLovinAdapterProxy", the same name as id 5.
        switch (channelId) {
            case CHANNEL_HUAWEI:
                proxyClassName = adapterPath + ".huawei.HwAdapterProxy";
                break;
            case CHANNEL_GDT:
                proxyClassName = adapterPath + ".gdt.GDTAdapterProxy";
                break;
            case CHANNEL_BAIDU:
                proxyClassName = adapterPath + ".baidu.BdAdapterProxy";
                break;
            case CHANNEL_KUAISHOU:
                proxyClassName = adapterPath + ".kuaishou.KuaiShouAdapterProxy";
                break;
            case CHANNEL_KLEVIN:
                proxyClassName = adapterPath + ".klevin.YkyAdapterProxy";
                break;
            case CHANNEL_ELNOTO:
                proxyClassName = adapterPath + ".elnoto.GroAdapterProxy";
                break;
            case CHANNEL_OPPO:
            case CHANNEL_RESERVED_34:
                proxyClassName = adapterPath + ".oppo.OpAdapterProxy";
                break;
            case CHANNEL_VIVO:
            case CHANNEL_RESERVED_38:
                proxyClassName = adapterPath + ".vivo.ViAdapterProxy";
                break;
            case CHANNEL_ADMOB:
            case CHANNEL_RESERVED_33:
                proxyClassName = adapterPath + ".admob.AdmobAdapterProxy";
                break;
            case CHANNEL_TOUTIAO:
                proxyClassName = adapterPath + ".toutiao.TouTiaoAdapterProxy";
                break;
            case CHANNEL_VUNGLE:// vungle
                proxyClassName = adapterPath + ".vungle.VungleAdapterProxy";
                break;
            case CHANNEL_MINTEGRAL:// Mintegral
                proxyClassName = adapterPath + ".mtg.MintegralAdapterProxy";
                break;
            case CHANNEL_APPLOVIN:// Applovin
            case CHANNEL_APPLOVIN_MAX:
                proxyClassName = adapterPath + ".applovin.AppLovinAdapterProxy";
                break;
            case CHANNEL_UNITY:// unity
                proxyClassName = adapterPath + ".unity.UnityAdsAdapterProxy";
                break;
            case CHANNEL_IRONSOURCE:// ironsource
                proxyClassName = adapterPath + ".ironsource.IsAdapterProxy";
                break;
            case CHANNEL_SIGMOB:// Sigmob
            case CHANNEL_NONE:
                proxyClassName = adapterPath + ".sigmob.SigAdapterProxy";
                break;
            case CHANNEL_ADSCOPE:
                proxyClassName = adapterPath + ".adscope.AdScopeAdapterProxy";
                break;
            case CHANNEL_QUMENG:// Qumeng
                proxyClassName = adapterPath + ".qumeng.QMAdapterProxy";
                break;
            case CHANNEL_MIMO:// Mimo
                proxyClassName = adapterPath + ".mimo.MiAdapterProxy";
                break;
            case CHANNEL_TAPTAP:// Taptap
                proxyClassName = adapterPath + ".taptap.TpAdapterProxy";
                break;
            case CHANNEL_PANGLE:// Pangle
                proxyClassName = adapterPath + ".pangle.PagAdapterProxy";
                break;
            case CHANNEL_MEISHU:// Meishu
                proxyClassName = adapterPath + ".meishu.MsAdapterProxy";
                break;
            case CHANNEL_HONOR:// Honor
                proxyClassName = adapterPath + ".honor.RyAdapterProxy";
                break;
            case CHANNEL_INMOBI:// InMobi
                proxyClassName = adapterPath + ".inmobi.ImAdapterProxy";
                break;
            case CHANNEL_BILLOWLINK:// BILLOWLINK
                proxyClassName = adapterPath + ".billowlink.BillowAdapterProxy";
                break;
        }

        // Null for any id without a case, including 12, 15 and 18. This method logs nothing
        // itself; only getAdapterInitClassName logs the result it receives.
        return proxyClassName;
    }
}
