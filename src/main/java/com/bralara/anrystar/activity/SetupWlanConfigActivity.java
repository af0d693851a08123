/*
 * Only the next button is wired. A tap vibrates if enabled, opens the family number page without
 * extras, and finishes this page so back does not return here.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bralara.anrystar.R;

/**
 * The guide's WLAN page; its next button goes on to the family numbers.
 */
public class SetupWlanConfigActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_wlan_config);
		findViewById(R.id.bt_next_setup).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		startActivity(new Intent(context, SetFamilyNumberActivity2.class));
		finish();
	}
}
