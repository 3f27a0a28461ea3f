package com.soulgame.sgsdk.tgsdklib.ad;

/**
 * Stand-in for the YoMob ad SDK's show listener: the members PluginYoMob implements.
 */
public interface ITGADListener {

    void onShowSuccess(String platform, String result);

    void onShowFailed(String platform, String result, String error);

    void onADClick(String platform, String result);

    void onADClose(String platform, String result, boolean isAward);

    void onShowSuccess(String result);

    void onShowFailed(String result, String error);

    void onADClick(String result);

    void onADClose(String result);

    void onADComplete(String result);
}
