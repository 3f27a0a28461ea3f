/*
 * Rewarded-video operations that PlatformSystem reaches through the first plugin in App's list
 * that implements them, each keyed by the engine's scene id.
 */
package com.jalnoren.plugins.interfaces;

/**
 * Description : YoMob 激励视频插件
 */
public interface IYoMob {

    void yomobShowAd(String sceneId);

    boolean yomobCouldShowAd(String sceneId);

    void yomobReportAdAllow(String sceneId);

    void yomobReportAdRejected(String sceneId);

    void stopIncentiveVideoSound();
}
