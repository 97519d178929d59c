/*
 * Declares an empty final class with no fields or methods.
 */
package com.norvabex.sspsdk.reward.ui;

public final class PlaceholderHolder {
}
