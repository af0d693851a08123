/*
 * Creates a new phone contact or edits existing ones through the Android contacts provider. When
 * the intent carries an "idlist" whose first id is not -1, the form is filled from every listed
 * contact, and each loaded field is tagged with its provider Data row id. Otherwise it starts
 * blank with one or two phone rows. On save, a tagged field updates its row, an untagged one is
 * inserted under a raw contact, and rows removed by their delete icons are queued for deletion.
 * Photos come from the camera or the gallery and always go through a crop step. Saving starts on a
 * ContactSaveThread; saveContactInfo and updateContact write the form and report blank or
 * duplicate names to uiHandler as message numbers.
 */
package com.bralara.anrystar.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.ContactReader;
import com.bralara.anrystar.util.ContactWriter;
import com.bralara.anrystar.util.CountryCodeUtil;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.ImageIntentHelper;
import com.bralara.anrystar.util.ImageUtils;
import com.bralara.anrystar.util.SystemDataUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View fields and bookkeeping are shared between the form and the save methods. The tags on the
 * EditText fields and on facePic hold provider Data row ids, and those tags decide between update
 * and insert. The activity is also the click listener for its own buttons, the add-more dialog
 * entries and the delete icons of the fixed rows.
 */
public class EditedContactsActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout phoneContainer;
    RelativeLayout contentLayout;
    PopupWindow photoPopup;
    Context context;
    /*
     * 电话行数
     */
    int phoneRowCount = 0;
    private final int maxRows = 4;
    /**
     * Ids of the contacts shown in the form. isEditMode replaces this set with the intent's
     * "idlist" extra whenever the intent has extras, which leaves it null if that key is absent.
     * saveContactInfo then creates a new set.
     */
    Set<Integer> contactIds = new LinkedHashSet<Integer>();
    /**
     * Provider Data row ids queued by the delete icons. updateContact deletes them after all its
     * updates and inserts.
     */
    List<Long> deletedIds = new LinkedList<Long>();
    private View photoPopupView;
    private Dialog addMoreDialog;
    private LinearLayout companyRow;
    private LinearLayout addressRow;
    private EditText addressEdit;
    private ImageView deleteAddressIcon;
    private LinearLayout noteRow;
    private ImageView deleteNoteIcon;
    private ImageView deleteCompanyIcon;
    /**
     * Cropped picture from request code 3. It is written on save only when photoChanged is set.
     */
    private Bitmap photoBitmap;
    private ImageView facePic;
    private LayoutInflater inflater;
    private Button saveButton;
    private Button cancelButton;
    private Button addMoreButton;
    /**
     * Folder for camera captures. takePhoto creates it if needed and names a new file inside it
     * for each capture.
     */
    private File captureDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Output file handed to the camera. onActivityResult with request 1 passes its Uri to the crop
     * step, so it must stay set between the two calls.
     */
    private File captureFile;
    private EditText noteEdit;
    private EditText companyEdit;
    private boolean photoChanged;
    /**
     * Maps Phone.TYPE numbers to the label text shown on phone rows. The map is static and is
     * rebuilt by initViews. findPhoneTypeKey maps labels back to numbers, so each label must be
     * unique and identical to the text placed on rows.
     */
    static Map<Integer, String> phoneTypeLabels;
    private EditText nameEdit;
    private TextView titleText;
    ContactItem contactItem;
    /**
     * Snapshot of all contacts, filled once by isEditMode. saveContactInfo checks it for duplicate
     * names.
     */
    private List<ContactItem> allContacts = null;
    /**
     * Contact ids found by lookupName after a save. When this is set, saveContactInfo adds these
     * ids to an existing contactIds instead of lastInsertedId.
     */
    Set<Long> mergedIds = null;
    /**
     * Newest contact id read after an insert. It is -1 until then, and it is only added to an
     * existing contactIds when it is not -1.
     */
    int lastInsertedId = -1;
    /**
     * When true, saveContactInfo skips the duplicate-name check.
     */
    boolean mergeConfirmed = false;
    /**
     * Raw contact to write into instead of inserting a new one; -1 means insert.
     */
    long mergeTargetId = -1;
    String lookupName = null;
    String lastPhoneInput = null;
    String cachedValue = null;
    /**
     * Numbers already loaded by loadPhones, with spaces removed, so a number shared by several
     * contacts appears once.
     */
    List<String> savedPhones = null;
    /**
     * Number from the "contactmessnumb" extra, read in isEditMode. When present, a new form gets
     * one prefilled mobile row.
     */
    private String phoneNumberExtra;
    /**
     * Raw contact under which updateContact inserts any new rows. It is copied from
     * ContactReader.rawContactId.
     */
    private long rawContactId = 0;
    int rootViewHeight;
    /**
     * Receives message 0 when a save starts, 2 for a blank name, and 3 with the clashing name as
     * obj.
     */
    Handler uiHandler = new EditedContactsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contacts);
        // context must be set before initViews, which uses it for the inflater and, in isEditMode,
        // to read the contact list.
        context = this;
        initViews();
    }

    /**
     * 页面初始化,根据页面的类型，确定控件的可见
     */
    private void initViews() {

        // Rebuilt here because the map is static. initPhoneLabels below fills it before any phone
        // row is added.
        phoneTypeLabels = new HashMap<Integer, String>();
        contactItem = new ContactItem();
        inflater = LayoutInflater.from(context);
        titleText = (TextView) findViewById(R.id.txtNewContactTitle);
        addMoreDialog = new Dialog(this, R.style.FullScreenDialog);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        addressRow = (LinearLayout) findViewById(R.id.rlAddress);
        noteRow = (LinearLayout) findViewById(R.id.rlNote);
        companyRow = (LinearLayout) findViewById(R.id.rlCompany);

        facePic = (ImageView) findViewById(R.id.contact_facepic);
        facePic.setOnClickListener(this);
        addMoreButton = (Button) findViewById(R.id.btn_addmore);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        deleteAddressIcon = (ImageView) findViewById(R.id.imb_del_address);
        deleteCompanyIcon = (ImageView) findViewById(R.id.imb_del_company);
        deleteNoteIcon = (ImageView) findViewById(R.id.imb_del_note);

        deleteAddressIcon.setOnClickListener(this);
        deleteNoteIcon.setOnClickListener(this);
        deleteCompanyIcon.setOnClickListener(this);
        addMoreButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        initPhoneLabels();
        phoneContainer = ((LinearLayout) findViewById(R.id.ll_rlPhone));

        addressEdit = ((EditText) findViewById(R.id.edt_inputaddress));
        nameEdit = ((EditText) findViewById(R.id.edt_name));
        noteEdit = ((EditText) findViewById(R.id.edt_inputnote));
        companyEdit = ((EditText) findViewById(R.id.edt_inputcompany));

        // isEditMode also reads contactIds and phoneNumberExtra from the intent, so the else
        // branch below must run after it to see the incoming number.
        if (isEditMode()) {
            titleText.setText(getResources().getString(R.string.contact_edit_contact));
            loadExistingContact();
        } else {
            titleText.setText(getResources().getString(R.string.contact_new_contact));
            // Without an incoming number the form starts with mobile and home rows. With one, it
            // starts with a single mobile row that addNewPhoneRow prefills.
            if (phoneNumberExtra == null || "".equals(phoneNumberExtra)) {
                addNewPhoneRow(getResources().getString(R.string.contact_tel_mobile));
                addNewPhoneRow(getResources().getString(R.string.contact_tel_home));
            } else {
                addNewPhoneRow(getResources().getString(R.string.contact_tel_mobile));
            }
        }
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener2(this));
    }

    /**
     * 将contactIds集合中的数据取出，加载到页面中
     */
    private void loadExistingContact() {
        // Each loader walks every id in the set, so fields from several merged contacts are
        // gathered. For single-value fields, the last contact in iteration order that has a value
        // wins.
        loadName(contactIds);
        loadPhoto(contactIds);
        loadPhones(contactIds);
        loadAddress(contactIds);
        loadCompany(contactIds);
        loadNote(contactIds);
    }

    /**
     * 加载头像信息
     */
    private Bitmap loadPhoto(Set<Integer> contactIds) {
        // Queries each contact's photo Data rows. Every row found replaces the shown picture and
        // sets the facePic tag to its row id, so the last row wins, and the tag later lets
        // updateContact update that row instead of inserting one. A failure for one id is printed
        // and the next id is still tried. The method returns the last decoded bitmap, or null.
        Cursor cursor = null;
        Bitmap bm = null;
        try {
            Iterator<Integer> iter = contactIds.iterator();
            while (iter.hasNext()) {
                int id = iter.next();
                try {
                    cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { Photo.PHOTO, Photo._ID },
                            "contact_id = ? and mimetype = 'vnd.android.cursor.item/photo'", new String[] { String.valueOf(id) }, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            byte[] photo = cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO));
                            long photoId = cursor.getLong(cursor.getColumnIndex(Photo._ID));
                            bm = ImageUtils.toBitmap(photo);
                            // A blob that fails to decode leaves the previous picture shown, but
                            // its row id is still tagged.
                            if (bm != null) {
                                facePic.setImageBitmap(ImageUtils.scaleBitmap(bm));

                            }
                            facePic.setTag(photoId);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bm;

    }

    /**
     * 加载公司信息
     */
    private void loadCompany(Set<Integer> contactIds) {
        // getOrganization is expected to return {Data row id, company}; any other shape is
        // ignored. A found value unhides the row and tags the field with the row id, which
        // updateContact uses for updates and onClick uses for deletes.
        for (Integer id : contactIds) {
            String org[] = ContactReader.getOrganization(context, id);
            if (org != null && org.length == 2) {
                companyRow.setVisibility(View.VISIBLE);
                companyEdit.setText(org[1]);
                companyEdit.setTag(org[0]);
            }
        }
    }

    /**
     * 加载地址信息
     */
    private void loadAddress(Set<Integer> contactIds) {
        // Same pattern as loadCompany: {Data row id, address} fills and tags the field and shows
        // the row.
        for (Integer id : contactIds) {
            String address[] = ContactReader.getAddress(context, id);
            if (address != null && address.length == 2) {
                addressRow.setVisibility(View.VISIBLE);
                addressEdit.setText(address[1]);
                addressEdit.setTag(address[0]);
            }
        }
    }

    /**
     * 加载姓名信息
     */
    private void loadName(Set<Integer> contactIds) {
        // The name field gets the display name and its Data row id. If no name is found, the tag
        // stays null and updateContact inserts a name instead.
        for (Integer id : contactIds) {
            String[] nameAndId = ContactReader.getNameAndId(context, id);
            if (nameAndId != null && nameAndId.length == 2) {
                nameEdit.setText(nameAndId[1]);
                nameEdit.setTag(nameAndId[0]);
            }
        }
    }

    /**
     * 加载号码信息
     */
    private void loadPhones(Set<Integer> contactIds) {
        // Each map from getPhones holds one entry: the key is Phone.TYPE and the value is {Data
        // row id, number, custom label or null}. Numbers are compared with spaces removed. For
        // example, "138 0000" in one contact and "1380000" in another give a single row. The list
        // is rebuilt on each call.
        savedPhones = new ArrayList<String>();
        for (Integer id : contactIds) {
            List<Map<Integer, String[]>> phones = ContactReader.getPhones(context, id);
            if (phones.size() > 0) {
                for (int i = 0; i < phones.size(); i++) {
                    Iterator it = phones.get(i).entrySet().iterator();
                    Map.Entry entry;
                    if (it.hasNext()) {
                        entry = (Map.Entry) it.next();
                        if (!isPhoneSaved(((String[]) entry.getValue())[1].replace(" ", "")))
                            addPhoneRow((Integer) entry.getKey(), (String[]) entry.getValue());
                        // The number is recorded even when its row was skipped, which keeps later
                        // duplicates out.
                        savedPhones.add(((String[]) entry.getValue())[1].replace(" ", ""));
                    }
                }
            }
        }
    }

    /**
     * 判断号码是否已被保存
     */
    public boolean isPhoneSaved(String number) {
        // Returns false before loadPhones has run. Callers pass numbers with their spaces already
        // removed.
        if (savedPhones == null) {
            return false;
        }
        for (String p : savedPhones) {
            if (number.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从数据库加载电话信息，添加电话行
     */
    private void addPhoneRow(int key, String[] value) {
        // The first row of either kind unhides the phone container.
        phoneRowCount++;
        if (phoneRowCount == 1)
            phoneContainer.setVisibility(View.VISIBLE);
        View inflateRow = inflater.inflate(R.layout.vlist_phone, null);
        phoneContainer.addView(inflateRow);
        EditText editText = (EditText) inflateRow.findViewById(R.id.edt_inputphone);
        editText.setText(value[1].replace(" ", ""));
        // The row id tag makes updateContact update this number in place.
        editText.setTag(value[0]);
        TextView textView = (TextView) inflateRow.findViewById(R.id.txt_phone);
        // A custom label from the provider is shown with ":" appended; otherwise the label for the
        // type key is used.
        if (value[2] != null) {
            textView.setText(value[2] + ":");
        } else {
            textView.setText(phoneTypeLabels.get(key));
        }
        ImageView deleteIcon = (ImageView) inflateRow.findViewById(R.id.imb_del_phone);
        // This listener receives the provider values and the row, unlike the plain remove listener
        // used for new rows.
        deleteIcon.setOnClickListener(new SavedPhoneRemoveListener(this, value, inflateRow));
    }

    /**
     * 加载备注信息
     */
    private void loadNote(Set<Integer> contactIds) {
        // Same pattern as loadCompany: {Data row id, note} fills and tags the field and shows the
        // row.
        for (Integer id : contactIds) {
            String note[] = ContactReader.getNote(context, id);
            if (note != null && note.length == 2) {
                noteRow.setVisibility(View.VISIBLE);
                noteEdit.setText(note[1]);
                noteEdit.setTag(note[0]);

            }
        }
    }

    /**
     * Keys follow the Phone.TYPE constants, from 0 (custom), 1 (home) and 2 (mobile) up to 20
     * (MMS); 15 has no entry. Home and mobile use the same string resources as addNewPhoneRow, so
     * those rows map back to 1 and 2.
     */
    private void initPhoneLabels() {
        phoneTypeLabels.put(0, "自定义:");
        phoneTypeLabels.put(1, getResources().getString(R.string.contact_tel_home));
        phoneTypeLabels.put(2, getResources().getString(R.string.contact_tel_mobile));
        phoneTypeLabels.put(3, "单位电话:");
        phoneTypeLabels.put(4, "单位传真:");
        phoneTypeLabels.put(5, "家庭传真:");
        phoneTypeLabels.put(6, "寻呼机:");
        phoneTypeLabels.put(7, "其他:");
        phoneTypeLabels.put(8, "回拨号码:");
        phoneTypeLabels.put(9, "车载电话:");
        phoneTypeLabels.put(10, "公司总机:");
        phoneTypeLabels.put(11, "ISDN:");
        phoneTypeLabels.put(12, "总机:");
        phoneTypeLabels.put(13, "其他传真:");
        phoneTypeLabels.put(14, "无线装置:");
        phoneTypeLabels.put(16, "TTY_TDD:");
        phoneTypeLabels.put(17, "单位手机:");
        phoneTypeLabels.put(18, "单位寻呼机:");
        phoneTypeLabels.put(19, "助理:");
        phoneTypeLabels.put(20, "彩信:");
    }

    /**
     * 新建联系人时添加电话号码行，与从数据库中加载添加的不是同一个方法
     */
    private void addNewPhoneRow(String label) {
        // Rows made here have no tag, so saving inserts their number. Each one is prefilled with
        // phoneNumberExtra when that is set, including rows added later from the add-more dialog.
        phoneRowCount++;
        if (phoneRowCount == 1)
            phoneContainer.setVisibility(View.VISIBLE);
        View inflateRow = inflater.inflate(R.layout.vlist_phone, null);
        phoneContainer.addView(inflateRow);
        ImageView deleteIcon = (ImageView) inflateRow.findViewById(R.id.imb_del_phone);
        TextView txtLabel = ((TextView) inflateRow.findViewById(R.id.txt_phone));
        txtLabel.setText(label);
        EditText edit = (EditText) inflateRow.findViewById(R.id.edt_inputphone);
        if (phoneNumberExtra != null && !"".equals(phoneNumberExtra)) {
            edit.setText(phoneNumberExtra);
        }
        deleteIcon.setOnClickListener(new ViewRemoveListener(this, inflateRow));
    }

    /**
     * 判断页面是自建联系人页面还是编辑页面
     */
    final boolean isEditMode() {
        // Has side effects: it replaces contactIds and sets phoneNumberExtra from the intent, and
        // it fills allContacts on the first call. Only the first id decides the mode, and -1 means
        // a new contact, so an "idlist" of {-1} gives a blank form. When that id is in the contact
        // list, contactItem becomes that entry.
        boolean isEditLayout = false;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            contactIds = (Set<Integer>) b.getSerializable("idlist");
        }

        phoneNumberExtra = getIntent().getStringExtra("contactmessnumb");
        // for get the all contact information
        List<ContactItem> contactList = SystemDataUtil.getContactsList(context);
        if (allContacts == null) {
            allContacts = new ArrayList<ContactItem>();
            allContacts.addAll(contactList);
        }
        if (null != contactIds && contactIds.size() > 0) {
            Iterator<Integer> iter = contactIds.iterator();
            if (iter.hasNext()) {
                Integer idInteger = iter.next();
                if (null != contactList) {
                    for (int i = 0; i < contactList.size(); i++) {
                        if (contactList.get(i).getContactId() == idInteger.intValue()) {
                            contactItem = contactList.get(i);
                            break;
                        }

                    }
                }
                Log.d("cflg", "idInteger==2=" + idInteger);
                if (idInteger.intValue() != -1)
                    isEditLayout = true;
            }
        }
        return isEditLayout;
    }

    /**
     * 对事件进行监听
     */
    @Override
    public void onClick(View v) {
        // Runs before the switch for every click, including the dialog entries.
        vibrateIfEnabled();
        Log.d("cflg", "onclick  单位删除");
        switch (v.getId()) {
        // 取消按钮
        case R.id.btn_cancel:
            // Cancel reports RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            finish();
            break;
        // 头像按钮
        case R.id.contact_facepic:
            showPhotoPopup();
            break;
        // 删除地址行按钮
        case R.id.imb_del_address:
            // Only rows loaded from the provider carry an id tag. The id is queued here and
            // deleted in updateContact after all other writes, and the tag is cleared, so a row
            // added again is inserted. The row is only hidden, and hidden rows are skipped when
            // saving.
            if (addressEdit.getTag() != null)

                deletedIds.add(Long.valueOf(addressEdit.getTag().toString()));
            addressEdit.setTag(null);
            addressRow.setVisibility(View.GONE);
            contentLayout.invalidate();
            break;
        // 删除单位行按钮
        case R.id.imb_del_company:
            // Same as the address case: queue the loaded row id, clear the tag and hide the row.
            if (companyEdit.getTag() != null)

                deletedIds.add(Long.valueOf(companyEdit.getTag().toString()));
            companyEdit.setTag(null);
            companyRow.setVisibility(View.GONE);
            contentLayout.invalidate();
            break;
        // 删除备注行按钮
        case R.id.imb_del_note:
            if (noteEdit.getTag() != null)

                deletedIds.add(Long.valueOf(noteEdit.getTag().toString()));
            noteEdit.setTag(null);
            noteRow.setVisibility(View.GONE);
            contentLayout.invalidate();
            break;
        // 添加项按钮
        case R.id.btn_addmore:
            showAddMoreDialog();
            break;
        // 保存按钮
        case R.id.btn_save:
            Log.d("cflg", "// save------------");
            saveContact();
            break;
        // 添加手机项对话框
        case R.id.txtAddTel:
            // Dialog entries reach this method because showAddMoreDialog sets the activity as
            // their listener, and each one closes the dialog first. The phone entries always add a
            // new untagged row.
            addMoreDialog.dismiss();
            addNewPhoneRow(getResources().getString(R.string.contact_tel_mobile));
            break;
        // 添加住宅项对话框
        case R.id.txtAddHome:
            addMoreDialog.dismiss();
            addNewPhoneRow(getResources().getString(R.string.contact_tel_home));
            break;
        // 添加地址项对话框
        case R.id.txtAddAdress:
            addMoreDialog.dismiss();
            // Showing a row again keeps its tag. If the row was deleted earlier, the tag was
            // cleared, so saving inserts a new row.
            addressRow.setVisibility(View.VISIBLE);
            addressEdit.requestFocus();
            break;
        // 添加单位项对话框
        case R.id.txtAddcompany:
            addMoreDialog.dismiss();
            companyRow.setVisibility(View.VISIBLE);
            companyEdit.requestFocus();
            break;
        // 添加备注项
        case R.id.txtAddNote:
            addMoreDialog.dismiss();
            noteRow.setVisibility(View.VISIBLE);
            noteEdit.requestFocus();
            break;
        }

    }

    /**
     * 点击物理键返回按钮
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    /**
     * 显示添加头像对话框
     */
    private void showPhotoPopup() {
        // The popup and its view are created on first use and reused afterwards. The click
        // listener is set again on each show.
        if (photoPopup == null) {
            photoPopupView = inflater.inflate(R.layout.popup_photo_select, null);
            photoPopup = new PopupWindow(photoPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            photoPopup.setFocusable(true);
            photoPopup.setTouchable(true);
            photoPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        TextView btnCamera = (TextView) photoPopupView.findViewById(R.id.txtAddImageFromPhoto);
        TextView btnGallery = (TextView) photoPopupView.findViewById(R.id.txtAddImageFromSystem);

        photoPopup.showAsDropDown(facePic, 120, -50);
        PickImageSourceListener pickListener = new PickImageSourceListener(this);
        btnCamera.setOnClickListener(pickListener);
        btnGallery.setOnClickListener(pickListener);

    }

    /**
     * 拍照
     */
    final void takePhoto() {
        // Camera capture needs mounted external storage for its output file; without it, only a
        // toast is shown. If no camera app can be started, the exception is printed and nothing
        // else happens.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 确保所需目录存在
                captureDir.mkdirs();
                // Request code 1 brings the result back to onActivityResult, which crops
                // captureFile.
                captureFile = new File(captureDir, ImageIntentHelper.newPhotoFileName());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                // 没有可以捕捉图像的activity
                e.printStackTrace();
            }
        } else {
            CustomToast.makeToast(context, "您的SD卡不存在!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 系统相册
     */
    final void pickPhotoFromGallery() {
        // Request code 0: the chosen image's Uri comes back in data and goes to the crop step.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes form a chain: 1 (camera) and 0 (gallery) both start a crop with code 3.
        // Only code 3 delivers the picture, as a Bitmap in the "data" extra.
        super.onActivityResult(requestCode, resultCode, data);
        // 1: 拍照返回
        if (requestCode == 1) {
            try {
                // Any exception here, such as a null captureFile or no crop app, shows a toast and
                // leaves the popup open.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
                startActivityForResult(ImageIntentHelper.cropIntent(Uri.fromFile(captureFile)), 3);
                photoPopup.dismiss();
            } catch (Exception ex) {
                CustomToast.makeToast(context, "找不到相片", Toast.LENGTH_LONG).show();
            }
        }

        // 3: 裁剪返回
        if (requestCode == 3 && data != null) {
            // photoChanged makes the next save write this bitmap.
            photoBitmap = (Bitmap) data.getParcelableExtra("data");
            facePic.setImageBitmap(ImageUtils.scaleBitmap(photoBitmap));
            photoChanged = true;
        }

        // 0: 相册选图返回
        if (requestCode == 0 && data != null) {
            startActivityForResult(ImageIntentHelper.cropIntent(data.getData()), 3);
            if (photoPopup != null) {
                photoPopup.dismiss();
            }
        }
    }

    /**
     * The save runs on ContactSaveThread. Message 0 is posted right after the thread starts,
     * without waiting for it to finish.
     */
    final void saveContact() {
        new ContactSaveThread(this).start();
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * 显示添加项对话框
     */
    private void showAddMoreDialog() {
        // The dialog view is inflated again on each call and replaces the dialog's content.
        View addMoreView = inflater.inflate(R.layout.dialog_newcontact_addmore, null);
        addMoreDialog.setContentView(addMoreView);
        addMoreDialog.show();
        TextView tvTel = (TextView) addMoreView.findViewById(R.id.txtAddTel);
        TextView tvHome = (TextView) addMoreView.findViewById(R.id.txtAddHome);
        TextView tvAddress = (TextView) addMoreView.findViewById(R.id.txtAddAdress);
        TextView tvCompany = (TextView) addMoreView.findViewById(R.id.txtAddcompany);
        TextView tvNote = (TextView) addMoreView.findViewById(R.id.txtAddNote);

        tvTel.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        tvCompany.setOnClickListener(this);
        tvNote.setOnClickListener(this);
    }

    /**
     * 保存新建联系人，mergeTargetId 不为 -1 时合并到该联系人
     */
    final boolean saveContactInfo() {

        // Writes the form as a new contact, or into raw contact mergeTargetId when that is not -1.
        // It returns false after posting message 2 for a blank name or 3 for a duplicate, or when
        // inserting the raw contact throws. It returns true once the writes are done and
        // contactIds and contactItem are updated.
        String name = nameEdit.getEditableText().toString();

        if (name.trim().length() != 0) {
            if (!mergeConfirmed) {
                boolean contains = false;
                for (ContactItem contactItem : allContacts) {
                    // The typed name is trimmed but compared exactly with the snapshot names. A
                    // match posts message 3 and returns before anything is written. mergeConfirmed
                    // skips this check.
                    if (name.trim().equals(contactItem.getName())) {
                        contains = true;
                        // 发送一个重复姓名的提示
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = contactItem.getName();
                        uiHandler.sendMessage(msg);
                        break;
                    }
                }
                if (contains) {
                    return false;
                }
            }

            long rawContactId;
            // With a merge target, no raw contact is inserted and every row below goes under the
            // target.
            if (mergeTargetId != -1) {
                rawContactId = mergeTargetId;
                Log.d("cflg", "合并联系人rid==" + rawContactId);
            } else
                try {
                    rawContactId = ContactWriter.insertRawContact(context);
                } catch (Exception ex) {
                    return false;
                }

            boolean hasPhone = false;
            // The name is stored as typed, without trimming.
            ContactWriter.insertName(context, rawContactId, name);
            for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                View view = phoneContainer.getChildAt(i);
                // Blank rows are skipped. The label text picks the type; for example, the mobile
                // label gives 2. The number goes through CountryCodeUtil.stripCountryCode, and
                // lastPhoneInput ends up holding the last row's text.
                lastPhoneInput = ((EditText) view.findViewById(R.id.edt_inputphone)).getText().toString();
                if (lastPhoneInput != null && lastPhoneInput.trim().length() != 0) {

                    String label = ((TextView) view.findViewById(R.id.txt_phone)).getText().toString();
                    int phoneType = findPhoneTypeKey(phoneTypeLabels, label);
                    ContactWriter.insertPhone(context, rawContactId, phoneType, CountryCodeUtil.stripCountryCode(lastPhoneInput));
                    hasPhone = true;
                }
            }
            // Optional rows are written only when visible and not blank, so a hidden row is never
            // saved.
            if (noteRow.getVisibility() == View.VISIBLE) {
                String note = noteEdit.getEditableText().toString();
                if (note.trim().length() != 0)
                    ContactWriter.insertNote(context, rawContactId, note);
            }
            if (companyRow.getVisibility() == View.VISIBLE) {
                String company = companyEdit.getEditableText().toString();
                if (company.trim().length() != 0)
                    ContactWriter.insertOrganization(context, rawContactId, company);
            }
            if (addressRow.getVisibility() == View.VISIBLE) {
                String address = addressEdit.getEditableText().toString();
                if (address.trim().length() != 0)
                    ContactWriter.insertAddress(context, rawContactId, address);
            }
            if (photoChanged) {
                ContactWriter.insertPhoto(context, rawContactId, photoBitmap);
            }
            // With lookupName set, every contact with that name is collected. Otherwise the newest
            // contact id is read.
            if (lookupName != null) {
                mergedIds = ContactReader.getContactIdsByName(context, lookupName);
            } else {
                // 如果不合并，取出最后一次插入的id，给contactItem
                Cursor idCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts._ID },
                        null, null, "_id DESC limit 0,1");
                // The sort string appends a SQLite LIMIT, so at most one row is read: the highest
                // _id, taken as the contact just created.
                if (idCursor != null) {
                    try {
                        if (idCursor.getCount() > 0) {
                            while (idCursor.moveToNext()) {
                                lastInsertedId = idCursor.getInt(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        idCursor.close();
                    }

                }

            }

            // 把新建的联系人id添加到contactItem中
            if (contactIds == null) {
                // A null set becomes a new set holding lastInsertedId, even if that is still -1.
                contactIds = new LinkedHashSet<Integer>();
                contactIds.add(lastInsertedId);
                contactItem.addContactidSet(lastInsertedId);
            } else {
                if (mergedIds != null) {
                    for (long id : mergedIds) {
                        Log.d("cflg", "合并contacts_id===" + id);
                        contactIds.add((int) id);
                        contactItem.addContactidSet((int) id);
                    }
                } else {
                    if (lastInsertedId != -1) {
                        contactIds.add(lastInsertedId);
                        contactItem.addContactidSet(lastInsertedId);
                    }

                }
            }

            // contactItem gets the name and whether any phone row was written.
            contactItem.setName(name);
            contactItem.setbHasPhoneNumber(hasPhone);
            return true;
        } else {
            uiHandler.sendEmptyMessage(2);
            return false;
        }

    }

    /**
     * This is a reverse lookup by exact text. It returns 0 (custom) when no label matches, for
     * example a custom label that addPhoneRow shows as value[2] plus ":"; its row keeps its label.
     */
    private Integer findPhoneTypeKey(Map<Integer, String> phoneTypeLabels, String value) {
        // Example: the home label returns 1 and the mobile label returns 2.
        Integer type = 0;
        for (Map.Entry<Integer, String> entry : phoneTypeLabels.entrySet()) {
            if (entry.getValue().equals(value)) {
                type = entry.getKey();
                break;
            }
        }
        return type;
    }

    /**
     * 从编辑页面保存，并更新 联系人contactid集合中的内容
     */
    @SuppressWarnings("resource")
    final boolean updateContact(Set<Integer> contactIds) {
        // Every row inserted in this method goes under this single raw contact, whichever contacts
        // are being edited.
        rawContactId = ContactReader.rawContactId;// 取出联系人rawid
        boolean hasPhone = false;
        String name = nameEdit.getEditableText().toString();
        Iterator<Integer> iter = contactIds.iterator();
        while (iter.hasNext()) {
            int id = iter.next();
            // With a non-empty set, the blank-name check runs on the first pass, before any write;
            // it posts message 2 and returns false.
            if (name.trim().length() != 0) {
                // Without a loaded name row, the name is inserted once, under the raw contact.
                if (nameEdit.getTag() == null) {
                    ContactWriter.insertName(context, rawContactId, name);
                    break;
                } else {
                    // With a tagged name, each contact in the set has its own name row re-read and
                    // renamed, so merged contacts all take the new name. A failure, including a
                    // null result from getNameAndId, is printed and toasted, and the loop goes on.
                    String[] nameAndId = ContactReader.getNameAndId(context, id);
                    ContentValues values = new ContentValues();
                    values.put(StructuredName.DISPLAY_NAME, name);
                    try {

                        getContentResolver().update(android.provider.ContactsContract.Data.CONTENT_URI, values,
                                ContactsContract.Data._ID + "=" + Long.parseLong(nameAndId[0]), null);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        CustomToast.makeToast(this, getString(R.string.update_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                uiHandler.sendEmptyMessage(2);
                return false;
            }
        }
        {
            // A visible row is updated by its tag, or inserted when untagged. Unlike
            // saveContactInfo, the text is written even when blank. Tags are parsed with
            // Integer.valueOf, so row ids must fit in an int.
            if (noteRow.getVisibility() == View.VISIBLE) {
                String note;
                note = noteEdit.getEditableText().toString();
                if (noteEdit.getTag() != null) {
                    long noteId = Integer.valueOf(noteEdit.getTag().toString());
                    ContentValues values = new ContentValues();
                    values.put(Note.NOTE, note);
                    getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + "=" + noteId, null);
                } else {
                    ContactWriter.insertNote(context, rawContactId, note);
                }
            }
            if (addressRow.getVisibility() == View.VISIBLE) {
                String address;
                address = addressEdit.getEditableText().toString();
                if (addressEdit.getTag() != null) {
                    long addressId = Integer.valueOf(addressEdit.getTag().toString());
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address);
                    getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + "=" + addressId, null);
                } else {
                    ContactWriter.insertAddress(context, rawContactId, address);
                }
            }
            if (companyRow.getVisibility() == View.VISIBLE) {
                String company;
                company = companyEdit.getEditableText().toString();
                if (companyEdit.getTag() != null) {
                    long companyId = Integer.valueOf(companyEdit.getTag().toString());
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, company);
                    getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + "=" + companyId, null);
                } else {
                    ContactWriter.insertOrganization(context, rawContactId, company);
                }
            }
            // A changed photo updates the row that loadPhoto tagged, or inserts a new photo row.
            if (photoChanged) {
                if (facePic.getTag() != null) {

                    long photoId = Integer.valueOf(facePic.getTag().toString());
                    ContentValues values = new ContentValues();
                    values.put(Photo.PHOTO, ImageUtils.toBytes(photoBitmap));
                    getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + "=" + photoId, null);
                } else {
                    ContactWriter.insertPhoto(context, rawContactId, photoBitmap);
                }
            }

            // Untagged phone rows are inserted with the country code stripped. Tagged rows have
            // their type and number updated, with the number as typed. Either case sets hasPhone.
            for (int i = 0; i < phoneContainer.getChildCount(); i++) {
                View view = phoneContainer.getChildAt(i);
                EditText phoneEdit = (EditText) view.findViewById(R.id.edt_inputphone);
                String phone = phoneEdit.getText().toString();
                if (phone != null && phone.trim().length() != 0) {

                    String label = ((TextView) view.findViewById(R.id.txt_phone)).getText().toString();
                    int phoneType = findPhoneTypeKey(phoneTypeLabels, label);

                    if (phoneEdit.getTag() == null) {
                        ContactWriter.insertPhone(context, rawContactId, phoneType, CountryCodeUtil.stripCountryCode(phone));
                        hasPhone = true;
                    } else {
                        long phoneId = Integer.valueOf(phoneEdit.getTag().toString());
                        ContentValues values = new ContentValues();
                        values.put(Phone.TYPE, phoneType);
                        values.put(Phone.NUMBER, phone);
                        getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + "=" + phoneId, null);
                        hasPhone = true;
                    }
                }
            }
        }
        // Deletes run after all the updates and inserts above. The fixed rows queued in onClick
        // were hidden with their tags cleared, so nothing above writes them back.
        for (int i = 0; i < deletedIds.size(); i++) {
            long id = deletedIds.get(i);
            getContentResolver().delete(ContactsContract.Data.CONTENT_URI, ContactsContract.Data._ID + "=" + id, null);
        }
        // contactItem mirrors the new name and the phone flag. hasPhone stays false if no phone
        // row has text.
        if (contactItem != null) {
            contactItem.setName(name);
            contactItem.setbHasPhoneNumber(hasPhone);
        }
        return true;
    }

}
