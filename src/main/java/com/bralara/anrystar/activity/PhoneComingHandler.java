/*
 * Runs the incoming-call screen's timed steps on its handler. Message 1 saves the ringer mode and
 * silences the phone. Message 2 adds one second of call time, shows it and schedules itself again.
 * Message 3 closes the float window and finishes the activity.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PhoneComingHandler extends Handler {
	final PhoneComingViewActivity activity;
	PhoneComingHandler(PhoneComingViewActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.savedRingerMode = ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
					.getRingerMode();
			((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
			break;
		case 2:
			Log.d("cflg", "======= MSG_ONLINE_COUNTDOWN");
			activity.elapsedSeconds ++;
			activity.timeText.setText("");
			// Example: 75 elapsed seconds show as 01:15 on a new line.
			activity.timeText.setText(String.format("\n%02d:%02d", activity.elapsedSeconds/60, activity.elapsedSeconds%60));
			activity.handler.sendEmptyMessageDelayed(2, 1000);
			break;
		case 3:
			activity.floatWindow.close();

			Log.d("cflg", " MSG_CLOSE_DIAl_WINDOW");
			if (!activity.isFinishing())
				activity.finish();

			break;
		}
	}

}
