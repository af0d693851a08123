/*
 * Resizes the family-number screen's root layout when message 1 reports the keyboard. With a
 * height in obj, the layout shrinks to the screen height minus the heights of the add and back
 * buttons. With no obj, it fills its parent again.
 */
package com.bralara.anrystar.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout.LayoutParams;

class FamilyNumberHandler extends Handler {
	final SetFamilyNumberActivity2 activity;
	FamilyNumberHandler(final SetFamilyNumberActivity2 activity){
		super();
		this.activity =activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		// Message 1 with an Integer obj means the keyboard opened; message 1 with a null obj means
		// it closed.
		case 1:
			 if(msg.obj != null) {
                 //Open keyboard
                 int softKeysHeight = ((Integer)msg.obj).intValue();
                 // Example: screenHeight 1920 with two 120-high buttons gives a height of
                 // 1680. Skipped until screenHeight has been measured.
                 if(activity.screenHeight>0&&activity.rootLayout != null)activity.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, activity.screenHeight - (activity.addButton.getHeight()+activity.backButton.getHeight())));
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
