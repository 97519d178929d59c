// Stand-in for the Sigmob common library's AdStatus; called members only.
package com.obbezo.sdk.common.models;

public enum AdStatus {
    AdStatusNone, AdStatusLoading, AdStatusReady, AdStatusPlaying, AdStatusClose
}
