/*
 * Drives the contact detail screen the way a user reaches it. It seeds three contacts, two of them
 * named 张三, opens the contact list, clicks the first row and builds the detail screen from the
 * intent the list started. The tests check every field shown, the call intent for one number, the
 * edit intent carrying both contact ids, and that a confirmed delete removes every contact of that
 * name.
 */
package com.bralara.anrystar.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.ContactsMessageActivity;
import com.bralara.anrystar.activity.EditedContactsActivity;
import com.bralara.anrystar.activity.MyContactsActivity2;
import com.bralara.anrystar.util.ContactWriter;
import com.bralara.anrystar.util.SystemDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {
    private Application app;
    private ContactsMessageActivity detail;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
        // The first 张三 holds two numbers plus address, company, note and photo. The second 张三
        // repeats the mobile number without spaces, and getContactsList merges the two into one
        // name.
        long raw = ContactsHost.add(app, "张三", "138 0000 1111", "010-12345678");
        ContactWriter.insertAddress(app, raw, "北京市东城区");
        ContactWriter.insertOrganization(app, raw, "红星厂");
        ContactWriter.insertNote(app, raw, "老同事");
        ContactWriter.insertPhoto(app, raw, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        ContactsHost.add(app, "张三", "13800001111");
        ContactsHost.add(app, "李四", "13900003333");
        MyContactsActivity2 list = Robolectric.buildActivity(MyContactsActivity2.class).setup().get();
        // Row 0 must be the merged 张三 item, as the name assertion below checks.
        ContactsHost.loaded(list).performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The intent the list started is used as it is, so its extras reach the detail screen.
        detail = Robolectric.buildActivity(ContactsMessageActivity.class, open).setup().get();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEveryDetailAndCallsANumber() {
        assertEquals("张三", text(R.id.namemess));
        assertEquals("北京市东城区 红星厂 老同事",
                text(R.id.backedt_inputaddress) + " " + text(R.id.backedt_inputcompany) + " " + text(R.id.backedt_inputnote));
        // Only the presence of a tag on the photo view is checked, not the image itself.
        assertNotNull(detail.findViewById(R.id.peoplephoto).getTag());
        ViewGroup phones = (ViewGroup) detail.findViewById(R.id.layout_showtell);
        // Two rows are expected, so the spaced and unspaced forms of the mobile number appear as
        // one row, and row 1 is the landline.
        assertEquals(2, phones.getChildCount());
        phones.getChildAt(1).findViewById(R.id.rlphone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the number exactly as stored, dash included.
        assertEquals("tel:010-12345678", call.getDataString());

        detail.findViewById(R.id.editbutton).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditedContactsActivity.class.getName(), edit.getComponent().getClassName());
        // idlist carries the ids of both contacts merged under 张三.
        assertEquals(2, ((java.util.Set<?>) edit.getSerializableExtra("idlist")).size());
    }

    @Test
    public void deleteAfterConfirmRemovesTheName() {
        detail.findViewById(R.id.editdelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishes some time after the confirmation, so the test polls rather than
        // checking at once.
        ContactsHost.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Both 张三 contacts are gone, leaving only 李四.
        assertEquals(1, SystemDataUtil.getContactsList(app).size());
        assertEquals("李四", SystemDataUtil.getContactsList(app).get(0).getName());
    }
}
