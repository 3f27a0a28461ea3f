/*
 * Finds the ad plugin by scanning App's plugin list on each call and returning the first IYoMob,
 * or null; isInspireOpen is true exactly when one exists, so both depend on MainActivity having
 * filled the list.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.IYoMob;

/**
 * Description : 广告插件入口
 */
public class AdManagerPao {

    /**
     * 外壳创建的 YoMob 插件，没有时为 null
     */
    public static IYoMob getYoMob() {
        for (BasePlugin plugin : App.get().plugins) {
            if (plugin instanceof IYoMob) {
                return (IYoMob) plugin;
            }
        }
        return null;
    }

    /**
     * 激励视频是否开启
     */
    public static boolean isInspireOpen() {
        return getYoMob() != null;
    }
}
