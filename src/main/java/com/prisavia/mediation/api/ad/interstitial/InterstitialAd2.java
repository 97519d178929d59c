package com.prisavia.mediation.api.ad.interstitial;

import com.prisavia.mediation.banner.AdExtras;

/**
 * 插屏广告请求的自定义参数
 */
public class InterstitialAd2 extends AdExtras {
}
