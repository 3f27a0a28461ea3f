/*
 * Route-level tests of the rewarded-video flow through the YoMob plugin that MainActivity creates:
 * lifecycle forwarding, showing on WiFi, mobile and no network, the reward and close callbacks,
 * toasts and feedback sounds, parameter checks, and a hot-patch redirect that replaces single
 * methods of the system handler. Network state is set through GameEngine before routing, and
 * sounds are checked by reading the helper's static media player.
 */
package com.jalnoren.bbmodule.system.route.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.engine.GameEngine;
import com.jalnoren.plugin.yomob.AdFeedbackHelper;
import com.jalnoren.plugin.yomob.PluginYoMob;
import com.meituan.robust.ChangeQuickRedirect;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideoTest extends AppTestBase {

    private static final String SHOW = "showInspireVideo?sceneid=s1";
    private static final String COULD_SHOW = "isPlayInspireVideo?sceneid=s1";

    @Test
    public void startCreatesThePluginAndForwardsTheLifecycle() {
        // Index 0 holds the YoMob plugin because MainActivity clears the list and adds it first.
        PluginYoMob plugin = (PluginYoMob) App.get().plugins.get(0);
        assertEquals("yomob-scene-id", plugin.getYoMobScenceId());
        assertEquals("success true", route("isInspireOpen"));
        List<String> heard = new ArrayList<>();
        // Added after creation; the list lives on App, so the activity still forwards calls to it.
        App.get().plugins.add(new BasePlugin() {
            @Override
            public void onStop() {
                heard.add("stop");
            }

            @Override
            public void onActivityResult(int reqCode, int resCode, Intent data) {
                heard.add("result " + reqCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                heard.add("permissions " + requestCode);
            }
        });
        shadowOf(activity.get()).callOnActivityResult(7, 0, null);
        activity.get().onRequestPermissionsResult(8, new String[0], new int[0]);
        // pause() is forwarded too, but this plugin keeps BasePlugin's empty onPause, so only stop
        // is recorded.
        activity.pause().stop();
        // Order follows the calls: activity result 7, permissions 8, then stop.
        assertEquals(List.of("result 7", "permissions 8", "stop"), heard);
    }

    @Test
    public void showOnWifiRewardsOnceWithinASecond() {
        GameEngine.setNetwork(app, "wifi");
        assertEquals("success true", route(COULD_SHOW));
        assertEquals("success", route(SHOW));
        assertEquals("success", route(SHOW));
        // The first show yields TYPE=1 and the second TYPE=0, each followed by a close callback.
        assertEquals(List.of("REWARD_START_PLAY_VIDEO", "REWARD_INCENTIVE_VIDEO_BACK TYPE=1", "REWARD_CALLBACK_CLOSE_NAME",
                "REWARD_INCENTIVE_VIDEO_BACK TYPE=0", "REWARD_CALLBACK_CLOSE_NAME"), callbacks);
        // AiolosAnalytics logs page and action joined by a space, so this checks that the close
        // action was reported.
        assertTrue(ShadowLog.getLogsForTag("jalnoren").stream().anyMatch(log -> log.msg.equals("Aiolos view 激励广告页面 点击关闭")));
    }

    @Test
    public void wifiComingBackPreloadsAgain() {
        GameEngine.setNetwork(app, "wifi");
        route(SHOW);
        // After a show the ad is no longer available until the network is set to WiFi again.
        assertEquals("success false", route(COULD_SHOW));
        GameEngine.setNetwork(app, "wifi");
        assertEquals("success true", route(COULD_SHOW));
    }

    @Test
    public void offWifiShowGivesToastSoundAndNoReward() throws Exception {
        MediaPlayer player = prepareSounds();
        // Close-guard errors are counted before and after, so any guarded resource the show leaves
        // unclosed fails the test.
        int openGuards = ShadowCloseGuard.getErrors().size();
        GameEngine.setNetwork(app, "mobile");
        assertEquals("success", route(SHOW));
        assertEquals(List.of("REWARD_INCENTIVE_VIDEO_BACK TYPE=0", "REWARD_CALLBACK_CLOSE_NAME"), callbacks);
        assertEquals(app.getString(R.string.no_wifi), ShadowToast.getTextOfLatestToast());
        // Both data sources reduce to a start offset, so the comparison identifies which raw sound
        // was loaded.
        assertEquals(sound(R.raw.not_wifi), shadowOf(player()).getDataSource());
        assertEquals(openGuards, ShadowCloseGuard.getErrors().size());
        assertEquals("success", route("stopIncentiveVideoSound"));
        assertFalse(player().isPlaying());
        GameEngine.setNetwork(app, "none");
        route(SHOW);
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noAwardOnLyGivesFailureToastAndLySound() throws Exception {
        prepareSounds();
        // App.getMetaData reads through the package manager, so later meta-data lookups see this
        // flag.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("IS_LY", true);
        ((PluginYoMob) App.get().plugins.get(0)).playNoAwardSound(false);
        // Runs whatever the call posted to the main thread before checking.
        idle();
        assertEquals(app.getString(R.string.reward_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(player().isPlaying());
        assertEquals(sound(R.raw.ly_ad_award_failed), shadowOf(player()).getDataSource());
    }

    @Test
    public void playerAnswersAreReported() {
        assertEquals("success", route("allowInspireVideo?sceneid=s1"));
        assertEquals("success", route("rejectedInspireVideo?sceneid=s1"));
    }

    @Test
    public void emptyOrMissingSceneIdFailsAndUnknownActionSetsNoStatus() {
        GameEngine.setNetwork(app, "wifi");
        for (String action : List.of("isPlayInspireVideo", "showInspireVideo", "allowInspireVideo", "rejectedInspireVideo")) {
            // Both an empty and an absent sceneid must fail for each of the four actions.
            assertEquals("failure", route(action + "?sceneid="));
            assertEquals("failure", route(action));
        }
        assertTrue(callbacks.isEmpty());
        // An unknown action sets no status, which route() reports as "no status".
        assertEquals("no status", route("noSuchAction"));
    }

    @Test
    public void hotPatchTakesOverOnlyTheMethodsItSupports() {
        List<String> patched = new ArrayList<>();
        // Only the method named "int()" is redirected; accessDispatch records the name and returns
        // true from List.add.
        SystemRouteHandler.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupported(String methodName, Object[] args) {
                return methodName.equals("int()");
            }

            @Override
            public Object accessDispatch(String methodName, Object[] args) {
                return patched.add(methodName);
            }
        };
        try {
            GameEngine.setNetwork(app, "wifi");
            // While patched, showing answers "no status" and sends no callback, yet isInspireOpen
            // still answers normally.
            assertEquals("no status", route(SHOW));
            assertEquals("success true", route("isInspireOpen"));
        } finally {
            // Reset in finally, since the static redirect would otherwise reach later tests.
            SystemRouteHandler.changeQuickRedirect = null;
        }
        // accessDispatch ran once, for "int()".
        assertEquals(List.of("int()"), patched);
        assertTrue(callbacks.isEmpty());
    }

    /** The device's media player knows every source; a sound left playing by an earlier test stops. */
    private MediaPlayer prepareSounds() {
        // MediaInfo gives every source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every file-descriptor source becomes the text of its offset, the same form that sound()
        // builds.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        AdFeedbackHelper.INSTANCE.pauseSound();
        return player();
    }

    private static MediaPlayer player() {
        // The helper's player is a static field read by reflection.
        return ReflectionHelpers.getStaticField(AdFeedbackHelper.class, "mediaPlayer");
    }

    private DataSource sound(int id) throws Exception {
        try (AssetFileDescriptor afd = app.getResources().openRawResourceFd(id)) {
            // A raw resource's start offset identifies it, matching the transform set in
            // prepareSounds.
            return DataSource.toDataSource(String.valueOf(afd.getStartOffset()));
        }
    }
}
