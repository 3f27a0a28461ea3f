package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

/**
 * Stand-in for the YoMob ad SDK, an ad service that can't be had here. After initialize, a preload
 * makes one rewarded video ready; showing a ready ad plays it at once and closes it with the award.
 * The other calls do nothing.
 */
public class TGSDK {

    private static final String PLATFORM = "stand-in";

    private static boolean initialized;

    private static boolean ready;

    private static ITGADListener adListener;

    public static void setDebugModel(boolean debug) {
    }

    public static void initialize(Activity activity, String appId, Object callback) {
        initialized = true;
    }

    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        if (!initialized) {
            return;
        }
        listener.onPreloadSuccess(PLATFORM);
        ready = true;
        listener.onAwardVideoLoaded(PLATFORM);
    }

    public static boolean couldShowAd(String sceneId) {
        return ready;
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    public static void showAd(Activity activity, String sceneId) {
        if (!ready) {
            adListener.onShowFailed(PLATFORM, sceneId, "no ad ready");
            return;
        }
        ready = false;
        adListener.onShowSuccess(PLATFORM, sceneId);
        adListener.onADClose(PLATFORM, sceneId, true);
    }

    public static void showAdScene(String sceneId) {
    }

    public static void reportAdRejected(String sceneId) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
