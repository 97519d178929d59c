/*
 * Holds four integer edge margins read from a JSON margin object. Keys missing from the JSON leave
 * that edge at zero, and toString prints the values back as JSON.
 */
package com.prisavia.cocos.bridge.core.domain.ad.data;

import androidx.annotation.NonNull;

import app.cocos.bridge.JsonUtils;

import com.google.gson.annotations.SerializedName;

public class AdMargin {
    @SerializedName("left")
    private int left;
    @SerializedName("top")
    private int top;
    @SerializedName("right")
    private int right;
    @SerializedName("bottom")
    private int bottom;

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    @NonNull
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
