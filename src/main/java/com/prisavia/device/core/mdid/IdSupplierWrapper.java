/*
 * Reads identifiers and flags from an SDK supplier object through reflection, so each accessor
 * returns a fallback instead of throwing. Every getter looks up a method by name on the IdSupplier
 * interface and invokes it on the stored object. It returns "" or false if the object is null or
 * if the lookup or the call fails.
 */
package com.prisavia.device.core.mdid;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.reflect.Method;

public class IdSupplierWrapper {
    private final Object supplier;
    private final Class<?> supplierClass;

    public IdSupplierWrapper(Object supplier) throws Exception {
        this.supplier = supplier;
        // Methods are looked up on the IdSupplier interface, so any object that implements it can
        // be invoked.
        this.supplierClass = IdSupplier.class;
    }

    public String getAaid() {
        if (supplier != null && supplierClass != null) {
            try {
                Method m = supplierClass.getMethod("getAAID");
                // A null return from the supplier is passed on as null, not replaced with "".
                return (String) m.invoke(supplier);
            } catch (Exception e) {

            }
        }
        return "";
    }

    public String getOaid() {
        if (supplier != null && supplierClass != null) {
            try {
                Method m = supplierClass.getMethod("getOAID");
                return (String) m.invoke(supplier);
            } catch (Exception e) {

            }
        }
        return "";
    }

    public String getVaid() {
        if (supplier != null && supplierClass != null) {
            try {
                Method m = supplierClass.getMethod("getVAID");
                return (String) m.invoke(supplier);
            } catch (Exception e) {

            }
        }
        return "";
    }

    public boolean isLimited() {
        if (supplier != null && supplierClass != null) {
            try {
                Method m = supplierClass.getMethod("isLimited");
                // Unboxing a null result throws inside the try, so it ends as false like any other
                // failure.
                return (boolean) m.invoke(supplier);
            } catch (Exception e) {

            }
        }
        return false;
    }

    public boolean isSupported() {
        if (supplier != null && supplierClass != null) {
            try {
                Method m = supplierClass.getMethod("isSupported");
                return (boolean) m.invoke(supplier);
            } catch (Exception e) {

            }
        }
        return false;
    }
}
