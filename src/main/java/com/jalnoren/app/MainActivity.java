/*
 * Launcher activity that acts as the plugin shell. onCreate records itself as both main and
 * current activity on App, rebuilds App's plugin list with a single YoMob plugin, calls each
 * plugin's onCreate, then registers the handler for the "system" route scheme. Every later
 * lifecycle callback, activity result and permission result goes to the framework first and then
 * to each plugin in list order. Since the list lives on App, a plugin added after creation also
 * receives the forwarded calls.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bbmodule.system.route.action.RouteHandler;
import com.jalnoren.bbmodule.system.route.action.SystemRouteHandler;
import com.jalnoren.plugin.yomob.PluginYoMob;

/**
 * Description : 启动 Activity，创建插件并把生命周期转给它们，注册系统路由
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app = App.get();
        app.mainActivity = this;
        app.curActivity = this;
        // Clearing first keeps a re-created activity from adding a second YoMob plugin;
        // AdManagerPao returns the first IYoMob it finds.
        app.plugins.clear();
        app.plugins.add(new PluginYoMob());
        for (BasePlugin plugin : app.plugins) {
            plugin.onCreate();
        }
        // register replaces any earlier handler for "system", so repeated creation leaves only
        // one.
        RouteHandler.register(new SystemRouteHandler("system"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (BasePlugin plugin : App.get().plugins) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
