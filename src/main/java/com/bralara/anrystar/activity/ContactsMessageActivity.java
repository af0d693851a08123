/*
 * Shows one contact's details. It reads a set of contact ids from the launching intent. For each
 * id it fills the name, phone rows, address, company, note and photo from the contacts provider,
 * and reveals each optional section only when data is found. bindViews must run before loadData,
 * because loadData reads idSet and the views that bindViews sets. Phone numbers from all ids are
 * merged into one ordered set, so a number shows once. The edit button forwards the same id set to
 * the editing screen, and the delete button opens a dialog whose buttons are handled by separate
 * listener classes.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.ContactReader;
import com.bralara.anrystar.util.ImageUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 联系人信息activity
 */
public class ContactsMessageActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	private TextView nameView;
	private ImageView contactPhoto;
	private TextView addressView;
	private TextView companyView;
	private TextView noteView;

	private Button backButton;
	private Button editButton;
	private Button deleteButton;

	private RelativeLayout addressLayout;
	private RelativeLayout companyLayout;
	private RelativeLayout noteLayout;
	private LinearLayout phoneLayout;
	private LayoutInflater inflater;
	String contactName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactsmessage);
		context = this;
		bindViews();
		loadData();
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		phoneLayout = (LinearLayout) findViewById(R.id.layout_showtell);
		contactName = getIntent().getStringExtra("contactname");
		inflater = LayoutInflater.from(context);
		nameView = (TextView) findViewById(R.id.namemess);
		contactPhoto = (ImageView) findViewById(R.id.peoplephoto);
		addressLayout = (RelativeLayout) findViewById(R.id.backrlAddress);
		companyLayout = (RelativeLayout) findViewById(R.id.backrlCompany);
		noteLayout = (RelativeLayout) findViewById(R.id.backrlNote);
		addressView = (TextView) findViewById(R.id.backedt_inputaddress);
		companyView = (TextView) findViewById(R.id.backedt_inputcompany);
		noteView = (TextView) findViewById(R.id.backedt_inputnote);
		backButton = (Button) findViewById(R.id.backbutton);
		editButton = (Button) findViewById(R.id.editbutton);
		deleteButton = (Button) findViewById(R.id.editdelete);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Callers must supply the "idlist" extra: idSet stays null without extras, and
			// loadData iterates over it with no null check.
			idSet = (Set<Integer>) bundle.getSerializable("idlist");
		}
	}

	/**
	 * 加载联系人数据
	 */
	private void loadData() {
		// Name, address, company and note each write to a single view on every pass, so when
		// several ids yield data, the last id's value is what stays on screen.
		showName(idSet);
		loadPhones(idSet);
		showAddress(idSet);
		showCompany(idSet);
		showNote(idSet);
		loadPhoto(idSet);
	}

	Set<Integer> idSet = null;
	Set<String> phoneSet = null;

	/**
	 * 加载手机信息
	 */
	private void loadPhones(Set<Integer> idSet) {

		// A LinkedHashSet keeps numbers in first-seen order and drops duplicates; because spaces
		// are stripped before adding, "123 45" and "12345" collapse into one row.
		phoneSet = new LinkedHashSet<String>();
		for (Integer contactId : idSet) {
			List<Map<Integer, String[]>> list = ContactReader.getPhones(
					context, contactId);
			int size = list.size();

			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Map<Integer, String[]> map = list.get(i);
					Set entryset = map.entrySet();
					Iterator iterator = entryset.iterator();
					// Only the first entry of each map is read, and element 1 of its value array
					// is taken as the number.
					if (iterator.hasNext()) {
						Map.Entry<Integer, String[]> me = (Map.Entry<Integer, String[]>) iterator
								.next();
						String[] phone = me.getValue();
						if (phone[1] != null) {
							phoneSet.add(phone[1].replace(" ", ""));
						}// 电话号码
					}
				}
			}
		}

		// Rows are added only after every id has been read, so each distinct number gets exactly
		// one row.
		for (String phone : phoneSet) {
			addPhoneView(phone);
		}
	}

	/**
	 * 添加电话
	 * 
	 */
	private void addPhoneView(final String phone) {
		// The phone section becomes visible on the first number added, so it stays hidden when no
		// id has a number.
		phoneLayout.setVisibility(View.VISIBLE);
		// Inflated with a null parent and then added, so each number gets its own row inside
		// phoneLayout; the row's click listener is built from that number.
		View view = inflater.inflate(R.layout.vlist_backphone, null);
		phoneLayout.addView(view);
		TextView phoneView = (TextView) view
				.findViewById(R.id.backedt_inputphone);
		phoneView.setText(phone);
		RelativeLayout rlphone = (RelativeLayout) view
				.findViewById(R.id.rlphone);
		rlphone.setOnClickListener(new PhoneCallClickListener(this, phone));

	}

	/* 展示联系人备注信息 */
	private void showNote(Set<Integer> idSet) {
		for (Integer contactId : idSet) {
			String note[] = ContactReader.getNote(context, contactId);
			// Only a non-null two-element array counts as found, and its second element is shown;
			// any other result leaves the section hidden, and address and company below follow the
			// same rule.
			if (note != null && note.length == 2) {

				noteLayout.setVisibility(View.VISIBLE);
				noteView.setText(note[1]);
			}
		}

	}

	/* 展示联系人单位信息 */
	private void showCompany(Set<Integer> idSet) {
		for (Integer contactId : idSet) {
			String company[] = ContactReader.getOrganization(context, contactId);
			if (company != null && company.length == 2) {

				companyLayout.setVisibility(View.VISIBLE);
				companyView.setText(company[1]);
			}
		}

	}

	/* 展示联系人地址信息 */
	private void showAddress(Set<Integer> idSet) {
		for (Integer contactId : idSet) {
			String address[] = ContactReader.getAddress(context, contactId);
			if (address != null && address.length == 2) {

				addressLayout.setVisibility(View.VISIBLE);
				addressView.setText(address[1]);
			}
		}

	}

	/* 展示联系人姓名信息 */
	private void showName(Set<Integer> idSet) {
		for (Integer contactId : idSet) {
			String[] name = ContactReader.getNameAndId(context, contactId);
			// If the lookup does not give two elements, the "contactname" extra is used instead;
			// with neither, the view keeps its layout text.
			if (name != null && name.length == 2) {
				nameView.setText(name[1]);
			}else if(contactName!=null){
				nameView.setText(contactName);
			}
		}

	}

	/* 展示联系人头像 */
	private Bitmap loadPhoto(Set<Integer> idSet) {

		Bitmap b = null;
		Cursor cursor = null;
		// Every photo row of every contact is decoded in turn; the last bitmap that decodes stays
		// on screen, while the tag holds the _id of the last row read even when its blob did not
		// decode.
		for (Integer contactId : idSet) {
			Log.d("cflg", "getshowPhoto==" + contactId);
			// The MIME type is written into the selection string, while the contact id is bound as
			// the single argument.
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO, ContactsContract.Data._ID},
					ContactsContract.Data.CONTACT_ID + " = ? and " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'",
					new String[]{String.valueOf(contactId)}, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					byte[] BLOB = cursor.getBlob(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
					long _id = cursor.getLong(cursor
							.getColumnIndex(ContactsContract.Data._ID));
					b = ImageUtils.toBitmap(BLOB);
					if (b != null) {
						contactPhoto.setImageBitmap(ImageUtils
								.roundBitmap(b));
					}
					contactPhoto.setTag(_id);
				}
			}
			// The cursor is closed inside the loop, so each id's cursor is released before the
			// next query opens one.
			if (cursor != null) {
				cursor.close();
			}
		}

		// Returns the last decoded bitmap or null; loadData ignores the return value.
		return b;

	}


	/**
	 * 打电话
	 */
	protected void callPhone(String phone) {
		// ACTION_CALL with a tel: URI places the call directly rather than opening the dialer,
		// which needs the call permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
        vibrateIfEnabled();
		Log.d("cflg", "backbutton11");

		switch (v.getId()) {
		case R.id.backbutton:
			Log.d("cflg", "返回");
			// Back reports RESULT_CANCELED, while edit reports RESULT_OK, so the caller can tell
			// whether to reload.
			setResult(RESULT_CANCELED);
			finish();

			break;
		case R.id.editbutton:
			Intent intent = new Intent(context,
					EditedContactsActivity.class);
			Bundle bundle = new Bundle();
			// The ids are forwarded under the same "idlist" key this screen reads. The cast relies
			// on the set being Serializable, as the one taken from the bundle was.
			bundle.putSerializable("idlist", (Serializable) idSet);
			intent.putExtras(bundle);
			startActivity(intent);
			// The result must be set before finish for the caller to receive it; this screen
			// closes, so leaving the editor returns past it.
			setResult(RESULT_OK);
			finish();

			break;
		case R.id.editdelete:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setMessage(context.getResources()
					.getString(R.string.sure_to_deletecont));
			b.setIcon(android.R.drawable.ic_dialog_alert);
			b.setTitle(context.getResources().getString(R.string.delete));
			b.setPositiveButton(context.getResources()
					.getString(R.string.sure),
					new DeleteConfirmListener(this));
			b.setNegativeButton(context.getResources()
					.getString(R.string.cancel),
					new CancelDialogListener(this));
			b.create().show();

			break;
		

		default:
			break;
		}

	}

}
