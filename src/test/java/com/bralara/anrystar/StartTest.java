/*
 * Boots the app from its manifest launcher intent under Robolectric with native graphics,
 * following any screen that finishes at once into the next one. It then prints the visible texts
 * and writes a PNG of the window. Before each test, a local server fed from a forecast file is
 * started and its address is set in system properties; the server is stopped after the test.
 */
package com.bralara.anrystar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import host.LocalServer;

/**
 * The start: does the host's part and starts the app as a device would, from the launcher entry of
 * its manifest. It prints the texts on screen and writes a screenshot to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Each test gets its own server, started in host and stopped in stop.
     */
    private LocalServer server;

    @Before
    public void host() throws Exception {
        Host.freshProcess();
        Host.installProviders();
        server = LocalServer.start(new File("src/test/resources/host/forecast.txt"), null, null);
        // These properties are set before any screen starts, so anything that reads them during
        // start sees the local server's address.
        System.setProperty("anrystar.weather.base", server.baseUrl());
        System.setProperty("anrystar.update.url", server.baseUrl() + LocalServer.UPDATE_INFO_PATH);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A first start: the setup guide. */
    @Test
    public void freshStart() throws Exception {
        show(start(), "start-fresh");
    }

    /** A start once the guide has run (it leaves HAS_RUN_USAGE false): the home screen. */
    @Test
    public void startAfterGuide() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the launch reads it.
        app.getSharedPreferences("anrystar_config", Context.MODE_PRIVATE).edit()
                .putBoolean("HAS_RUN_USAGE", false).commit();
        show(start(), "start-home");
    }

    /** Starts the launcher activity; a screen that finishes at once is followed into the one it starts. */
    static Activity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This resolves the manifest's MAIN/LAUNCHER activity into an explicit intent, which
        // launch needs for its class name.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // A screen that finishes during creation must have started another, because its next
        // started intent is launched without a null check. For example, a first screen that
        // finishes and opens the guide is followed into the guide.
        while (activity.isFinishing()) {
            activity = launch(shadowOf(activity).getNextStartedActivity());
        }
        // Runs work posted to the main thread so the screen has settled before it is printed and
        // captured.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // As on a device, a screen that finishes in onCreate is not started nor resumed.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).create();
        // A screen still running goes through the same stages a device gives it, up to visible, so
        // it gets laid out and can be drawn.
        if (!screen.get().isFinishing()) {
            screen.start().postCreate(null).resume().visible();
        }
        return screen.get();
    }

    static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View window = activity.getWindow().getDecorView();
        print(window);
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target directory must exist relative to the working directory, or FileOutputStream
        // throws.
        File file = new File("target", name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file);
    }

    private static void print(View view) {
        // A hidden or gone view hides its whole subtree, so none of its texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first, so texts come out in the order of the view tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
