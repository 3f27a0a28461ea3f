/*
 * Answers network questions from ConnectivityManager's active network, counting no active network
 * as disconnected; isWiFiActive also requires type WiFi, so a connected mobile network gives
 * false. Both go through App.get() and so need App.onCreate to have run.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

/**
 * Description : 网络状态
 */
public class NetUtil {

    /** 是否有已连接的网络 */
    public static boolean isNetActive() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** 当前网络是否为已连接的 WiFi */
    public static boolean isWiFiActive() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
