/*
 * Robolectric test of the two-tab call screen: it opens on the dialer tab and the two menu buttons
 * switch between the contacts and dialer tabs, swapping their highlighted and gray backgrounds.
 * Tab content is read as the recorded intent's class name.
 */
package com.bralara.anrystar.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.CallLogsActivity1;
import com.bralara.anrystar.activity.CalltabActivity;
import com.bralara.anrystar.activity.MyContactsActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalltabTest {

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
    }

    private static int background(Activity activity, int id) {
        // The resource id the background drawable was created from, which tells the highlighted
        // selector from the gray one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The host's tab host records each tab's content rather than starting it. */
    private static String tabContent(CalltabActivity activity) {
        return shadowOf(shadowOf(activity.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
    }

    @Test
    public void opensOnTheDialerAndTheButtonsSwitchTabs() {
        CalltabActivity activity = Robolectric.buildActivity(CalltabActivity.class).setup().get();
        // Tab 1 holds CallLogsActivity1 and carries the label 拨号.
        assertEquals(1, activity.getTabHost().getCurrentTab());
        assertEquals(CallLogsActivity1.class.getName(), tabContent(activity));
        assertEquals("拨号", shadowOf(shadowOf(activity.getTabHost()).getCurrentTabSpec()).getIndicatorLabel());
        assertEquals(R.drawable.c_button_selector, background(activity, R.id.menuBohao));
        assertEquals(R.drawable.c_gray_button_selector, background(activity, R.id.menuContact));

        // Tab 0 holds MyContactsActivity2, and the two backgrounds trade places.
        activity.findViewById(R.id.menuContact).performClick();
        assertEquals(0, activity.getTabHost().getCurrentTab());
        assertEquals(MyContactsActivity2.class.getName(), tabContent(activity));
        assertEquals(R.drawable.c_button_selector, background(activity, R.id.menuContact));
        assertEquals(R.drawable.c_gray_button_selector, background(activity, R.id.menuBohao));
    }
}
