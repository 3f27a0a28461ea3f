/*
 * Base for route tests: before each test it records every game callback as text and starts
 * MainActivity, which creates the plugins and registers the "system" handler. Tests then call
 * route() as the engine would and check the answer and the recorded callbacks.
 */
package com.jalnoren.bbmodule.system.route.action;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalnoren.app.MainActivity;
import com.jalnoren.utils.GameCallbackManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app from its launcher activity and routes texts as the game engine does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final List<String> callbacks = new ArrayList<>();
    protected Application app;
    protected ActivityController<MainActivity> activity;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // A callback with key "TYPE" and value "1" is recorded as "REWARD_INCENTIVE_VIDEO_BACK
        // TYPE=1"; one without a key is recorded as its name alone.
        GameCallbackManager.receiver = (name, key, value) -> callbacks.add(key == null ? name : name + " " + key + "=" + value);
        // setup() runs create, start and resume, so the route handler exists before any test
        // routes.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Routes system://ACTION, then lets the main thread run what it posted. */
    protected String route(String action) {
        String response = RouteHandler.route("system://" + action);
        idle();
        return response;
    }

    protected static void idle() {
        // Runs everything queued on the main looper, including dialogs posted through UIUtil.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
