package com.jalnoren.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import com.jalnoren.app.MainActivity;
import com.jalnoren.app.R;
import com.jalnoren.bbmodule.system.route.action.RouteHandler;
import com.jalnoren.utils.GameCallbackManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game engine, a native host that is not rebuilt: launches the app under
 * Robolectric beside the ad server's stand-in and plays the lines of standard input (README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngine {

    private final Map<DataSource, String> sounds = new HashMap<>();
    private final List<MediaPlayer> players = new ArrayList<>();
    private DataSource playing;
    private AlertDialog dialog;
    private int toasts;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameEngine.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        knowSounds(app);
        ShadowEnvironment.addExternalDir("storage");
        GameCallbackManager.receiver = (name, key, value) ->
                System.out.println("callback " + name + (key == null ? "" : " " + key + "=" + value));
        AdServer.start(app.getString(R.string.ad_server));
        Robolectric.buildActivity(MainActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        long time = System.nanoTime();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            String arg = line.substring(line.indexOf(' ') + 1);
            if (line.contains("://")) {
                System.out.println("route " + line + " -> " + RouteHandler.route(line));
            } else if (line.startsWith("net ")) {
                setNetwork(app, arg);
            } else if (line.startsWith("tap ")) {
                tap(arg);
            } else if (line.startsWith("install ")) {
                install(app, arg);
            } else {
                System.out.println("unknown line: " + line);
            }
            settle(threads);
            // The device's clock runs as long as the line took, so sounds end as they would.
            long now = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - time));
            time = now;
            report(app);
        }
    }

    /** The device's media player knows the app's raw sounds by name, each a second long. */
    private void knowSounds(Application app) throws Exception {
        Map<Long, String> byOffset = new HashMap<>();
        for (Field field : R.raw.class.getFields()) {
            try (AssetFileDescriptor afd = app.getResources().openRawResourceFd(field.getInt(null))) {
                byOffset.put(afd.getStartOffset(), field.getName());
            }
        }
        DataSource.setFileDescriptorTransform((fd, offset) -> byOffset.get(offset));
        for (String name : byOffset.values()) {
            sounds.put(DataSource.toDataSource(name), name);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Sets the device's network (wifi, mobile or none) and sends the connectivity broadcast. */
    public static void setNetwork(Application app, String kind) {
        NetworkInfo info = kind.equals("none") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                kind.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(String text) {
        Runnable tap = dialog != null && dialog.isShowing() ? choices(dialog).get(text) : null;
        if (tap == null) {
            System.out.println("nothing to tap: " + text);
        } else {
            tap.run();
        }
    }

    /** Installs an app with a launcher activity, labelled with the last part of its package name. */
    public static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Waits, up to five seconds, for the threads that the line started to finish or go idle. */
    private static void settle(Set<Thread> before) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= !before.contains(thread) && thread.getState() == Thread.State.RUNNABLE;
            }
            if (!busy) {
                return;
            }
        }
    }

    private void report(Application app) {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != dialog && latest != null && latest.isShowing()) {
            dialog = latest;
            System.out.println("dialog " + describe(latest));
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            String target = intent.getComponent() != null ? intent.getComponent().flattenToShortString() : intent.getDataString();
            System.out.println("start " + intent.getAction() + " " + target);
        }
        DataSource now = null;
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                now = shadowOf(player).getDataSource();
            }
        }
        if (now != null && !now.equals(playing)) {
            System.out.println("sound " + sounds.get(now));
        }
        playing = now;
    }

    /** The dialog's list items and buttons, each with the tap on it. */
    private static Map<String, Runnable> choices(AlertDialog alert) {
        Map<String, Runnable> choices = new LinkedHashMap<>();
        CharSequence[] items = alert.getListView() == null ? new CharSequence[0] : shadowOf(alert).getItems();
        for (int i = 0; i < items.length; i++) {
            int item = i;
            choices.put(items[i].toString(), () -> shadowOf(alert).clickOnItem(item));
        }
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = alert.getButton(which);
            if (button != null && button.getText().length() > 0) {
                choices.put(button.getText().toString(), button::performClick);
            }
        }
        return choices;
    }

    private static String describe(AlertDialog alert) {
        CharSequence message = shadowOf(alert).getMessage();
        return shadowOf(alert).getTitle() + " | " + (message == null ? "" : message) + " | "
                + String.join(", ", choices(alert).keySet());
    }
}
