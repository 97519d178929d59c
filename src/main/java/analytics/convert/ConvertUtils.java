/*
 * Declares an empty utility class whose private constructor blocks instantiation.
 */
package analytics.convert;

public final class ConvertUtils {
    private ConvertUtils() {}
}
