/*
 * Tests the update check and download against a LocalServer run by the test. serve starts the
 * server with a version to report and, optionally, an APK to hand out, then points the app at it
 * through the anrystar.update.url system property. Checks finish on a background thread, so
 * results are awaited with waitFor, which idles the main looper between polls. The tests cover the
 * version screen, the home screen's check, the download into the cache folder and the install
 * Intent, and how a cached version compares with the installed 1.0.
 */
package com.bralara.anrystar.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.MainActivity;
import com.bralara.anrystar.activity.VersionUpdateActivity;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.AppSettings;

import host.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;
    private LocalServer server;
    /**
     * 5000 zero bytes served as the APK. The downloaded file must match them exactly.
     */
    private final byte[] apk = new byte[5000];

    @Before
    public void setUp() {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // Every test reports external storage as mounted, since the APK is written under
        // AppConfig.getCacheDir().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String version, boolean withApk) throws Exception {
        File apkFile = File.createTempFile("anrystar", ".apk");
        apkFile.deleteOnExit();
        Files.write(apkFile.toPath(), apk);
        server = LocalServer.start(null, version, withApk ? apkFile : null);
        // The app reads the update URL from this property, so it must be set before any check
        // starts.
        System.setProperty("anrystar.update.url", server.baseUrl() + LocalServer.UPDATE_INFO_PATH);
    }

    static <T> T waitFor(Callable<T> found) throws Exception {
        T value = null;
        // Polls every 20 ms for up to about five seconds until the value is neither null nor
        // FALSE. On timeout it returns the last value, which the caller's assertion then rejects.
        for (int i = 0; i < 250 && (value == null || Boolean.FALSE.equals(value)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            value = found.call();
        }
        return value;
    }

    private VersionUpdateActivity check() {
        VersionUpdateActivity activity = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
        activity.findViewById(R.id.bt_check_update).performClick();
        return activity;
    }

    private AlertDialog updateDialog() throws Exception {
        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        // The title names the version the server reported.
        assertEquals("有新版本 V2.0", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private void assertInstalled(Activity from) throws Exception {
        Intent install = waitFor(shadowOf(from)::getNextStartedActivity);
        File file = new File(AppConfig.getCacheDir(), "anrystar.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install Intent views the downloaded file through a file URI.
        assertEquals(Uri.fromFile(file), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void checkFindsNewerVersionAndScreenMarksIt() throws Exception {
        serve("2.0", false);
        VersionUpdateActivity activity = check();
        assertEquals("老人桌面 V1.0", ((TextView) activity.findViewById(R.id.tv_about_app_info1)).getText().toString());
        updateDialog();
        // A new screen that has not checked again still marks the button, so the found version is
        // kept between screens.
        Button again = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get().findViewById(R.id.bt_check_update);
        assertEquals("有新版本", again.getText().toString());
        assertEquals(Color.RED, again.getCurrentTextColor());
    }

    @Test
    public void checkTellsSameVersionOrFailure() throws Exception {
        serve("1.0", false);
        check();
        assertTrue(waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // The first server is stopped here because tearDown only stops the one held last.
        server.stop();
        // With no version to report, the check fails instead of saying the app is up to date.
        serve(null, false);
        check();
        assertTrue(waitFor(() -> "获取更新信息失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void checkAnsweredAfterTheScreenIsLeftShowsNoDialog() throws Exception {
        serve("2.0", false);
        // The screen is finished before the check answers. Joining the check thread, found by its
        // class name, waits up to five seconds for that answer.
        check().finish();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("UpdateCheckThread")) {
                t.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // An answer that arrives after the screen has gone shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void okDownloadsIntoCacheFolderAndInstalls() throws Exception {
        serve("2.0", true);
        VersionUpdateActivity activity = check();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstalled(activity);
    }

    @Test
    public void failedDownloadToastsAndCloses() throws Exception {
        serve("2.0", false);
        VersionUpdateActivity activity = check();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With no APK on the server, the download fails, toasts and closes the screen.
        assertTrue(waitFor(() -> "文件下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeepsUpdateInfoFreshAndPromptsOnResume() throws Exception {
        serve("2.0", true);
        AppSettings.getInstance(app).setHasRunUsage(false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Starting the home screen fetches update info in the background. Once that info is
        // cached, needsUrgentUpdate turns true.
        assertTrue(waitFor(() -> AppHelper.needsUrgentUpdate(app)));
        // The prompt is checked for on resume, so the screen is paused and resumed after the info
        // has arrived.
        home.pause().resume();
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the home chooser that the start asks for
        }
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstalled(home.get());
        // The home screen is taken through the rest of its lifecycle before tearDown stops the
        // server.
        home.pause().stop().destroy();
    }

    @Test
    public void newVersionMeansANewerCachedVersion() {
        AppSettings settings = AppSettings.getInstance(app);
        // With no update info cached yet, there is no new version.
        assertFalse(AppHelper.hasNewVersion(app));
        String[] versions = {"1.0", "0.9", "1.0.1", "1.10"};
        boolean[] newer = {false, false, true, true};
        for (int i = 0; i < versions.length; i++) {
            // Only the cached JSON's version field is set. 1.0 and 0.9 are not newer than the
            // installed 1.0, while 1.0.1 and 1.10 are.
            settings.setUpdateInfo("{\"version\":\"" + versions[i] + "\"}");
            // The version string is the failure message, which names the failing case. Both checks
            // must agree on every version.
            assertEquals(versions[i], newer[i], AppHelper.hasNewVersion(app));
            assertEquals(versions[i], newer[i], AppHelper.needsUrgentUpdate(app));
        }
    }
}
