/*
 * Shows a searchable contact list: tapping a contact opens ContactsMessageActivity with that
 * contact's id set and name, and the add button opens EditedContactsActivity. A ContactsLoadThread
 * built with this activity is started from onCreate and again whenever either child screen returns
 * RESULT_OK. Text typed in the search box goes to a ContactFilterWatcher, and a ContactsHandler is
 * kept in the handler field. Both child screens share request code 1, so a result from either one
 * causes the same reload.
 */
package com.bralara.anrystar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.adapter.ContactAdapter;
import com.bralara.anrystar.domain.ContactItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MyContactsActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private Button backButton;
	private Button addContactButton;
	ImageButton clearButton;
	EditText searchText;
	ListView contactsList;
	/**
	 * Protected so subclasses such as SelectContactActivity read tapped items from it; onRestart
	 * skips its refresh while it is still null.
	 */
	protected ContactAdapter adapter;
	ArrayList<ContactItem> filteredContacts = null;
	List<ContactItem> contacts;
	Set<Integer> selectedIds = new LinkedHashSet<Integer>();
	Context context;
	TextView emptyText;
	private static final int REQUEST_CODE_EDIT_CONTACT_ACTIVITY = 1;
	Integer[] colors = { 4284, 4080 };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycontacts1);
		// initViews runs first so the views and listeners exist before the contact load is
		// started.
		initViews();
		loadContacts();
	}
	/**
	 * A field initializer runs when the object is built, before onCreate, so textWatcher is
	 * already non-null when initViews registers it.
	 */
	TextWatcher textWatcher = new ContactFilterWatcher(this);
	
	private void initViews() {
		context = this;
		contactsList = (ListView) findViewById(R.id.allcontactslist);
		backButton = (Button) findViewById(R.id.bt_select_contact_back);
		addContactButton = (Button) findViewById(R.id.bt_add_contact);
		emptyText = (TextView) findViewById(R.id.hasnolist);
		clearButton = (ImageButton) findViewById(R.id.btnClear);
		searchText = (EditText) findViewById(R.id.autoComplete);
		clearButton.setOnClickListener(this);
		addContactButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		searchText.addTextChangedListener(textWatcher);
		
		contactsList.setOnItemClickListener(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (adapter != null) {
			// Redraws rows when the activity comes back from the stopped state, for example after
			// a child screen closes without RESULT_OK, since that case does not reload.
			adapter.notifyDataSetChanged();
			Log.d("cflg", "onRestart notifyDataSetChanged ");
		}
	}
	
	
	
	private void loadContacts() {
		new ContactsLoadThread(this).start();
	}
	
	Handler handler = new ContactsHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vibrateIfEnabled();
		ContactItem contactItem = (ContactItem) adapter.getItem(position);
		selectedContact = contactItem;
		Intent it = new Intent(context, ContactsMessageActivity.class);
		Bundle bd2=new Bundle();
		// The cast lets the set go into the bundle; the runtime class of the set must implement
		// Serializable for putSerializable to accept it.
		bd2.putSerializable("idlist", (Serializable) contactItem.getContactidSet());
		
		it.putExtras(bd2);
		it.putExtra("contactname",contactItem.getName());
		startActivityForResult(it, REQUEST_CODE_EDIT_CONTACT_ACTIVITY);
	}

	ContactItem selectedContact;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_EDIT_CONTACT_ACTIVITY:
			if (resultCode == Activity.RESULT_OK) {
				// Only RESULT_OK reloads; a cancelled child screen leaves the current list as it
				// is.
				loadContacts();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.bt_add_contact:
				intent.setClass(context, EditedContactsActivity.class);
				startActivityForResult(intent, REQUEST_CODE_EDIT_CONTACT_ACTIVITY);
				break;
			case R.id.btnClear:
				// setText("") fires textWatcher like any other edit, so the search box change is
				// handled the same way as typing.
				searchText.setText("");
				searchText.clearFocus();
				break;
			case R.id.bt_select_contact_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	
	
}
