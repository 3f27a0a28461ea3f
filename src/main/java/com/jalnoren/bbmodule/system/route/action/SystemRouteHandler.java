/*
 * Maps the action names of a RouteRequest to native PlatformSystem calls and plugin helpers, and
 * records a RouteStatus or a result for each one. dispatch first lets the patch proxy take the
 * call, then lets the base handler process the request, and only then switches on request.action.
 * Each action method follows the same order: patch check, read and check parameters, call the
 * platform, then report through setStatus, handleBoolean, handleResult or handleData. An action
 * that matches no case gets no status from this class.
 */
package com.jalnoren.bbmodule.system.route.action;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteStatus;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;
import com.jalnoren.utils.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description : 系统原生方法路由实现
 */
public class SystemRouteHandler extends RouteHandler {

    /**
     * Redirect shared by every PatchProxy.proxy call in this class. When the proxy reports
     * isSupported, the local body of that method is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造函数
     *
     * @param scheme Scheme 字符串
     */
    public SystemRouteHandler(String scheme) {
        super(scheme);
    }

    @Override
    public void dispatch(RouteRequest request) {

        // The name string identifies this method to the patch layer. If a patch handles the call,
        // super.dispatch and the switch below never run.
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "do(c)", new Class[]{RouteRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        // The base handler processes the request before any action method reads its parameters.
        super.dispatch(request);

        // String matching is exact and case-sensitive, so "IsOpenLocalBox" reaches no case. A null
        // action throws NullPointerException from the string switch.
        switch (request.action) {

            // 系统相关
            case "isOpenLocalBox":
                isOpenLocalBox();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "showRest":
                showRest();
                break;
            case "showVerify":
                showVerify();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "getAge4Umeng":
                getAge4Umeng();
                break;
            case "getAppAge":
                getAppAge();
                break;
            case "getLangGroup":
                getLangGroup();
                break;

            // 广告相关
            case "requestAdList":
                requestAdList();
                break;
            case "getADData":
                getADData();
                break;
            case "handleLocalData":
                handleLocalData();
                break;
            case "getDefaultData":
                getDefaultData();
                break;
            case "isInspireOpen":
                isInspireOpen();
                break;

            // 其他
            case "getSoundPath":
                getSoundPath();
                break;

            case "isPlayInspireVideo":
                isPlayInspireVideo();
                break;
            case "allowInspireVideo":
                allowInspireVideo();
                break;
            // The action name "rejectedInspireVideo" differs from the method it calls,
            // rejectInspireVideo.
            case "rejectedInspireVideo":
                rejectInspireVideo();
                break;
            case "showInspireVideo":
                showInspireVideo();
                break;

            // 关闭激励视频声音
            case "stopIncentiveVideoSound":
                stopIncentiveVideo();
                break;

            // 用户协议
            case "showWebPrivacyAgreement":
                showWebPrivacyAgreement();
                break;
        }
    }


    /**
     * 关闭激励视频声音
     */
    private void stopIncentiveVideo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "for()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        PlatformSystem.stopIncentiveVideoSound();
        // Success is reported without condition after the call, because there is no result to
        // check.
        setStatus(RouteStatus.success());
    }

    /**
     * 展示激励视频
     */
    private void showInspireVideo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "int()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        String sceneid = getStringParam("sceneid");
        // TextUtils.isEmpty treats both a missing (null) and an empty sceneid as invalid. In that
        // case no ad call is made and the route fails.
        if (TextUtils.isEmpty(sceneid)) {
            setStatus(RouteStatus.failure());
        } else {
            PlatformSystem.yomobShowAd(sceneid);
            setStatus(RouteStatus.success());
        }
    }

    /**
     * 玩家拒绝激励视频
     */
    private void rejectInspireVideo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "new()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // This uses the same sceneid guard as showInspireVideo, and it only reports the rejection
        // when a scene is named.
        String sceneid = getStringParam("sceneid");
        if (TextUtils.isEmpty(sceneid)) {
            setStatus(RouteStatus.failure());
        } else {
            PlatformSystem.yomobReportAdRejected(sceneid);
            setStatus(RouteStatus.success());
        }
    }

    /**
     * 玩家接受激励视频
     */
    private void allowInspireVideo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "try()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String sceneid = getStringParam("sceneid");
        if (TextUtils.isEmpty(sceneid)) {
            setStatus(RouteStatus.failure());
        } else {
            PlatformSystem.yomobReportAdAllow(sceneid);
            setStatus(RouteStatus.success());
        }
    }

    /**
     * 是否使用激励视频
     */
    private void isPlayInspireVideo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "byte()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String sceneid = getStringParam("sceneid");
        if (TextUtils.isEmpty(sceneid)) {
            setStatus(RouteStatus.failure());
        } else {
            // The boolean answer goes through handleBoolean instead of setStatus, so it is
            // returned to the caller rather than only marked as success.
            boolean result = PlatformSystem.yomobCouldShowAd(sceneid);
            handleBoolean(result);
        }
    }

    private void isOpenLocalBox() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "case()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Takes no parameters; whatever the platform returns is passed straight to handleBoolean.
        boolean result = PlatformSystem.isOpenLocalBox();
        handleBoolean(result);
    }

    private void openLocalBox() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "char()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        PlatformSystem.openLocalBox();
        setStatus(RouteStatus.success());
    }

    private void openWebNavigator() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "else()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Fixed arguments are passed here; no request parameter is read, so the request cannot
        // choose what is opened.
        PlatformSystem.openWebNavigator("", 0);
        setStatus(RouteStatus.success());
    }

    private void showRest() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "goto()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        PlatformSystem.showRest();
        setStatus(RouteStatus.success());
    }

    private void showVerify() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "long()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // -1 is the default when kind is absent, so it marks a missing kind. A caller that sends
        // kind = -1 gets the same failure, and so does kind = 2 with an empty place.
        int kind = getIntParam("kind", -1);
        String place = getStringParam("place");
        if (kind == -1 || TextUtils.isEmpty(place)) {
            setStatus(RouteStatus.failure());
        } else {
            PlatformSystem.showVerify(kind, place);
            setStatus(RouteStatus.success());
        }
    }

    private void showParentCenter() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "this()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        PlatformSystem.showParentCenter();
        setStatus(RouteStatus.success());
    }

    private void getAge4Umeng() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "void()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The int goes to handleResult, while getAppAge and getLangGroup below send Strings.
        int age = PlatformSystem.getAge4Umeng();
        handleResult(age);
    }

    private void getAppAge() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "break()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String appAge = PlatformSystem.getAppAge();
        handleResult(appAge);
    }

    private void getLangGroup() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "catch()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String langGroup = PlatformSystem.getLangGroup();
        handleResult(langGroup);
    }

    private void requestAdList() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "class()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty type fails the route before any platform call.
        String type = getStringParam("type");
        if (TextUtils.isEmpty(type)) {
            setStatus(RouteStatus.failure());
        } else {
            PlatformSystem.requestAdList(type);
            setStatus(RouteStatus.success());
        }
    }

    private void getADData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "const()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Here kind is read as a String, while showVerify reads kind as an int.
        String kind = getStringParam("kind");
        if (TextUtils.isEmpty(kind)) {
            setStatus(RouteStatus.failure());
        } else {
            // Only the emptiness of kind is checked; the platform's reply is forwarded as it
            // comes.
            String adData = PlatformSystem.getADData(kind);
            handleResult(adData);
        }
    }

    private void handleLocalData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "final()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String type = getStringParam("type");
        if (TextUtils.isEmpty(type)) {
            setStatus(RouteStatus.failure());
        } else {
            // Success here only means the platform call returned, because no result comes back to
            // check.
            PlatformSystem.handleLocalData(type);
            setStatus(RouteStatus.success());
        }
    }

    private void getDefaultData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "float()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String kind = getStringParam("kind");
        if (TextUtils.isEmpty(kind)) {
            setStatus(RouteStatus.failure());
        } else {
            // The platform returns an untyped Object, so it goes through handleData instead of
            // handleResult.
            Object defaultData = PlatformSystem.getDefaultData(kind);
            handleData(defaultData);
        }
    }

    private void isInspireOpen() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "short()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Queries AdManagerPao instead of PlatformSystem and reads no parameters.
        boolean result = AdManagerPao.isInspireOpen();
        handleBoolean(result);
    }

    private void getSoundPath() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "super()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The returned path is forwarded without an emptiness check.
        String gameSoundPath = GoogleDownloadSoundPao.gameGetSoundPath();
        handleResult(gameSoundPath);
    }

    private void showWebPrivacyAgreement() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "throw()", new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is posted to run later. Success is set right after posting, so it only
        // confirms the task was queued, not that the dialog appeared.
        UIUtil.postTaskSafely(new Runnable() {

            // The anonymous Runnable has its own redirect, so run() can be patched apart from the
            // enclosing method.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "run()", new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // The current activity is read when the task runs, not when it is posted, and null
                // is passed as the second argument.
                AccountPao.showWebPrivacyAgreementDialog(App.get().curActivity, null);
            }
        });
        setStatus(RouteStatus.success());
    }
}
