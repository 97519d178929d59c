/*
 * Exposes a parameterless static warmUp hook that callers invoke without an instance.
 */
package app.keystore;

public final class KeystoreWarmup {
    public static void warmUp(){
    }

}
