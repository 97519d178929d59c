package network;

/**
 * 运营商与网络类型信息。
 */
public interface NetworkInfoProvider {

    /**
     * SIM 运营商代码（MCC+MNC）。
     */
    String getOperator();

    /**
     * SIM 运营商名称。
     */
    String getOperatorName();

    /**
     * SIM 国家代码（ISO）。
     */
    String getCountryIso();

    /**
     * 当前网络类型：WIFI、移动网络的子类型名（如 LTE）或 NONE。
     */
    String getNetworkType();
}
