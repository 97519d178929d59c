/*
 * Declares an empty final helper class with no members.
 */
package com.prisavia.sdk.yidun.protect;

public final class YiDunProtectHelper {
}
