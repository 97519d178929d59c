// Stand-in for the MSA OAID SDK's id supplier (com.bun.miitmdid.interfaces.IdSupplier). Called members only.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();

    String getVAID();

    String getAAID();
}
