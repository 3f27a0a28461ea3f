/*
 * Shows the bundled privacy page inside a dialog on the given activity.
 */
package com.jalnoren.plugins.pao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.jalnoren.app.R;

/**
 * Description : 账号相关入口
 */
public class AccountPao {

    /**
     * 显示隐私协议：assets 中的页面和一个关闭按钮；listener 可为 null，在对话框关闭时调用
     */
    public static void showWebPrivacyAgreementDialog(Activity activity, DialogInterface.OnDismissListener listener) {
        WebView webView = new WebView(activity);
        // The android_asset URL loads privacy.html from the app's assets folder.
        webView.loadUrl("file:///android_asset/privacy.html");
        // The dismiss listener fires on any dismissal, including the close button and back; the
        // close button has no listener of its own and only dismisses.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setView(webView)
                .setPositiveButton(R.string.close, null)
                .setOnDismissListener(listener)
                .show();
    }
}
