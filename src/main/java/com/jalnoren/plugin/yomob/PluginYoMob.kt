/*
 * Connects the game to the TGSDK rewarded-ad SDK. onCreate reads the app and scene IDs from the
 * manifest, initialises the SDK, preloads ads and installs one ad listener, so these IDs are set
 * before any show or report call uses them. Ads are preloaded only on WiFi, and again each time
 * RxBus posts on the WIFI channel. yomobShowAd either shows an ad or goes straight to closeAd; the
 * listener later reports start, failure and close to the game through GameCallbackManager and
 * plays failure feedback through AdFeedbackHelper. The lifecycle overrides pass each Activity
 * event on to the SDK with the main activity.
 */
package com.jalnoren.plugin.yomob

import android.content.Intent
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugins.interfaces.IYoMob
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.ManifestUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.RxBus
import com.soulgame.sgsdk.tgsdklib.TGSDK
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener
import rx.Observable
import rx.functions.Action1

/**
 * 描述：YoMob 广告插件
 */
class PluginYoMob : BasePlugin(), IYoMob {

    /**
     * Registered on the RxBus WIFI channel in initSdk; each emission triggers preloadAd.
     */
    private var wifiObservable: Observable<Boolean>? = null

    /** 广告是否已加载 */
    private var videoADLoaded: Boolean = false

    /**
     * Time of the last accepted show request in milliseconds; it starts at 0, so the first request
     * passes the 1000 ms gate.
     */
    private var lastShowTime: Long = 0

    /** App ID */
    private var yomobId: String = ""

    /** 场景 ID */
    private var yomobSceneId: String = ""

    /** 回调方法名称 */
    private val mCallBackName: String = "REWARD_INCENTIVE_VIDEO_BACK"
    /**
     * Callback names sent to the game: the close name after every result from closeAd, and the
     * start name when the SDK reports that playback has begun.
     */
    private val mCallBackCloseName: String = "REWARD_CALLBACK_CLOSE_NAME"
    private val mStartPlayVideoName: String = "REWARD_START_PLAY_VIDEO"
    /** 回调参数名称 */
    private val mCallBackKey: String = "TYPE"

    /**
     * Shows use the scene ID stored in onCreate. Every path that does not show an ad ends in
     * closeAd(false), so the game still gets a no-reward result: no WiFi, a repeat within 1000 ms,
     * or no ad ready.
     */
    override fun yomobShowAd(sceneId: String?) {
        LogUtil.e("yomobShowAd 播放广告 sceneId:" + yomobSceneId)
        if (!NetUtil.isWiFiActive()) {
            //没有网络或不是wifi状态
            AdFeedbackHelper.showNoNetworkOrWifiToast()
            AdFeedbackHelper.playNotWifiSound()
            LogUtil.e("yomobShowAd ShowAdError2")
        } else {
            LogUtil.e("yomobShowAd ShowAd1")
            // For example, with lastShowTime at 10000, a call at 10800 gives 800, which is not
            // over 1000, so it becomes a failure and the timestamp is left unchanged; a call at
            // 11001 passes and sets the timestamp even if no ad turns out to be ready.
            if (System.currentTimeMillis() - lastShowTime > 1000) {
                lastShowTime = System.currentTimeMillis()
                if (TGSDK.couldShowAd(yomobSceneId)) {
                    LogUtil.e("yomobShowAd ShowAd2")
                    if (App.get().debug) {
                        TGSDK.showAd(App.get().curActivity, yomobSceneId)
                    } else {
                        TGSDK.showAd(App.get().curActivity, yomobSceneId)
                    }
                    YomobEvents.sendShowAd()
                    AiolosAnalytics.get().viewActivating("激励广告页面")
                    // Returning here skips closeAd; the result for a shown ad arrives later
                    // through onADClose or onShowFailed.
                    return
                }
            }
        }
        closeAd(false)
        LogUtil.e("yomobShowAd ShowAdGameCallback")
    }

    /**
     * Both report methods pass the stored scene ID to the SDK, as an allowed show here and as a
     * rejection below.
     */
    override fun yomobReportAdAllow(sceneId: String) {
        LogUtil.e("yomobReportAdAllow 上报广告播放行为 sceneId:" + yomobSceneId)
        TGSDK.showAdScene(yomobSceneId)
    }

    override fun yomobReportAdRejected(sceneId: String) {
        LogUtil.e("yomobReportAdRejected 上报广告拒绝播放行为 sceneId:" + yomobSceneId)
        TGSDK.reportAdRejected(yomobSceneId)
    }

    override fun onCreate() {
        super.onCreate()
        // The IDs are read before initSdk, which passes yomobId to TGSDK.initialize.
        yomobId = ManifestUtil.getValueWithSubString("A50")
        yomobSceneId = ManifestUtil.getValueWithSubString("A51")
        initSdk()
        // The ad listener is installed after initialize and after the first preload request.
        initAdListener()
    }

    override fun yomobCouldShowAd(sceneId: String): Boolean {
        LogUtil.e("yomobCouldShowAd 广告是否加载完成 sceneId:" + yomobSceneId)
        return TGSDK.couldShowAd(yomobSceneId)
    }

    // 初始化 Sdk
    private fun initSdk() {
        TGSDK.setDebugModel(App.get().debug)
        TGSDK.initialize(App.get().curActivity, yomobId, null)
        preloadAd()
        // Each emission, whatever its Boolean value, leads to preloadAd, which makes its own WiFi
        // check.
        wifiObservable = RxBus.get().register("WIFI", Boolean::class.java)
        wifiObservable?.subscribe(object : Action1<Boolean> {
            /*
             * WiFi 状态变化时重新预加载广告
             */
            override fun call(b: Boolean?) {
                LogUtil.e("mWifiO preloadAd")
                preloadAd()
            }
        })
    }

    // 预加载广告
    private fun preloadAd() {
        // Without WiFi nothing is preloaded and no preload event is sent; the next WIFI emission
        // tries again.
        if (!NetUtil.isWiFiActive()) {
            //没有网络或不是wifi状态
            return
        }
        LogUtil.e("preloadAd")
        TGSDK.preloadAd(App.get().curActivity, object : ITGPreloadListener {

            override fun onCPADLoaded(platform: String?) {
            }

            override fun onInterstitialLoaded(platform: String?) {
                // Interstitial, interstitial video and award video readiness all set the same
                // flag; CP and plain video loads leave it unchanged.
                setVideoADLoaded(true)
                LogUtil.e(
                    "onInterstitialLoaded 静态插屏已就绪 result:" + platform
                )
            }

            override fun onInterstitialVideoLoaded(platform: String?) {
                setVideoADLoaded(true)
                LogUtil.e(
                    "onInterstitialVideoLoaded 插屏视频已就绪 result:" + platform
                )
            }

            override fun onVideoADLoaded(platform: String?) {
            }

            override fun onAwardVideoLoaded(platform: String?) {
                YomobEvents.sendAwardVideoLoaded()
                setVideoADLoaded(true)
                LogUtil.e(
                    "onAwardVideoLoaded 奖励视频已就绪 result:" + platform
                )

            }

            override fun onPreloadSuccess(platform: String?) {
                LogUtil.e(
                    "onPreloadSuccess 广告配置获取成功 result:" + platform
                )
            }

            override fun onPreloadFailed(
                platform: String?,
                errorMsg: String?
            ) {
                LogUtil.e(
                    "onPreloadFailed 广告配置获取失败 scene:" + platform + " error:" + errorMsg
                )
            }
        })
        // Sent as soon as the request is made, before any load callback.
        YomobEvents.sendPreloadAd()
    }

    private fun initAdListener() {
        TGSDK.setADListener(object :
            ITGADListener {
            // Only the overloads that take a platform argument act; the single-argument overloads
            // below are empty.
            override fun onShowSuccess(
                platform: String?,
                result: String?
            ) {
                GameCallbackManager.gameCallback(getSTART_PLAY_VIDEO_NAME())
                LogUtil.e(
                    "onShowSuccess 广告开始播放 result:" + result
                )
            }

            override fun onShowFailed(
                platform: String?,
                result: String?,
                error: String?
            ) {
                // A failed show gives the game a no-reward result, then plays the failure sound
                // and toast.
                closeAd(false)
                //播放声音和提示
                playNoAwardSound(false)
                LogUtil.e(
                    "onShowFailed 广告播放失败 result:" + result + " error:" + error
                )
            }

            override fun onADClick(
                platform: String?,
                result: String?
            ) {
                YomobEvents.sendAdClick()
                LogUtil.e(
                    "onADClick 用户点击了广告，正在跳转到其他页面 result:" + result
                )
                AiolosAnalytics.get().viewActivating("激励广告页面", "点击安装")
            }

            override fun onADClose(
                platform: String?,
                result: String?,
                isAward: Boolean
            ) {
                // isAward from the SDK decides both the reward value sent to the game and whether
                // failure feedback plays.
                closeAd(isAward)
                //播放声音和提示
                playNoAwardSound(isAward)
                YomobEvents.sendAdClose()
                LogUtil.e("onADClose 广告关闭 result:" + result)
                AiolosAnalytics.get().viewActivating("激励广告页面", "点击关闭")
            }

            override fun onADClick(result: String) {

            }

            override fun onADClose(result: String) {

            }

            override fun onADComplete(result: String) {

            }

            override fun onShowFailed(
                result: String,
                errorMsg: String
            ) {

            }

            override fun onShowSuccess(result: String) {

            }

        })
    }

    /**
     * 广告关闭的时候回调游戏
     *
     * @param isAward 是否获得奖励
     */
    fun closeAd(isAward: Boolean) {
        // Sends the result first, as "1" for a reward or "0" otherwise under the TYPE key, then
        // the close callback, so the game gets the result before the close.
        LogUtil.e("closeAd " + isAward)
        GameCallbackManager.gameCallback(
            mCallBackName,
            mCallBackKey,
            if (isAward) "1" else "0"
        )
        GameCallbackManager.gameCallback(mCallBackCloseName)
    }

    /**
     * 播放没有获得新道具的声音
     *
     * @param isAward 是否获得新道具
     */
    fun playNoAwardSound(isAward: Boolean) {
        // Only a missing reward gets feedback; a granted reward stays silent.
        if (!isAward) {
            AdFeedbackHelper.playAwardFailedSound()
            AdFeedbackHelper.showRewardFailureToast()
        }
    }

    override fun onStart() {
        super.onStart()
        // The lifecycle forwards all use mainActivity, while initialisation, preload and show use
        // curActivity.
        TGSDK.onStart(App.get().mainActivity)
    }

    override fun onStop() {
        super.onStop()
        TGSDK.onStop(App.get().mainActivity)
    }

    override fun onPause() {
        super.onPause()
        TGSDK.onPause(App.get().mainActivity)
    }

    override fun onResume() {
        super.onResume()
        TGSDK.onResume(App.get().mainActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        TGSDK.onDestroy(App.get().mainActivity)
    }

    override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resCode, data)
        TGSDK.onActivityResult(App.get().mainActivity, reqCode, resCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        TGSDK.onRequestPermissionsResult(App.get().mainActivity, requestCode, permissions, grantResults)
    }

    fun getCALLBACK_NAME(): String {
        return mCallBackName
    }

    fun getCALLBACK_CLOSE_NAME(): String {
        return mCallBackCloseName
    }

    fun getSTART_PLAY_VIDEO_NAME(): String {
        return mStartPlayVideoName
    }

    fun getCALLBACK_KEY(): String {
        return mCallBackKey
    }

    fun isVideoADLoaded(): Boolean {
        return videoADLoaded
    }

    fun setVideoADLoaded(videoADLoaded: Boolean) {
        this.videoADLoaded = videoADLoaded
    }

    /**
     * 停止激励广告声音播放
     */
    override fun stopIncentiveVideoSound() {
        // Pauses only; the shared player is kept for the next sound.
        AdFeedbackHelper.pauseSound()
    }

    fun getYoMobId(): String {
        return yomobId
    }

    /**
     * Changing an ID after onCreate affects later show and report calls but does not initialise
     * the SDK again.
     */
    fun setYoMobId(yomobId: String) {
        this.yomobId = yomobId
    }

    fun getYoMobScenceId(): String {
        return yomobSceneId
    }

    fun setYoMobScenceId(yomobSceneId: String) {
        this.yomobSceneId = yomobSceneId
    }
}
