/*
 * Maps telephony call states to actions for the incoming-call screen through the owning
 * PhoneListenService, which supplies the context for starting activities and sending broadcasts.
 */
package com.bralara.anrystar.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bralara.anrystar.activity.PhoneComingViewActivity;
import com.bralara.anrystar.util.ContactQueries;

/**
 * Ringing opens the incoming-call screen; off-hook and idle are broadcast to it. The app has no
 * region lookup, so the screen gets no "from".
 */
class CallStateListener extends PhoneStateListener {
	final PhoneListenService service;

	CallStateListener(PhoneListenService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			Intent intent = new Intent(service, PhoneComingViewActivity.class);
			// Needed because the activity is started from a service rather than an activity;
			// without it startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// getNameByPhone hands the number back when no contact has it
			String name = ContactQueries.getNameByPhone(service, incomingNumber);
			// A null or equal result means no contact matched, so no "name" extra is sent and the
			// screen gets only the number.
			if (name != null && !name.equals(incomingNumber)) {
				intent.putExtra("name", name);
			}
			intent.putExtra("phone", incomingNumber);
			service.startActivity(intent);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			service.sendBroadcast(new Intent("com.bralara.anrystar.ACTION_CALLEE_IS_ON_LINE"));
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			service.sendBroadcast(new Intent("com.bralara.anrystar.ACTION_CALLEE_HANG_UP"));
			break;
		}
	}
}
