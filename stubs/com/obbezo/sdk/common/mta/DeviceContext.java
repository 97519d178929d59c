// Stand-in for the Sigmob common library's DeviceContext (device ids the host may replace); called members only.
package com.obbezo.sdk.common.mta;

import android.location.Location;

public abstract class DeviceContext {
    public abstract String getAndroidId();

    public abstract String getImei();

    public abstract String getImei1();

    public abstract String getImei2();

    public abstract String getOaid();

    public abstract Location getLocation();

    public String getCarrier() {
        return "";
    }

    public String getCarrierName() {
        return "";
    }

    public boolean isCustomAndroidId() {
        return false;
    }

    public boolean isCustomOaId() {
        return false;
    }

    public boolean isCustomPhoneState() {
        return false;
    }
}
