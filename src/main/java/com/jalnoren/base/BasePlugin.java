/*
 * Base class with empty hooks, so a plugin overrides only the calls it needs; MainActivity invokes
 * them as its own lifecycle, activity-result and permission callbacks arrive.
 */
package com.jalnoren.base;

import android.content.Intent;

/**
 * Description : 插件基类，外壳随主 Activity 的生命周期调用这些方法
 */
public abstract class BasePlugin {

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int reqCode, int resCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
