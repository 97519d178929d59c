/*
 * Getter-only contract describing an ad's platform, network, currency, price, status and priority.
 */
package com.prisavia.mediation.api;

public interface AdInfo2 {

    int getPlatformId();

    String getNetworkName();

    String getCurrency();

    double getPrice();

    int getStatus();

    int getPriority();
}
