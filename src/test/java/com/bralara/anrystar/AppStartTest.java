package com.bralara.anrystar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;

import com.bralara.anrystar.activity.BaseActivity;
import com.bralara.anrystar.activity.RimiApplication;
import com.bralara.anrystar.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    @Test
    public void screenTakesThemeAndFontScaleFromSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RimiApplication);
        AppSettings.getInstance(app).setThemeMode(1);
        AppSettings.getInstance(app).setFontMode(2);

        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        assertEquals(1.5f, activity.getResources().getConfiguration().fontScale, 0.001f);
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(0xFF000000, background.data);
    }

    @Test
    public void startCopiesRegionDatabaseOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath("amregion.db");
        for (int i = 0; i < 50 && !db.exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(db.length() > 0);
        db.setLastModified(1000L);
        app.onCreate();
        Thread.sleep(200);
        assertEquals(1000L, db.lastModified());
    }
}
