/*
 * Covers three jobs. CrashHandler writes a crash log into the files folder and prunes old logs,
 * AppSettings copies its stored settings to the cache folder when a value changes, and
 * AppSettings.restore reads such a copy back. The backup tests report external storage as mounted
 * before they touch AppConfig.getCacheDir().
 */
package com.bralara.anrystar.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.crash.CrashHandler;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogAndBackupTest {
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void crashWritesLogAndRemovesWeekOldLogs() throws Exception {
        File dir = new File(app.getFilesDir(), "AnryStar_LOG");
        dir.mkdirs();
        // A log's name is its time stamp. This one is far older than a week, while the next is one
        // day (86400000 ms) old.
        File old = new File(dir, "2000-01-01-00-00-00.log");
        File recent = new File(dir, new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(
                new Date(System.currentTimeMillis() - 86400000L)) + ".log");
        old.createNewFile();
        recent.createNewFile();

        // the handler RimiApplication installed, driven up to where it would end the process
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        // The exception has a cause, so the log can be checked for the whole chain and not only
        // the outer exception.
        handle.invoke(CrashHandler.getInstance(), new IllegalStateException("闪退", new ArithmeticException()));

        assertFalse(old.exists());
        assertTrue(recent.exists());
        File[] logs = dir.listFiles();
        // Pruning removed the old log, which leaves the day-old one plus the newly written log.
        assertEquals(2, logs.length);
        // listFiles gives no order, so the new log is whichever file is not the day-old one.
        String log = read(logs[0].equals(recent) ? logs[1] : logs[0]);
        assertTrue(log.contains("versionName=1.0"));
        assertTrue(log.contains("IllegalStateException: 闪退"));
        assertTrue(log.contains("ArithmeticException"));
    }

    @Test
    public void settingsChangeIsCopiedToTheCacheFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.getInstance(app).setSadPassword("2468");
        // The copy is the preferences XML itself, so the value appears as a string element.
        assertTrue(read(new File(AppConfig.getCacheDir(), "anrystar_config")).contains(">2468</string>"));
    }

    @Test
    public void restoreImportsASettingsFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Written in the preferences XML form, with one string, one int and one boolean entry, to
        // cover each value type that restore reads.
        Files.write(new File(AppConfig.getCacheDir(), "anrystar_config").toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "<string name=\"sad_password_key\">1357</string>\n<int name=\"FONT_MODE\" value=\"2\" />\n"
                + "<boolean name=\"vibrationset\" value=\"true\" />\n</map>\n").getBytes(StandardCharsets.UTF_8));
        AppSettings.restore(app);
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals("1357", settings.getSadPassword());
        assertEquals(2, settings.getFontMode());
        assertTrue(settings.isVibrationSet());
    }
}
