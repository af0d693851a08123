/*
 * Setup screen that may skip straight to MainActivity based on Setup_FristActivity.ids. Otherwise
 * it offers previous, next and a shortcut into the system contacts. Previous returns to
 * SetFamilyNumberActivity2 with fromMain carried along; next goes to MainActivity.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.ContactItem;
import com.bralara.anrystar.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class SetupSimTipConfigActivity extends BaseActivity implements
		OnClickListener {
	private Button prevButton;
	private Button nextButton;
	private Button contactsButton;
	private boolean fromMain;
	private List<ContactItem> contacts = new ArrayList<ContactItem>();
	private List<ContactItem> selectedContacts = new ArrayList<ContactItem>();
	private AppSettings settings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView. finish() only schedules closing, so the rest of onCreate
		// still runs after a redirect.
		redirectIfSimReady();
		setContentView(R.layout.simtip);
		settings = AppSettings.getInstance(context);
		settings.setHasRunUsage(false);
		prevButton = (Button) findViewById(R.id.bt_pre_setup);
		nextButton = (Button) findViewById(R.id.bt_next_setup);
		contactsButton = (Button) findViewById(R.id.intocontacts);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		contactsButton.setOnClickListener(this);
		fromMain = this.getIntent().getBooleanExtra("fromMain", false);
	}

	/**
	 * 计算值小于5时直接跳转到主界面
	 */
	private void redirectIfSimReady() {
		if (Setup_FristActivity.ids != null) {
			// Equals 2*ids[1] - ids[0], and needs at least two entries; with ids {10, 6} it is 6 -
			// 4 = 2, below 5, so MainActivity opens with fromsimtip.
			int	listvalue = Setup_FristActivity.ids[1]
					- (Setup_FristActivity.ids[0] - Setup_FristActivity.ids[1]);

			if (listvalue < 5) {
				Log.d("cflg", "listvalue<5--");
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				intent.putExtra("fromsimtip", true);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		Intent intent = new Intent();
		if (v.getId() == R.id.bt_pre_setup) {// 点击上一步
			// No is_setting extra is sent, so SetFamilyNumberActivity2 reopens in its setup role.
			intent.setClass(context, SetFamilyNumberActivity2.class);
			intent.putExtra("fromMain", fromMain);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.bt_next_setup) {// 点击下一步

			intent.setClass(context, MainActivity.class);
			startActivity(intent);
			finish();

		} else if (v.getId() == R.id.intocontacts) {
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = ContactsContract.Contacts.CONTENT_URI;
			intent.setData(data);
			// This screen is not finished, so backing out of contacts returns here.
			startActivity(intent);
		}
	}

}
