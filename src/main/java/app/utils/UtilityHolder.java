/*
 * Holds no members; the private constructor blocks instantiation.
 */
package app.utils;

public final class UtilityHolder {

    // 不可实例化
    private UtilityHolder() {
    }
}
