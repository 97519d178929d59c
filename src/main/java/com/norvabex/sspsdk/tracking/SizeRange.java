package com.norvabex.sspsdk.tracking;

import androidx.annotation.RestrictTo;

/**
 * 宽高尺寸 (像素).
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SizeRange {
    public final int width;
    public final int height;

    public SizeRange(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
