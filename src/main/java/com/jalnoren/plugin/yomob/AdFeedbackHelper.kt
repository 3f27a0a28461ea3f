/*
 * Gives the user feedback when a rewarded ad can't run or pays no reward: short toasts from string
 * resources, and sounds from raw resources played through one shared MediaPlayer. The player is
 * created on the first sound and prepared asynchronously, and MediaPreparedListener starts it once
 * preparation finishes. The IS_LY meta-data flag picks between two sets of raw sounds. pauseSound
 * only pauses the shared player and never releases it.
 */
package com.jalnoren.plugin.yomob

import android.media.AudioManager
import android.media.MediaPlayer
import com.jalnoren.app.App
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil

/**
 * Describe: 广告反馈辅助类
 */
object AdFeedbackHelper {

    /**
     * Shared by every sound call; null until the first playRawResource, then reused and not
     * released in this object.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 显示无网络或无 Wifi 的提示
     */
    fun showNoNetworkOrWifiToast() {
        // If the network is active, the toast reports that WiFi is missing instead.
        if (!NetUtil.isNetActive()) {
            //无网络
            ToastUtil.showToastShort(App.get().getString(R.string.no_network))
        } else {
            //不是 WiFi 状态
            ToastUtil.showToastShort(App.get().getString(R.string.no_wifi))
        }
    }

    /**
     * 播放非 WiFi 状态的提示音
     */
    fun playNotWifiSound() {
        // IS_LY from the app meta-data, defaulting to false, selects the alternate sound resource.
        val isLy = App.getMetaData().getBoolean("IS_LY", false)
        playRawResource(if (isLy) R.raw.ly_not_wifi else R.raw.not_wifi)
    }

    /**
     * 显示奖励失败的提示
     */
    fun showRewardFailureToast() {
        ToastUtil.showToastShort(App.get().getString(R.string.reward_failure))
    }

    /**
     * 播放奖励失败的提示音
     */
    fun playAwardFailedSound() {
        val isLy = App.getMetaData().getBoolean("IS_LY", false)
        playRawResource(if (isLy) R.raw.ly_ad_award_failed else R.raw.ad_award_failed)
    }

    /**
     * 使用 MediaPlayer 播放声音
     *
     * @param resId 声音资源 id
     */
    private fun playRawResource(resId: Int) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer!!.setOnPreparedListener(MediaPreparedListener)
            }
            // A sound that is already playing wins: a new request is dropped rather than cutting
            // it off.
            if (mediaPlayer!!.isPlaying) {
                return
            }
            // reset returns the reused player to its idle state, which setDataSource needs after
            // an earlier sound.
            mediaPlayer!!.reset()
            val afd = App.get().getResources().openRawResourceFd(resId) ?: return
            // use closes the descriptor once setDataSource has taken it, even if that call throws.
            afd.use { mediaPlayer!!.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            // This returns at once and playback begins in MediaPreparedListener; an exception from
            // any step here is only printed.
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停声音的播放
     * 不会释放资源，只是暂停播放
     */
    fun pauseSound() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
    }

    private object MediaPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.start()
        }
    }
}
