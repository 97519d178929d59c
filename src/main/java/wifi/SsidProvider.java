/*
 * Has a single abstract method, so WifiSsidFactory can return it as a lambda.
 */
package wifi;

public interface SsidProvider {

    String getSsid();
}
