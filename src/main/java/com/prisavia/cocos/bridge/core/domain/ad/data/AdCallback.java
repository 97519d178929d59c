/*
 * Holds the Cocos-side callback ids for each ad event, read from JSON under the onLoaded,
 * onLoadFailed, onShow, onShowFailed and onClose keys. It can also be passed through an Android
 * Parcel. The Parcel constructor and writeToParcel must handle the five strings in the same order,
 * or the fields will swap when read back.
 */
package com.prisavia.cocos.bridge.core.domain.ad.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.cocos.bridge.JsonUtils;

import com.google.gson.annotations.SerializedName;

public class AdCallback implements Parcelable {
    @SerializedName("onLoaded")
    private String loadedCallbackId;
    @SerializedName("onLoadFailed")
    private String loadFailedCallbackId;
    @SerializedName("onShow")
    private String showCallbackId;
    @SerializedName("onShowFailed")
    private String showFailedCallbackId;
    @SerializedName("onClose")
    private String closeCallbackId;

    protected AdCallback(Parcel in) {
        loadedCallbackId = in.readString();
        loadFailedCallbackId = in.readString();
        showCallbackId = in.readString();
        showFailedCallbackId = in.readString();
        closeCallbackId = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<AdCallback> CREATOR = new Creator<AdCallback>() {
        @Override
        public AdCallback createFromParcel(Parcel in) {
            return new AdCallback(in);
        }

        @Override
        public AdCallback[] newArray(int size) {
            return new AdCallback[size];
        }
    };

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(loadedCallbackId);
        dest.writeString(loadFailedCallbackId);
        dest.writeString(showCallbackId);
        dest.writeString(showFailedCallbackId);
        dest.writeString(closeCallbackId);
    }

    public String getCloseCallbackId() {
        return closeCallbackId;
    }

    public String getLoadFailedCallbackId() {
        return loadFailedCallbackId;
    }

    public String getLoadedCallbackId() {
        return loadedCallbackId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getShowCallbackId() {
        return showCallbackId;
    }

    public String getShowFailedCallbackId() {
        return showFailedCallbackId;
    }

    @NonNull
    @Override
    public String toString() {
        // Renders the ids as JSON, which is what appears when a callback is concatenated into a
        // log line, as in the splash request log.
        return JsonUtils.toJson(this);
    }
}
