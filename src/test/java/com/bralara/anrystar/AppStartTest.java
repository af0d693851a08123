/*
 * Robolectric tests of the app's start. One checks that a screen applies the saved theme and font
 * settings; the other checks that the region database copy runs once and leaves an existing file
 * untouched. Each test begins from static state cleared by Host.freshProcess.
 */
package com.bralara.anrystar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;

import com.bralara.anrystar.activity.RimiApplication;
import com.bralara.anrystar.activity.SosActivity2;
import com.bralara.anrystar.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // AppSettings keeps a static instance; without clearing it, settings from an earlier test
        // would carry over.
        Host.freshProcess();
    }

    @Test
    public void screenTakesThemeAndFontScaleFromSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RimiApplication);
        AppSettings.getInstance(app).setThemeMode(1);
        // The settings are saved before the activity is built, so anything read while it starts
        // sees them. The checks below expect font mode 2 to give a font scale of 1.5 and theme
        // mode 1 a black window background.
        AppSettings.getInstance(app).setFontMode(2);

        SosActivity2 activity = Robolectric.buildActivity(SosActivity2.class).setup().get();

        assertEquals(1.5f, activity.getResources().getConfiguration().fontScale, 0.001f);
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        // With resolveRefs true, data holds the resolved color, here opaque black ARGB.
        assertEquals(0xFF000000, background.data);
    }

    @Test
    public void startCopiesRegionDatabaseOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("amregion.db");
        // The copy runs off this thread during start, so the test polls for a non-empty file for
        // up to 250 × 20 ms = 5 s.
        for (int i = 0; i < 250 && db.length() == 0; i++) {
            Thread.sleep(20);
        }
        assertTrue(db.length() > 0);
        // A known timestamp makes any rewrite of the file show up as a change.
        db.setLastModified(1000L);
        // the start-up's copy once more, on this thread: a database already there stays
        Method copy = RimiApplication.class.getDeclaredMethod("copyRegionDatabase");
        // copyRegionDatabase is private, so it is reached by reflection.
        copy.setAccessible(true);
        copy.invoke(app);
        // An unchanged timestamp shows that the second copy left the existing file alone.
        assertEquals(1000L, db.lastModified());
    }
}
