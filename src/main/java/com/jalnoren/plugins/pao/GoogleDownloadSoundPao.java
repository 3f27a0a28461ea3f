/*
 * Returns the absolute path of the app's OBB directory, obtained through the App instance.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;

/**
 * Description : 商店下载的游戏声音
 */
public class GoogleDownloadSoundPao {

    /** 应用的 obb 目录，商店下载的声音放在这里 */
    public static String gameGetSoundPath() {
        return App.get().getObbDir().getAbsolutePath();
    }
}
