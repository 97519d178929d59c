package com.prisavia.mediation.api.ad.splash;

import com.prisavia.mediation.banner.AdExtras;

/**
 * 开屏广告请求的自定义参数
 */
public class SplashAd2 extends AdExtras {
}
