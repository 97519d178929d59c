package mediation.callback;

/**
 * 广告事件监听的公共父类型；广告按其具体类型（开屏、插屏、激励、横幅、原生）分发回调。
 */
public interface AdEvent {
}
