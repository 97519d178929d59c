/*
 * Declares the operations an ad implementation exposes to callers: its ad network data, slot code
 * and placement, a readiness check, showing the ad on its own or handing out its view, an event
 * listener, and release.
 */
package com.prisavia.mediation.core.ad;

import android.view.View;
import android.view.ViewGroup;

import com.prisavia.mediation.api.AdInfo2;
import com.prisavia.mediation.data.AdData;

import mediation.callback.AdEvent;

/**
 * showAd displays the ad by itself, showInto receives a container, and getAdView leaves placing
 * the view to the caller.
 */
public interface AdProvider {
  
  /**
   * 取得广告公司类型
   */
  AdData getAdType();
  
  /**
   * 设置广告位ID
   */
  void setCode(String code);
  
  /**
   * 设置广告位场景
   */
  void setPlacement(String placement);
  
  /**
   * 是否已准备好，可显示广告
   *
   * @return true广告已准备好，否则false
   */
  boolean isReady();
  
  /**
   * 显示广告
   */
  void showAd();
  
  /**
   * 取得广告信息
   */
  AdInfo2 getAdInfo();
  
  /**
   * 启动广告
   */
  void showInto(ViewGroup container);
  
  /**
   * 获取广告View，开发者可以将它嵌套到自己想要的容器中
   */
  View getAdView();
  
  /**
   * 设置广告代理公司事件监听
   */
  void setListener(AdEvent listener);
  
  /**
   * 回收广告
   */
  void recycle();
  
}
