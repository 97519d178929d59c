/*
 * Constant string keys shared by the analytics code: event names, event property keys, common
 * properties, device info and payment properties, each prefixed with a dollar sign.
 * AnalyticsTracker uses APP_FOREGROUND, APP_BACKGROUND, PAGE_SHOW, PAGE_HIDE and INSTALL as
 * events, and PAGE_NAME, PAGE_USED_TIME and APP_USED_TIME as properties. The values are short
 * abbreviated codes, so changing a value changes the key that gets reported, not just a name in
 * code.
 */
package app.events;

/**
 * 事件键名和属性键名字
 */
public interface EventKeys {
    /**
     * 启动 app
     */
    public static final String APP_FOREGROUND = "$app_foreground";
    /**
     * 退出 app
     */
    public static final String APP_BACKGROUND = "$app_background";
    /**
     * 支付
     */
    public static final String PAYMENT = "$payment";
    /**
     * 进入界面
     */
    public static final String PAGE_SHOW = "$page_show";
    /**
     * 离开界面
     */
    public static final String PAGE_HIDE = "$page_hide";
    /**
     * 安装应用
     */
    public static final String INSTALL = "$install";
    /**
     * 登录
     */
    public static final String LOGIN = "$login";
    /**
     * 登出
     */
    public static final String LOGOUT = "$logout";



    /***************************** 事件属性键名*************************************/
    /**
     * 停留时长
     */
    public static final String PAGE_USED_TIME = "$put";
    /**
     * app 使用时长
     */
    public static final String APP_USED_TIME = "$aput";
    /**
     * 会话id
     */
    public static final String SESSION_ID = "$snid";



    /***************************** 公共属性*************************************/
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "$pkg";

    /**
     * Common property key, listed with the package name and channel.
     */
    public static final String APP_PLATFORM = "$aplf";
    /**
     * 渠道id
     */
    public static final String CHANNEL = "$chnl";
    /**
     * app 版本名称
     */
    public static final String APP_VERSION_NAME = "$aver";
    /**
     * app 版本码
     */
    public static final String APP_VERSION_CODE = "$avec";
    /**
     * OAID
     */
    public static final String OAID = "$oaid";

    /**
     * Common property key, listed next to OAID.
     */
    public static final String AAID = "$aaid";

    public static final String ANID = "$anid";



    /***************************** 设备信息 *************************************/
    /**
     * IMEI
     */
    public static final String IMEI = "$imei";
    /**
     * ROM 品牌
     */
    public static final String BRAND = "$brnd";
    /**
     * 机型
     */
    public static final String MODEL = "$modl";
    /**
     * 操作系统版本
     */
    public static final String OS_VERSION = "$osv";


    /**
     * 城市
     */
    public static final String CITY = "$city";

    /**
     * 国家
     */
    public static final String COUNTRY = "$ctry";

    /**
     * Key listed with the city and country properties.
     */
    public static final String THIRD_PLATFORM = "$tplf";


    /***************************** 应用额外附加属性 *************************************/


    /**
     * 页面名称
     */
    public static final String PAGE_NAME = "$page";

    /***************************** 应用业务相关属性 *************************************/
    /**
     * 支付金额/支付币 公共
     */
    public static final String PAY_AMOUNT = "$pamt";

    /**
     * Payment property key, grouped with PAY_AMOUNT.
     */
    public static final String PAY_CURRENCY = "$pcur";

    public static final String PAY_METHOD = "$pmtd";

    public static final String PAY_ITEM = "$pitem";

    public static final String PAY_MON = "$pmon";


}
