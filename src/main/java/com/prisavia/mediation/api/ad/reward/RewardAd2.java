package com.prisavia.mediation.api.ad.reward;

import com.prisavia.mediation.banner.AdExtras;

/**
 * 激励广告请求的自定义参数
 */
public class RewardAd2 extends AdExtras {
}
