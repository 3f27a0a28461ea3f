/*
 * Singleton that forwards an event id and label to Umeng's MobclickAgent with App as the context,
 * so it needs App.onCreate to have run.
 */
package com.jalnoren.umeng;

import com.jalnoren.app.App;
import com.umeng.analytics.MobclickAgent;

/**
 * Description : 友盟事件统计
 */
public class UmengAnalytics {

    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String id, String label) {
        MobclickAgent.onEvent(App.get(), id, label);
    }
}
