/*
 * The family texts go out before the SOS number is checked, so they are sent even when no number
 * is set and only the toast follows.
 */
package com.bralara.anrystar.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bralara.anrystar.R;
import com.bralara.anrystar.sms.FamilyNotifier;

/**
 * SOS screen: the button texts every family number and calls the SOS number set in settings.
 */
public class SosActivity2 extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos);
		findViewById(R.id.bt_sos).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		new FamilyNotifier().notifyFamily(this, "【SOS】我遇到紧急情况，请尽快联系我！");
		String sos = appSettings.getSos();
		if (TextUtils.isEmpty(sos)) {
			showToast("请先在设置中设置紧急号码");
			return;
		}
		// ACTION_CALL places the call at once, without the dialer's confirm step, and needs the
		// CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", sos, null)));
	}
}
