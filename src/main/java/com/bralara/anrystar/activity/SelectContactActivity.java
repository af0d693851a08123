/*
 * Reuses MyContactsActivity2 as a contact picker: a tap returns the contact under "contact_item"
 * with result code 100 instead of opening messages. A name already listed in the comma-separated
 * "names" extra is refused. The contact's numbers are gathered with spaces removed; no number or
 * one number goes straight to addContact, while several open a single-choice dialog whose
 * SelectContactDialogListener gets the numbers and row position. addContact refuses an empty
 * number and a number already in the "numbers" extra.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.ContactReader;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectContactActivity extends MyContactsActivity2 {

	private Context context2;
	private String names;
	private String numbers;
	private boolean selectMobileOnly;
	private ContactReader contactHelper;
	private AppSettings settings;
	private Set<String> selectedNumbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put on the intent before super.onCreate so it is already present during the parent's
		// setup.
		getIntent().putExtra("isSelect", true);
		super.onCreate(savedInstanceState);
		settings = AppSettings.getInstance(context2);
		contactHelper = new ContactReader();
		selectedNumbers = new HashSet<String>();
		
		// Read after the parent's setup but before any tap can use them.
		names = getIntent().getStringExtra("names");
		numbers = getIntent().getStringExtra("numbers");
		selectMobileOnly = getIntent().getBooleanExtra("is_select_mobile_num", false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vibrateIfEnabled();
		// Cleared on each tap so numbers from a contact tapped earlier are not mixed in.
		selectedNumbers.clear();
		ContactItem contactItem = (ContactItem) adapter.getItem(position);
		String name = contactItem.getName();
		
		if(names!=null){
			// Only whole entries match and split does not trim, e.g. with "Ann,Bob" the name "Bob"
			// is refused but "Bo" is not, and with "Ann, Bob" the entry is " Bob".
			List<String> existingNames = Arrays.asList(names.split(","));
			if(names!=null&&existingNames.contains(name)){
				CustomToast.makeToast(this, "该联系人已存在！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		int contactId = contactItem.getContactId();
		List<Map<Integer, String[]>> phoneRows = ContactReader.getPhones(context, contactId);
		collectPhoneNumbers(phoneRows);
		int size = selectedNumbers.size();
		// The set drops duplicates, so "138 0000" and "1380000" on one contact count as one number
		// and skip the dialog.
		if (size > 0) {
			if(size==1){
				contactItem.setPhoneNumber(selectedNumbers.iterator().next());
				addContact(contactItem);
			}else{
				List<String> phones = new ArrayList<String>(selectedNumbers);
				showNumberChooser(phones, position);
			}
				
			
		}else {
				contactItem.getName();
				
				// With no numbers found, the contact goes on with the number it already had; if
				// that is empty, addContact shows a toast and stays open.
				addContact(contactItem);
		}
	}

	private void collectPhoneNumbers(List<Map<Integer,String[]>> phoneRows) {
		for (Map<Integer, String[]> phone:phoneRows) {
			Set<Integer> keySet = phone.keySet();
			for (Integer key : keySet) {
				String[] number = phone.get(key);
				if(number!=null){
					// Index 1 of each row's array is read as the number; null arrays and null
					// numbers are skipped.
					if(number[1]!=null){
						selectedNumbers.add(number[1].replaceAll(" ", ""));
					}
				}
			}
		}
	}

	void addContact(ContactItem contactItem) {
		if (TextUtils.isEmpty(contactItem.getPhoneNumber())) {
			CustomToast.makeToast(this, "该联系人号码为空，不能添加！", Toast.LENGTH_SHORT)
					.show();
		}
		else if (numbers != null && StringUtils.listTextContains(numbers, contactItem.getPhoneNumber())) {
			CustomToast.makeToast(this, context.getResources()
					.getString(R.string.number_is_have), Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("contact_item", contactItem);
			i.putExtras(b);
			// Result code 100; NewMessageActivity checks only the request code and data, not this
			// code.
			setResult(100, i);
			finish();
		}
	}

	/**
	 * Always returns null; the chosen number is handled by the dialog listener. Item 0 starts
	 * selected, and the list order comes from a HashSet, so it is not defined.
	 */
	private String showNumberChooser(List<String> phones, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ico_contact);
		builder.setTitle(context.getResources().getString(R.string.selectnum));
		String[] items = new String[phones.size()];
		phones.toArray(items);
		builder.setSingleChoiceItems(items, 0, new SelectContactDialogListener(this, phones, position));
		builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		builder.show();
		return null;
	}

}
