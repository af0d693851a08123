/*
 * Drives the contact editor end to end by following intents, building each next screen from the
 * intent the previous one started: list, then add or detail and edit, then editor, then detail.
 * Each test fills the editor's views, feeds results back for the image pick, camera and crop
 * intents, and presses save. Saving must finish the editor with RESULT_OK and start the detail
 * screen. The tests then check that screen's views and what SystemDataUtil and ContactReader read
 * back from the providers installed in setUp. The `list` field is shared state: openList sets it,
 * and later steps read the intents it started.
 */
package com.bralara.anrystar.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.ContactsMessageActivity;
import com.bralara.anrystar.activity.EditedContactsActivity;
import com.bralara.anrystar.activity.MyContactsActivity2;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.ContactReader;
import com.bralara.anrystar.util.ContactWriter;
import com.bralara.anrystar.util.SystemDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditContactTest {
    private Application app;
    /**
     * Set only by openList; openNew and the edit test read its started intents, so openList must
     * run first.
     */
    private MyContactsActivity2 list;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
    }

    private ListView openList() {
        // setup() takes the activity through create, start and resume, so its list is built before
        // ContactsHost.loaded reads it.
        list = Robolectric.buildActivity(MyContactsActivity2.class).setup().get();
        return ContactsHost.loaded(list);
    }

    private EditedContactsActivity openNew() {
        openList();
        list.findViewById(R.id.bt_add_contact).performClick();
        // Building the editor from the list's own started intent gives it exactly the extras the
        // add button put there.
        return Robolectric.buildActivity(EditedContactsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * The cast means any field passed in must be a TextView or subclass such as EditText, or this
     * throws ClassCastException.
     */
    private static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    /**
     * Each child of the phone container is one row holding an input and a delete button. A new
     * editor already has at least two rows, since sameNameMergesIntoThatContact types into row 1
     * right after openNew.
     */
    private static View phoneRow(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.ll_rlPhone)).getChildAt(i);
    }

    private static View phone(Activity a, int i) {
        return phoneRow(a, i).findViewById(R.id.edt_inputphone);
    }

    /**
     * The add-more button opens a dialog of optional fields; clicking the item with the given id,
     * such as txtAddAdress, adds that field to the form.
     */
    private static void addMore(Activity a, int item) {
        a.findViewById(R.id.btn_addmore).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** Saves and follows the screen to the detail it opens. */
    private static ContactsMessageActivity save(EditedContactsActivity a) {
        a.findViewById(R.id.btn_save).performClick();
        return saved(a);
    }

    /**
     * Split from save so a test can answer a confirm dialog between the click and this step. It
     * polls until the editor is finishing because the save may complete after the click returns.
     */
    private static ContactsMessageActivity saved(EditedContactsActivity a) {
        ContactsHost.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The detail screen is built from the intent the editor started on success, so its views
        // show what was just written.
        return Robolectric.buildActivity(ContactsMessageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newContactWithPhotoIsSavedAndShown() {
        EditedContactsActivity a = openNew();
        // The name goes into edt_name and the number into row 0; the address field exists only
        // after the add-more step on the next line.
        type(a.findViewById(R.id.edt_name), "王五");
        type(phone(a, 0), "+8613500005555");
        addMore(a, R.id.txtAddAdress);
        type(a.findViewById(R.id.edt_inputaddress), "上海市");
        // The photo button shows a popup window, not a dialog, so the option is found through the
        // application's latest popup.
        a.findViewById(R.id.contact_facepic).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txtAddImageFromSystem).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A content Uri stands for the picked image; returning it OK moves the editor on to
        // cropping.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // With return-data true the cropped image comes back as a Bitmap in the "data" extra,
        // which the next call supplies as a 30×30 image.
        assertTrue(crop.getBooleanExtra("return-data", false));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        ContactsMessageActivity detail = save(a);
        assertEquals("王五", text(detail, R.id.namemess));
        // The stored number drops the +86 prefix: "+8613500005555" shows as "13500005555".
        assertEquals("13500005555", text(detail, R.id.backedt_inputphone));
        assertEquals("上海市", text(detail, R.id.backedt_inputaddress));
        // A non-null tag on the photo view is the sign that a photo was stored for the contact.
        assertTrue(detail.findViewById(R.id.peoplephoto).getTag() != null);
    }

    @Test
    public void blankNameIsRefused() {
        EditedContactsActivity a = openNew();
        type(phone(a, 0), "13500005555");
        a.findViewById(R.id.btn_save).performClick();
        // Save with an empty name shows this toast, which means "name cannot be empty", and
        // nothing is written, as the next line checks.
        ContactsHost.await(() -> "姓名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SystemDataUtil.getContactsList(app).isEmpty());
    }

    @Test
    public void sameNameMergesIntoThatContact() {
        ContactsHost.add(app, "张三", "13800001111");
        EditedContactsActivity a = openNew();
        type(a.findViewById(R.id.edt_name), "张三");
        // The number goes into row 1 while row 0 is left blank, so the empty row must be skipped
        // on save.
        type(phone(a, 1), "0086 10 5555");
        a.findViewById(R.id.btn_save).performClick();
        // A second contact with an existing name asks first; the positive button merges into that
        // contact instead of making a new one.
        ContactsHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ContactsMessageActivity detail = saved(a);
        // Two phone rows on the detail screen: the old number plus the merged one.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.layout_showtell)).getChildCount());
        List<ContactItem> all = SystemDataUtil.getContactsList(app);
        assertEquals(1, all.size());
        // The list prints its items joined by ", ", so the second item is " 10 5555": "0086" is
        // stripped and the space after it stays.
        assertEquals("[13800001111,  10 5555]", all.get(0).getPhoneNumberList().toString());
    }

    @Test
    public void editUpdatesInsertsAndDeletesRows() {
        long raw = ContactsHost.add(app, "张三", "13800001111", "13700002222");
        ContactWriter.insertNote(app, raw, "老同事");
        ContactWriter.insertAddress(app, raw, "北京市");
        // The custom type and label are written straight into the Data row of the first number,
        // outside the app, before the edit screen loads it.
        ContentValues custom = new ContentValues(); // a custom label, as the phone's book may hold
        custom.put(Phone.TYPE, Phone.TYPE_CUSTOM);
        custom.put(Phone.LABEL, "老家");
        app.getContentResolver().update(Data.CONTENT_URI, custom, Phone.NUMBER + " = '13800001111'", null);
        // One contact exists, so position 0 is that contact and the click starts its detail
        // screen.
        openList().performItemClick(null, 0, 0);
        ContactsMessageActivity detail = Robolectric.buildActivity(ContactsMessageActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.editbutton).performClick();
        EditedContactsActivity a = Robolectric.buildActivity(EditedContactsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("张三", text(a, R.id.edt_name));
        type(a.findViewById(R.id.edt_name), "张三丰");
        type(phone(a, 0), "13800009999");
        // Deleting row 1 removes the second number; the home phone added next takes its place as
        // row 1.
        phoneRow(a, 1).findViewById(R.id.imb_del_phone).performClick();
        addMore(a, R.id.txtAddHome);
        type(phone(a, 1), "+86105555");
        // Note and address are deleted; a new address is then added, so the old row must go and a
        // new one be written.
        a.findViewById(R.id.imb_del_note).performClick();
        a.findViewById(R.id.imb_del_address).performClick();
        addMore(a, R.id.txtAddAdress);
        type(a.findViewById(R.id.edt_inputaddress), "上海市");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's SD card
        a.findViewById(R.id.contact_facepic).performClick();
        // This is the camera option, unlike the gallery option in the first test; storage was
        // mounted just before the click.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txtAddImageFromPhoto).performClick();
        Intent shot = shadowOf(a).getNextStartedActivity();
        assertEquals("media", ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority()); // scanned, below target 30
        // The camera result carries no data, because the image went to the EXTRA_OUTPUT Uri
        // checked above.
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        String file = crop.getData().getLastPathSegment();
        // The crop input's file name must be "IMG_", eight digits, "_", six digits and ".jpg". The
        // name itself is the failure message, so a mismatch prints it.
        assertTrue(file, file.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));

        detail = save(a);
        assertEquals("张三丰", text(detail, R.id.namemess));
        assertTrue(detail.findViewById(R.id.peoplephoto).getTag() != null);
        List<ContactItem> all = SystemDataUtil.getContactsList(app);
        // "+86105555" is stored as "105555" and the renamed contact keeps one entry.
        assertEquals("张三丰 [13800009999, 105555]", all.get(0).getName() + " " + all.get(0).getPhoneNumberList());
        assertNull(ContactReader.getNote(app, (int) raw));
        assertEquals("上海市", ContactReader.getAddress(app, (int) raw)[1]);
        // The first number was changed to 13800009999, yet its custom label is still found under
        // TYPE_CUSTOM at index 2 of the phone's array.
        assertEquals("老家", ContactReader.getPhones(app, (int) raw).get(0).get(Phone.TYPE_CUSTOM)[2]);
    }
}
