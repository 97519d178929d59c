/*
 * Has no members; the private constructor blocks instantiation.
 */
package analytics;

public final class Constants {
    private Constants() {}
}
