package com.prisavia.mediation.api.ad.banner;

import com.prisavia.mediation.banner.AdExtras;

/**
 * 横幅广告请求的自定义参数
 */
public class AdRequest extends AdExtras {
}
