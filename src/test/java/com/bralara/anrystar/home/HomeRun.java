/*
 * Shared helpers for the home tests, all static and all working on the single Robolectric
 * application. home() builds a fully set-up MainActivity with the first-run guide skipped. install
 * and onTop shape what the package manager and activity manager report, before the code under test
 * reads them. The next* and services helpers take entries off Robolectric's queues of started and
 * stopped intents, so each call sees only what was not read before. confirm, awaitText and
 * joinBlinkThreads idle the main looper or wait on threads so that posted work and background
 * ticks finish before asserting.
 */
package com.bralara.anrystar.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import com.bralara.anrystar.activity.MainActivity;
import com.bralara.anrystar.util.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the home tests share: the app, its settings, the home screen after the guide. */
final class HomeRun {

    private HomeRun() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AppSettings settings() {
        return AppSettings.getInstance(app());
    }

    static ActivityController<MainActivity> home() {
        // The flag must be false for MainActivity to stay open; firstRunGoesThroughTheGuideToHome
        // shows it false once the guide ends, and a plain build finishes into the guide.
        settings().setHasRunUsage(false);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Installs an app with one main activity of the category; of several home apps, the one whose
     * package sorts first resolves as the default.
     */
    static void install(String pkg, String category) {
        // The activity name pkg + ".Main" matches the one onTop puts on top, so both helpers
        // describe the same activity.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        // CATEGORY_DEFAULT is needed because implicit intents passed to startActivity only match
        // filters that carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** The host's top task: the given package's main activity. */
    static void onTop(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        // This replaces the whole task list, so only this one task is reported, with the package's
        // main activity on top.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    static Intent nextActivity() {
        // Each call takes one intent off the queue and returns null once none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextActivityClass() {
        // Throws NullPointerException when no activity was started or the intent names no
        // component.
        return nextActivity().getComponent().getClassName();
    }

    /** The classes of the services started, or else stopped, so far. */
    static List<String> services(boolean started) {
        List<String> names = new ArrayList<String>();
        // The loop drains the chosen queue until null, so a second call returns only services
        // started or stopped since.
        for (Intent i; (i = started ? shadowOf(app()).getNextStartedService() : shadowOf(app()).getNextStoppedService()) != null;) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Types into the latest dialog's field, if given, and presses its positive button. */
    static void confirm(String typed) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (typed != null) {
            ((EditText) shadowOf(dialog).getView()).setText(typed);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted, so callers can assert
        // straight after.
        ShadowLooper.idleMainLooper();
    }

    /** Waits up to 5 s, idling the main looper, until a background tick has filled the text. */
    static void awaitText(TextView view) throws InterruptedException {
        // Gives up after 50 rounds of 100 ms without failing; the caller's next assertion reports
        // the empty text.
        for (int i = 0; i < 50 && view.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits for the tiles' blink threads to end: one that outlived its test would meet the next one's cleared handler. */
    static void joinBlinkThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads are found by the suffix of their class's simple name, since the blink
            // threads have no reference the test can hold.
            if (thread.getClass().getSimpleName().endsWith("TipBlinkThread")) {
                thread.join(5000);
            }
        }
    }
}
