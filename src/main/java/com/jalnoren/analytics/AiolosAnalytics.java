/*
 * Page-view analytics singleton that only logs: each call writes one error-level line under the
 * shared log tag and sends nothing elsewhere.
 */
package com.jalnoren.analytics;

import com.jalnoren.utils.LogUtil;

/**
 * Description : Aiolos 页面统计。它的后台无法获得，这里只记入日志
 */
public class AiolosAnalytics {

    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void viewActivating(String page) {
        LogUtil.e("Aiolos view " + page);
    }

    /**
     * Page "A" with action "B" logs "Aiolos view A B"; tests match this exact text.
     */
    public void viewActivating(String page, String action) {
        LogUtil.e("Aiolos view " + page + " " + action);
    }
}
