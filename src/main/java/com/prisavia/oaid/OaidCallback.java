package com.prisavia.oaid;

/**
 * Result listener.
 */
public interface OaidCallback {

    /**
     * Called when the OAID is obtained successfully.
     *
     * @param from the type of provider for getting the OAID
     * @param oaid your OAID
     */
    void onSuccess(String from, String oaid);

    /**
     * Called when acquisition fails.
     *
     * @param from the type of provider for getting the OAID
     * @param errorCode the error code
     * @param message Something that might be useful when troubleshooting - do not display to users
     */
    void onFailure(String from, int errorCode, String message);
}
