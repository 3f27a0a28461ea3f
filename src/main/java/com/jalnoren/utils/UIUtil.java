/*
 * Queues the task on the main looper, so it runs later on the main thread even when called from
 * it.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Description : 界面线程工具
 */
public class UIUtil {

    /** 在主线程执行 task */
    public static void postTaskSafely(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
