/*
 * Next vibrates if enabled, then opens SetFamilyNumberActivity2 with fromMain set to true.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bralara.anrystar.R;

/**
 * The first page of the setup guide; its next button goes on to the family numbers.
 */
public class Setup_FristActivity extends BaseActivity implements OnClickListener {
	/** Read by SetupSimTipConfigActivity; nothing gives it a value, so it stays null. */
	static int[] ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_frist);
		findViewById(R.id.bt_next_setup).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		Intent intent = new Intent(context, SetFamilyNumberActivity2.class);
		// Unlike the WLAN page, this launch carries fromMain as true.
		intent.putExtra("fromMain", true);
		startActivity(intent);
		// Finished after the next page starts, so this page leaves the back stack.
		finish();
	}
}
