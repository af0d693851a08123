/*
 * Checks the screen that picks one contact number and returns it to the caller. setUp adds four
 * contacts to exercise each case: a number with spaces, two numbers, no number, and one number.
 * The caller's already-chosen numbers come in through the "numbers" extra. A pick finishes the
 * screen with result code 100 and a ContactItem in the result intent. A refused tap only shows a
 * toast and leaves the screen open.
 */
package com.bralara.anrystar.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.activity.SelectContactActivity;
import com.bralara.anrystar.domain.ContactItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectContactTest {
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
        // The spaces in this number must be gone in the returned item.
        ContactsHost.add(app, "王五", "135 0000 5555");
        ContactsHost.add(app, "赵六", "13700006666", "010-66667777");
        ContactsHost.add(app, "孙七");
        ContactsHost.add(app, "周八", "13600008888");
    }

    /**
     * The "numbers" extra is the caller's already-chosen numbers as a bracketed list string; null
     * means none are chosen.
     */
    private SelectContactActivity start(String numbers) {
        Intent intent = new Intent(app, SelectContactActivity.class).putExtra("numbers", numbers);
        return Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
    }

    /**
     * Rows are found by name because their order is not fixed here; a missing name fails with that
     * name as the message.
     */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((ContactItem) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private static String picked(SelectContactActivity a) {
        assertTrue(a.isFinishing());
        // 100 is the result code the caller checks for a pick, not RESULT_OK.
        assertEquals(100, shadowOf(a).getResultCode());
        ContactItem item = (ContactItem) shadowOf(a).getResultIntent().getSerializableExtra("contact_item");
        return item.getName() + " " + item.getPhoneNumber();
    }

    @Test
    public void pickReturnsContactWithItsNumber() {
        SelectContactActivity a = start(null);
        tap(ContactsHost.loaded(a), "王五");
        // "135 0000 5555" comes back as "13500005555".
        assertEquals("王五 13500005555", picked(a));
    }

    @Test
    public void severalNumbersAskWhichOne() {
        SelectContactActivity a = start(null);
        tap(ContactsHost.loaded(a), "赵六");
        // A contact with two numbers does not finish at once; it first asks which number to use.
        assertFalse(a.isFinishing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 is the second number, and its hyphen is kept while the spaces in the first test
        // are removed.
        assertEquals("赵六 010-66667777", picked(a));
    }

    @Test
    public void refusesNumberAlreadyChosenOrNone() {
        // The extra names 周八's only number, so tapping 周八 must be refused.
        SelectContactActivity a = start("[13600008888]");
        ListView list = ContactsHost.loaded(a);
        tap(list, "周八");
        assertEquals("该号码已添加", ShadowToast.getTextOfLatestToast());
        tap(list, "孙七");
        // 孙七 has no number and is refused with a toast ("this contact's number is empty, cannot
        // add!") instead of a dialog.
        assertEquals("该联系人号码为空，不能添加！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
