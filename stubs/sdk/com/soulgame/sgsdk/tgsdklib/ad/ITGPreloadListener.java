package com.soulgame.sgsdk.tgsdklib.ad;

/**
 * Stand-in for the YoMob ad SDK's preload listener: the members PluginYoMob implements.
 */
public interface ITGPreloadListener {

    void onPreloadSuccess(String platform);

    void onPreloadFailed(String platform, String error);

    void onCPADLoaded(String platform);

    void onVideoADLoaded(String platform);

    void onAwardVideoLoaded(String platform);

    void onInterstitialLoaded(String platform);

    void onInterstitialVideoLoaded(String platform);
}
