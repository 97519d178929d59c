package com.prisavia.mediation.api.ad.nativead;

import com.prisavia.mediation.banner.AdExtras;

/**
 * 原生广告请求的自定义参数
 */
public class NativeAd2 extends AdExtras {
}
