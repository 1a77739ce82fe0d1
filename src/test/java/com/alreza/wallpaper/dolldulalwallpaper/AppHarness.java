package com.alreza.wallpaper.dolldulalwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shared set-up of the tests: a fresh process state for presumed and the ad stand-in (the
 * Robolectric sandbox keeps static fields between tests), background decodes that run when a
 * test says so, and the launcher start of rated.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    final List<Runnable> background = new ArrayList<Runnable>();

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{presumed.class, UnityAds.class}) {
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                if (!Modifier.isStatic(field.getModifiers())) continue;
                if (Modifier.isFinal(field.getModifiers())) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else {
                    field.setInt(null, 0);
                }
            }
        }
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @After
    public void dropExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lies", 0);
    }

    /** Stores a config as the app keeps it: JSON in "march", its version in "tunnels". */
    static void storeConfig(vibhore config, long version) {
        prefs().edit().putString("march", new Gson().toJson(config))
                .putLong("tunnels", version).commit();
    }

    /** A config as the app uploads it, every ad gate closed. */
    static vibhore config() {
        vibhore config = new vibhore();
        config.entries = 100;
        config.quietly = 10;
        config.detainees = 10;
        config.teenagers = 3;
        config.damaged = "rate";
        config.versa = "open";
        config.alle = "dolls.html";
        config.makers = "release";
        return config;
    }

    /** Reads a field that the app or a stand-in keeps to itself, such as a listener. */
    static Object field(Object target, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the queued background decodes newest first, so that a stale one would land last, then
     * what they post to the main thread.
     */
    void runBackground() {
        List<Runnable> queued = new ArrayList<Runnable>(background);
        background.clear();
        Collections.reverse(queued);
        for (Runnable runnable : queued) runnable.run();
        idle();
    }

    static ActivityController<rated> launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), rated.class.getName());
        return Robolectric.buildActivity(rated.class, main).setup();
    }

    /** Starts the activity that an app screen asked for, as the system would. */
    static <T extends Activity> ActivityController<T> follow(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }
}
