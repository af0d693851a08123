package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout.LayoutParams;

/**
 * Resizes the root layout when the keyboard opens or closes.
 */
class NewMessageHandler extends Handler {
	final NewMessageActivity activity;
	NewMessageHandler(final NewMessageActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			 // A non-null obj carries the keyboard height; a null obj means the keyboard closed.
			 if(msg.obj != null) {
                 //Open keyboard
                 int softKeysHeight = ((Integer)msg.obj).intValue();
                 // Example: rootViewHeight 1920 and keyboard 800 give a layout height of 1120. The resize is
                 // skipped until rootViewHeight has been measured.
                 if(activity.rootViewHeight>0&&activity.rootLayout != null)activity.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, activity.rootViewHeight - softKeysHeight));
		      } else {
                 //Close keyboard
                 activity.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		      }
			break;
			default:
				break;
		}
			
	}

}
