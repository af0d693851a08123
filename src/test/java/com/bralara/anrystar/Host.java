package com.bralara.anrystar;

import host.ContactsProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The host's part for the tests and the start runner. Robolectric gives every test a fresh
 * application but keeps the app's static fields; clearing them makes each run a fresh process.
 */
public final class Host {

    private Host() {
    }

    public static void freshProcess() {
        // These names must match the app's declarations exactly; a renamed field makes
        // getDeclaredField throw, which fails setup as an IllegalStateException.
        clear("com.bralara.anrystar.util.AppSettings", "instance", "editor", "weatherPreferences");
        clear("com.bralara.anrystar.util.PreferenceHelper", "preferences", "editor");
        clear("com.bralara.anrystar.activity.BaseActivity", "appSettings", "vibrator", "serviceController");
        clear("com.bralara.anrystar.util.SoundPlayer", "soundPool");
        clear("com.bralara.anrystar.view.FloatWindowManager", "instance");
        clear("com.bralara.anrystar.util.LoadingDialog", "dialog");
        clear("com.umeng.fb.FeedbackAgent", "conversation");
        clear("com.bralara.anrystar.activity.MainActivity", "handler", "workerThread", "timeReceiver", "missedCallReceiver");
        // The app's CrashHandler ends the process on an uncaught error; here that would end the
        // whole test JVM, so an error on a background thread ends only that thread.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Registers the device's content providers that the app reads and writes. */
    public static void installProviders() {
        // These authorities are the ones in the platform's call log, contacts, SMS and media URIs.
        Robolectric.setupContentProvider(host.CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(host.SmsProvider.class, "sms");
        Robolectric.setupContentProvider(host.MediaProvider.class, "media");
    }

    private static void clear(String className, String... fields) {
        try {
            // Class.forName also initializes the class, so its static initializers run before the
            // fields are cleared.
            Class<?> c = Class.forName(className);
            for (String name : fields) {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (f.get(null) instanceof Thread) {
                    // a thread of the process before (a loop that never ends) ends with it, quietly:
                    // without its screen its next turn fails, before it broadcasts into this run
                    Thread thread = (Thread) f.get(null);
                    thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        public void uncaughtException(Thread t, Throwable e) {
                        }
                    });
                    // Only a thread whose class declares a field named "activity" can be stopped
                    // this way; any other Thread in a listed field throws NoSuchFieldException.
                    Field owner = thread.getClass().getDeclaredField("activity");
                    owner.setAccessible(true);
                    owner.set(thread, null);
                    // The join waits at most 3 s; a thread still alive after that keeps running
                    // while its field is cleared anyway.
                    thread.join(3000);
                }
                // get and set with a null target only work on static fields, so every listed field
                // must be static and not final.
                f.set(null, null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
