/*
 * Read-only accessors for device properties such as model, SDK level, memory, storage, identifiers
 * and screen resolution.
 */
package app.info;

public interface InfoSource {
    String getModel();

    int getSdkInt();

    long getTotalMemory();

    String getManufacturer();

    String getBrand();

    String getAndroidId();

    long getTotalStorage();

    String getScreenResolution();
}
