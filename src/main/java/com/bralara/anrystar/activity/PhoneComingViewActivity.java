/*
 * Shows an incoming-call screen inside a floating window from FloatWindowManager, filled from the
 * "name", "phone" and "from" extras. A CallStateReceiver registered in onCreate and unregistered
 * in onDestroy listens for three app broadcasts: auto-answer done, callee online and callee
 * hang-up. The answer and hang-up buttons get listeners built with this activity, and a
 * PhoneComingHandler holds pending messages. onDestroy hides the window, drops messages 2 and 16,
 * restores any saved ringer mode, turns the speaker off and puts audio back into normal mode.
 */
package com.bralara.anrystar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.view.FloatWindowManager;

public class PhoneComingViewActivity extends BaseActivity {

	private View comingView;
	private String name;
	private String phone;
	private String from;
	private TextView nameText;
	private TextView numberText;
	private TextView statusText;
	TextView timeText;
	/**
	 * Voice-call volume to restore when the speaker is turned off; 0 means it has not been read
	 * yet.
	 */
	private int savedVolume;
	/**
	 * -1 means there is no ringer mode to restore; onDestroy restores it only when it is not -1.
	 */
	int savedRingerMode = -1;
	private boolean busy = false;
	FloatWindowManager floatWindow = null;
	int tickCount = 0;
	int elapsedSeconds = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("cflg", "oncreate  PhoneComingViewActivity");
		// Lets the window lay out across the whole screen, ignoring screen insets.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		IntentFilter filter = new IntentFilter(
				"com.bralara.anrystar.ACTION_AUTO_ANSWER_CALL_DONE");
		filter.addAction("com.bralara.anrystar.ACTION_CALLEE_IS_ON_LINE");
		filter.addAction("com.bralara.anrystar.ACTION_CALLEE_HANG_UP");
		// callReceiver is a field initializer, set when the object is built, so it is non-null
		// here despite being declared at the end.
		registerReceiver(callReceiver, filter);

		floatWindow = FloatWindowManager.getInstance(getApplicationContext());
		Intent i = getIntent();
		name = i.getStringExtra("name");
		phone = i.getStringExtra("phone");
		from = i.getStringExtra("from");
		showIncomingView(name, phone, from);
	}

	@SuppressWarnings("static-access")
	public void showIncomingView(String name, String phone, String from) {
		Log.d("cflg", "Dialing=========" + name + phone + from);
		// The view gets no parent and goes into the floating window, not into this activity's own
		// content.
		comingView = View.inflate(this,
				R.layout.phone_comingscreen, null);
		floatWindow.setView(comingView);
		floatWindow.show();
		View answerBtn = comingView
				.findViewById(R.id.phonecoverAnswerBtn);
		answerBtn.setOnClickListener(new AnswerClickListener(this));

		nameText = (TextView) comingView.findViewById(R.id.phonecoverName);
		numberText = (TextView) comingView.findViewById(R.id.phonecoverNumber);
		statusText = (TextView) comingView.findViewById(R.id.status);
		timeText = (TextView) comingView.findViewById(R.id.phonecoverTime);
		// Example: name null and from "X" gives the name fallback text and the status "X 来电"; with
		// a name, the status is left empty.
		if (name != null && !"".equals(name)) {
			nameText.setText(name);
		} else {
			nameText.setText("未知联系人");
		}
		numberText.setText(phone);
		if (name != null && !"".equals(name)) {
			statusText.setText("");
		} else {
			if (from != null && !"".equals(from)) {
				statusText.setText(from + " 来电");
			} else {
				statusText.setText(R.string.region_unknow);
			}
		}

		timeText.setText("");
		View hangUpButton = comingView
				.findViewById(R.id.phonecoverHangupBtn);
		hangUpButton.setOnClickListener(new HangUpClickListener(this));
	}

	void setSpeakerphone(boolean bOn) {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The voice-call stream is never below 1. Its volume is read on the first call and
		// while the speaker is off, so turning the speaker off restores the volume from before it.
		if (savedVolume == 0 || !audioManager.isSpeakerphoneOn())
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		// In-call mode is set on every call, including when the speaker is being turned off.
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		if ((!audioManager.isSpeakerphoneOn()) && (bOn)) {
			// Turning the speaker on raises voice-call volume to its maximum; turning it off puts
			// back savedVolume.
			audioManager.setSpeakerphoneOn(true);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
		} else if ((audioManager.isSpeakerphoneOn()) && (!bOn)) {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
		}
		if (!bOn && audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(false);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes this screen; it only clears busy.
		clearBusyFlag();
	}

	public void clearBusyFlag() {
		if (busy)
			busy = false;
	}

	@Override
	protected void onDestroy() {
		Log.d("", "======= onDestroy");
		super.onDestroy();
		floatWindow.hide();
		// Pending handler messages 2 and 16 are removed so none runs after destruction.
		handler.removeMessages(2);
		handler.removeMessages(16);
		unregisterReceiver(callReceiver);
		if (savedRingerMode != -1) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(savedRingerMode);
		}
		// setSpeakerphone sets in-call mode, so normal mode has to be set after it.
		setSpeakerphone(false);
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
	}

	Handler handler = new PhoneComingHandler(this);

	public void onFuncBtnClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On return from another activity the same view is shown again in the floating window,
		// unless this activity is closing.
		if (!isFinishing()) {
			floatWindow.setView(comingView);
			floatWindow.show();
		}
	}

	public void showTopWindow(View view) {
		WindowManager windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);

		// The view must already be attached through this WindowManager, since removeView runs
		// before the view is added again as a full-screen TYPE_PRIORITY_PHONE window.
		windowManager.removeView(view);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.x = 0;
		layoutParams.y = 0;
		windowManager.addView(view, layoutParams);
	}

	public void clearTopWindow(View view) {
		// isShown is false for a view that is not attached, so a detached view is never passed to
		// removeView.
		if (view != null && view.isShown()) {
			WindowManager windowManager = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(view);
		}
	}

	private BroadcastReceiver callReceiver = new CallStateReceiver(this);
}
