/*
 * Application subclass holding app-wide state reached through the static get(): the current and
 * main activities that MainActivity sets, the debuggable flag, and the plugin list that the
 * activity fills and forwards lifecycle calls to. It also listens for connectivity broadcasts and
 * posts the current WiFi state on RxBus under the "WIFI" tag.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 应用入口，保存当前 Activity，网络变化时发出 "WIFI" 事件
 */
public class App extends Application {

    private static App instance;

    /** 当前显示的 Activity */
    public Activity curActivity;

    /** 启动的主 Activity */
    public Activity mainActivity;

    /** 应用是否可调试 */
    public boolean debug;

    /** 外壳创建的插件 */
    public final List<BasePlugin> plugins = new ArrayList<>();

    public static App get() {
        return instance;
    }

    /**
     * 应用在清单中的 meta-data，没有时为空 Bundle
     */
    public static Bundle getMetaData() {
        try {
            Bundle metaData = instance.getPackageManager()
                    .getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data in its manifest gets a null metaData, so this fallback
            // means callers always receive a Bundle they can query without null checks.
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, since everything reached through App.get(), including the receiver's
        // NetUtil call, depends on it.
        instance = this;
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Posts Boolean true only for a connected WiFi network; with no subscriber for
                // "WIFI" the post does nothing.
                RxBus.get().post("WIFI", NetUtil.isWiFiActive());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
