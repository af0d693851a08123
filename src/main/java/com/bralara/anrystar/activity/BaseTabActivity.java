/*
 * Base for tabbed screens that applies the saved theme and font size before super.onCreate, so the
 * tab content is built with them. Theme mode 0 or 1 selects theme1 or theme2. Font mode 0, 1 or 2
 * sets the font scale to 0.8, 1.0 or 1.4. Any other value leaves the theme or the scale unchanged.
 * The changed Configuration is written back through updateConfiguration.
 */
package com.bralara.anrystar.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.AppSettings;
import com.testin.agent.TestinAgent;

public class BaseTabActivity extends TabActivity {
	private AppSettings appSettings;
	protected static Vibrator vibrator;
	Context context;
	


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
        if (appSettings == null) {
            appSettings = AppSettings.getInstance(context);
        }
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
		
        int themeMode = AppSettings.getInstance(this).getThemeMode();
		if (0 == themeMode) {
			setTheme(R.style.theme1);
		} else if (1 == themeMode) {
			setTheme(R.style.theme2);
		}
		
		Resources res = getResources();
		DisplayMetrics metrics = res.getDisplayMetrics(); // 获得屏幕参数：主要是分辨率，像素等。
		Configuration currentConfig = res.getConfiguration(); // 获得设置对象
		
		int fontMode = AppSettings.getInstance(this).getFontMode();
		if ( 0 == fontMode) {
			currentConfig.fontScale = 0.8f;
		} else if ( 1 == fontMode) {
			currentConfig.fontScale = 1f;
		} else if ( 2 == fontMode) {
			currentConfig.fontScale = 1.4f;
		}
        // This must run before super.onCreate so that text inflated afterwards uses the new scale.
        // For example, font mode 2 makes 20sp text render at 28sp.
        res.updateConfiguration(currentConfig, metrics); //更新字体大小
		
		super.onCreate(savedInstanceState);
		context = this;
	}

	public void vibrateIfEnabled() {
		// Gives the same 200 ms cue as the other base classes; appSettings is set in onCreate.
		if (!appSettings.isVibrationSet()) {
			vibrator.vibrate(200);	
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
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
