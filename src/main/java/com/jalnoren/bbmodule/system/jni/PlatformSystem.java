/*
 * Static native methods for the game engine, grouped by purpose. Rewarded-video calls look up the
 * YoMob plugin in App's plugin list on each call and do nothing, or answer false, when there is
 * none. Dialog methods post to the main thread and build on App's current activity; answers the
 * engine has to wait for, such as parent verification, come back through GameCallbackManager
 * instead of return values. Kid age and ad data share one private SharedPreferences file.
 */
package com.jalnoren.bbmodule.system.jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.plugins.interfaces.IYoMob;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Description : 系统路由调用的原生方法
 */
public class PlatformSystem {

    private static final String PREFS = "platform_system";
    private static final String KEY_AGE = "age";
    /**
     * The type is appended, so ad data for type "banner" is stored under "ad_data_banner".
     */
    private static final String KEY_AD_DATA = "ad_data_";

    // 激励视频：交给外壳创建的 YoMob 插件

    public static void yomobShowAd(String sceneId) {
        IYoMob yoMob = AdManagerPao.getYoMob();
        if (yoMob != null) {
            yoMob.yomobShowAd(sceneId);
        }
    }

    public static boolean yomobCouldShowAd(String sceneId) {
        IYoMob yoMob = AdManagerPao.getYoMob();
        return yoMob != null && yoMob.yomobCouldShowAd(sceneId);
    }

    public static void yomobReportAdAllow(String sceneId) {
        IYoMob yoMob = AdManagerPao.getYoMob();
        if (yoMob != null) {
            yoMob.yomobReportAdAllow(sceneId);
        }
    }

    public static void yomobReportAdRejected(String sceneId) {
        IYoMob yoMob = AdManagerPao.getYoMob();
        if (yoMob != null) {
            yoMob.yomobReportAdRejected(sceneId);
        }
    }

    public static void stopIncentiveVideoSound() {
        IYoMob yoMob = AdManagerPao.getYoMob();
        if (yoMob != null) {
            yoMob.stopIncentiveVideoSound();
        }
    }

    // 本地盒子：本机上本公司的其它应用

    /**
     * 包名以本应用包名前两段开头的其它已安装应用
     */
    private static List<ApplicationInfo> localBoxApps() {
        App app = App.get();
        // The split pattern escapes the dot; for a package "a.b.c" the prefix is "a.b.", and
        // Android requires at least one dot in a package name, so parts[1] exists.
        String[] parts = app.getPackageName().split("\\.");
        String prefix = parts[0] + "." + parts[1] + ".";
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            // The app itself shares the prefix and is left out.
            if (info.packageName.startsWith(prefix) && !info.packageName.equals(app.getPackageName())) {
                apps.add(info);
            }
        }
        return apps;
    }

    public static boolean isOpenLocalBox() {
        return !localBoxApps().isEmpty();
    }

    /**
     * 列出本地盒子的应用，点击一个启动它
     */
    public static void openLocalBox() {
        UIUtil.postTaskSafely(() -> {
            Activity activity = App.get().curActivity;
            PackageManager manager = activity.getPackageManager();
            // Built inside the task, so the dialog lists apps as installed when it appears; labels
            // follow the same order, so which indexes both.
            List<ApplicationInfo> apps = localBoxApps();
            CharSequence[] labels = new CharSequence[apps.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = manager.getApplicationLabel(apps.get(i));
            }
            new AlertDialog.Builder(activity).setTitle(R.string.local_box).setItems(labels, (dialog, which) -> {
                Intent launch = manager.getLaunchIntentForPackage(apps.get(which).packageName);
                // Apps without a launcher activity give a null intent, and the tap then does
                // nothing.
                if (launch != null) {
                    activity.startActivity(launch);
                }
            }).show();
        });
    }

    /**
     * 用浏览器打开 url；url 为空时打开导航首页
     */
    public static void openWebNavigator(String url, int type) {
        Activity activity = App.get().curActivity;
        // TextUtils.isEmpty treats null and "" alike; both open the home page resource.
        String address = TextUtils.isEmpty(url) ? activity.getString(R.string.web_navigator_home) : url;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    /**
     * 休息提示
     */
    public static void showRest() {
        UIUtil.postTaskSafely(() -> new AlertDialog.Builder(App.get().curActivity)
                .setTitle(R.string.rest_title)
                .setMessage(R.string.rest_message)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    /**
     * 家长验证：两个一位数的和，三个答案可选。答对回调 kind，答错或取消回调 -1
     */
    public static void showVerify(int kind, String place) {
        Random random = new Random();
        // Worked example: 4 and 5 give sum 9, so wrong answers are drawn from 6 to 12; the sum
        // itself ranges from 0 to 18.
        int first = random.nextInt(10);
        int second = random.nextInt(10);
        int sum = first + second;
        List<Integer> answers = new ArrayList<>();
        answers.add(sum);
        while (answers.size() < 3) {
            // Candidates run from sum-3 to sum+3; sum+1 to sum+3 are never negative and differ
            // from sum, so two distinct wrong answers always exist and the loop ends.
            int wrong = sum + random.nextInt(7) - 3;
            // Negative candidates, possible only when the sum is below 3, and repeats are simply
            // drawn again.
            if (wrong >= 0 && !answers.contains(wrong)) {
                answers.add(wrong);
            }
        }
        Collections.shuffle(answers, random);
        // Items mirror answers after the shuffle, so the tapped index selects the same number in
        // both.
        CharSequence[] items = new CharSequence[answers.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(answers.get(i));
        }
        UIUtil.postTaskSafely(() -> {
            Activity activity = App.get().curActivity;
            // With kind 2, tapping the correct sum reports "2" and any other item reports "-1";
            // tapping an item dismisses without cancelling, so a tap and a back-press cancel never
            // both report.
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.verify_title, first, second))
                    .setItems(items, (dialog, which) -> verifyCallback(place, answers.get(which) == sum ? kind : -1))
                    .setOnCancelListener(dialog -> verifyCallback(place, -1))
                    .show();
        });
    }

    private static void verifyCallback(String place, int value) {
        GameCallbackManager.gameCallback("VERIFY_CALLBACK", place, String.valueOf(value));
    }

    /**
     * 家长中心：选择孩子的年龄并保存
     */
    public static void showParentCenter() {
        UIUtil.postTaskSafely(() -> {
            Activity activity = App.get().curActivity;
            String[] ages = activity.getResources().getStringArray(R.array.ages);
            // Each ages entry must be an integer string, since the chosen text is parsed and
            // stored as the age.
            new AlertDialog.Builder(activity).setTitle(R.string.parent_center).setItems(ages,
                    (dialog, which) -> prefs().edit().putInt(KEY_AGE, Integer.parseInt(ages[which])).apply()).show();
        });
    }

    /** 保存的孩子年龄，没有保存过时为 0 */
    public static int getAge4Umeng() {
        return prefs().getInt(KEY_AGE, 0);
    }

    /** 应用适合的年龄段，清单 meta-data APP_AGE */
    public static String getAppAge() {
        return ManifestUtil.getValueWithSubString("APP_AGE");
    }

    /** 设备语言代码 */
    public static String getLangGroup() {
        return Locale.getDefault().getLanguage();
    }

    // 广告数据

    /**
     * 在后台向广告服务器请求该类型的列表，把返回的 JSON 文本保存为该类型的广告数据
     */
    public static void requestAdList(String type) {
        // The server address is read on the calling thread; the request runs on a new thread, so
        // this returns at once and the data appears in getADData later.
        String server = App.get().getString(R.string.ad_server);
        new Thread(() -> {
            try {
                // The type is URL-encoded, so "a b" is sent as "a+b".
                URL url = new URL(server + "?type=" + URLEncoder.encode(type, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    int code = connection.getResponseCode();
                    // Only HTTP 200 saves; any other code is logged and leaves earlier data for
                    // the type in place.
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            // Replaces any data kept for the type with the whole response body.
                            prefs().edit().putString(KEY_AD_DATA + type, readText(in)).apply();
                        }
                    } else {
                        LogUtil.e("requestAdList " + type + " HTTP " + code);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // A malformed server address, an unreachable host and a read failure all arrive
                // here as IOException and save nothing.
                LogUtil.e("requestAdList " + type + " " + e);
            }
        }).start();
    }

    /** 保存的该类型广告数据，没有时为 null */
    public static String getADData(String kind) {
        return prefs().getString(KEY_AD_DATA + kind, null);
    }

    /**
     * 该类型没有保存的数据时，把默认数据保存为它的数据
     */
    public static void handleLocalData(String type) {
        // Fetched or earlier data is never overwritten; only a type with no data gets the default.
        if (getADData(type) == null) {
            Object data = getDefaultData(type);
            if (data != null) {
                // toString of a JSON array or object gives its compact JSON text, which getADData
                // then returns as is.
                prefs().edit().putString(KEY_AD_DATA + type, data.toString()).apply();
            }
        }
    }

    /**
     * assets/ad_default.json 中该类型的默认数据，没有时为 null
     */
    public static Object getDefaultData(String kind) {
        try (InputStream in = App.get().getAssets().open("ad_default.json")) {
            // The asset is opened and parsed again on each call; opt gives null for a missing key.
            return new JSONObject(readText(in)).opt(kind);
        } catch (IOException | JSONException e) {
            LogUtil.e("getDefaultData " + e);
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return App.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding happens once after all bytes are in, so a multi-byte character split across two
        // 4096-byte reads still decodes.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
