/*
 * Keeps a list of family phone numbers, loaded from AppSettings as a JSON string list when the
 * screen is created and written back on every pause. FamilyNumberAdapter shows the list, with a
 * footer that switches between an input row and a continue-adding button. Numbers come from typing
 * or from SelectContactActivity (request code 100), and are removed through a delete confirmation
 * when a row is tapped. The intent extras is_setting and fromMain decide what the top buttons do,
 * so the same screen serves the settings menu and a setup sequence that moves on to
 * SetupSimTipConfigActivity.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SetFamilyNumberActivity2 extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private ListView numberList;
	private RelativeLayout footerView;
	LinearLayout rootLayout;
	LinearLayout goOnAddLayout;
	LinearLayout addNewLayout;
	Button addButton;
	private Button goOnAddButton;
	Button backButton;
	private Button selectContactButton;
	private Button proceedButton;
	private AppSettings prefs;
	/**
	 * Holds the numbers in insertion order. loadNumbers makes it non-null before the adapter is
	 * built, and changes here are persisted only when onPause calls saveNumbers.
	 */
	List<String> familyNumbers;
	FamilyNumberAdapter numberAdapter;
	EditText numberInput;
	private boolean fromSettings;
	private boolean fromMain = false;
	private Handler handler = new FamilyNumberHandler(this);
	protected final int startMode = 1;
	protected int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_family_number2);
		footerView = (RelativeLayout) View.inflate(this,
				R.layout.set_family_footer, null);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		numberList = (ListView) findViewById(R.id.lv_numbers);
		proceedButton = (Button) findViewById(R.id.bt_pr);
		backButton = (Button) findViewById(R.id.bt_back);
		addNewLayout = (LinearLayout) footerView
				.findViewById(R.id.rl_add_new_layout);
		goOnAddLayout = (LinearLayout) footerView
				.findViewById(R.id.rl_goon_add_button);
		numberInput = (EditText) footerView.findViewById(R.id.et_add_num);
		addButton = (Button) footerView.findViewById(R.id.bt_add);
		goOnAddButton = (Button) footerView.findViewById(R.id.bt_goon_add);
		selectContactButton = (Button) footerView
				.findViewById(R.id.bt_select_contact);
		// The footer is added before setAdapter so the ListView can wrap the adapter for it; the
		// footer's own views are looked up on footerView, not on the activity.
		numberList.addFooterView(footerView);
		prefs = AppSettings.getInstance(this);
		// Runs before the adapter is created so familyNumbers is already non-null at that point.
		loadNumbers();
		numberAdapter = new FamilyNumberAdapter(this);
		numberList.setAdapter(numberAdapter);
		addButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		goOnAddButton.setOnClickListener(this);
		proceedButton.setOnClickListener(this);
		selectContactButton.setOnClickListener(this);
		numberList.setOnItemClickListener(this);
		numberInput.addTextChangedListener(new NumberTextWatcher(this));
		// Without is_setting, the back button is relabelled as a next button, and onClick then
		// leads forward into SetupSimTipConfigActivity instead of only closing the screen.
		fromSettings = getIntent().getBooleanExtra("is_setting", false);
		if(!fromSettings){
			backButton.setText(getString(R.string.next_p));
		}
		fromMain = getIntent().getBooleanExtra("fromMain", false);
		// Outside the fromMain flow, the proceed button is hidden and the stored wifi flag is set
		// to the string false, which SetRimiActivity parses to decide whether its wifi row shows a
		// new-info mark.
		if(!fromMain){
			proceedButton.setVisibility(View.INVISIBLE);
			AppSettings.getInstance(SetFamilyNumberActivity2.this).setWifi("false");
		}else{
			proceedButton.setVisibility(View.VISIBLE);
		}
		
	}

	private void loadNumbers() {
		String json = prefs.getFamilyNumbers();
		// With nothing stored, the list starts empty; the second check also covers a null result
		// from JsonUtils.
		if (json != null) {
			familyNumbers = JsonUtils.fromJson(json,
					new StringListType(this).getType());
		}
		if (familyNumbers == null) {
			familyNumbers = new ArrayList<String>();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		saveNumbers();
	}

	void saveNumbers() {
		// An empty list is stored as null rather than as an empty JSON array, and SetRimiActivity
		// tests for that null to show its new-info mark on the family-number row.
		if (familyNumbers.size() <= 0) {
			prefs.setFamilyNumbers(null);
		} else {
			String json = JsonUtils.toJson(familyNumbers);
			prefs.setFamilyNumbers(json);
		}
	}

	/**
	 * Called after each addition: collapses the input row back to the continue-adding button and
	 * redraws the rows.
	 */
	private void refreshList() {
		addNewLayout.setVisibility(View.GONE);
		goOnAddLayout.setVisibility(View.VISIBLE);
		numberAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		switch (v.getId()) {
		case R.id.bt_back:
			// In the setup flow, fromMain is passed on so SetupSimTipConfigActivity can hand it
			// back when its previous button reopens this screen.
			if(!fromSettings){
				Intent snintent = new Intent(this, SetupSimTipConfigActivity.class);
				snintent.putExtra("fromMain", fromMain);
				this.startActivity(snintent);
				this.finish();
			}else{
				this.finish();
			}
			break;
		case R.id.bt_pr:
			if (fromMain) {
				Intent intent = new Intent(this, Setup_FristActivity.class);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, SetupWlanConfigActivity.class);
				this.startActivity(intent);
			}
			this.finish();
			break;
		case R.id.bt_goon_add:
			addNewLayout.setVisibility(View.VISIBLE);
			goOnAddLayout.setVisibility(View.GONE);
			numberInput.setText("");
			break;

		case R.id.bt_add:
			String number = numberInput.getText().toString();
			// The number is compared exactly as typed: "123" and "123 " count as different, while
			// entering "123" a second time gives the repeat toast and leaves the list unchanged.
			if (TextUtils.isEmpty(number)) {
				CustomToast
						.makeToast(
								this,
								context.getResources().getString(
										R.string.number_isemtpy), Toast.LENGTH_SHORT)
						.show();
			} else if (familyNumbers.contains(number)) {
				CustomToast.makeToast(
						this,
						context.getResources().getString(
								R.string.number_repeat), Toast.LENGTH_SHORT)
						.show();
			} else {
				// Added only in memory; onPause persists it.
				familyNumbers.add(number);
				refreshList();
				numberInput.setText("");
				CustomToast.makeToast(
						this,
						context.getResources().getString(
								R.string.add_suss), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.bt_select_contact:
			Intent intent = new Intent(this, SelectContactActivity.class);
			intent.putExtra("numbers", joinNumbers());
			intent.putExtra("is_select_mobile_num", true);
			// Request code 100 is the value onActivityResult checks before reading contact_item.
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for an empty list, otherwise the list's toString form, e.g. [110, 120] for two
	 * numbers; this is the numbers extra sent to SelectContactActivity.
	 */
	private String joinNumbers() {
		if (familyNumbers.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (String n : familyNumbers) {
				builder.append(n);
				builder.append(",");
			}
			return familyNumbers.toString();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data, such as a cancelled pick, are ignored. A returned contact's number
		// is appended as is, and the footer switches back to the continue-adding button.
		if (data != null && requestCode == 100) {
			ContactItem contactItem = (ContactItem) data
					.getSerializableExtra("contact_item");
			if (contactItem != null) {
				String phoneNumber = contactItem.getPhoneNumber();
				familyNumbers.add(phoneNumber);
				refreshList();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the add row (the footer) is not a tap on a number.
		if (view == footerView) {
			return;
		}
		vibrateIfEnabled();
		TextView nView = (TextView) view.findViewById(R.id.tv_number);
		String number = nView.getText().toString();
		confirmDelete(number);
	}

	/**
	 * The number text, not the row position, is handed to DeleteNumberClickListener, so the
	 * removal is tied to what the tapped row showed.
	 */
	private void confirmDelete(final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(context.getString(R.string.delete));
		builder.setMessage(context
				.getString(R.string.sure_to_delete_family_num));
		builder.setPositiveButton(context.getString(R.string.sure),
				new DeleteNumberClickListener(this, number));
		builder.setNegativeButton(context.getString(R.string.cancel), null);
		builder.show();
	}

}
