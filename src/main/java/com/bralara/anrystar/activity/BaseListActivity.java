/*
 * Base for list screens. onCreate loads the app settings and the shared vibrator, vibrateIfEnabled
 * gives a short haptic cue, and onStart and onStop notify TestinAgent. Unlike BaseActivity, it
 * applies no theme or font scale.
 */
package com.bralara.anrystar.activity;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;

import com.bralara.anrystar.util.AppSettings;
import com.testin.agent.TestinAgent;

public class BaseListActivity extends ListActivity {
	
	/**
	 * This field is static, so one Vibrator is fetched and shared by all instances.
	 */
	protected static Vibrator vibrator;
	private AppSettings  appSettings;
    private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 context = this;
	        if (appSettings == null) {
				appSettings = AppSettings.getInstance(context);
	        }
	        if (vibrator == null) {
	            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        }
	       }
	
	/**
	    * 当选择列表条目时，该方法自动被系统调用。
	    * 
	    * @param l
	    *            该系统参数，用于指向填充列表的ListView组件
	    * @param v
	    *            该系统参数，用于指向被选择的列表项
	    * @param position
	    *            该系统参数，用于指示列表项的次序，其中第一项的次序为0，第二项的次序为1，依此类推
	    * @param id
	    *            该系统参数，用于指示列表项的id
	    */
	   protected void onListItemClick(ListView l, View v, int position, long id) {
	     super.onListItemClick(l, v, position, id);
	   }
	   
	   public void vibrateIfEnabled() {
			// Vibrates for 200 ms only when isVibrationSet() is false. onCreate must have run
			// first, or appSettings is still null here.
			if (!appSettings.isVibrationSet()) {
				  vibrator.vibrate(200);	
			}
		}
	   
	   @Override
		protected void onStart() {
			TestinAgent.onStart(this);
			super.onStart();
		}
		
		@Override
		protected void onStop() {
			TestinAgent.onStop(this);
			super.onStop();
		}
}
