/*
 * Applies the stored theme and font preferences to a Context. Theme mode 0 picks theme1 and any
 * other value picks theme2. Font modes 0, 1 and 2 give scales 1.1, 1.3 and 1.5, and any other
 * value falls back to 1.1.
 */
package com.bralara.anrystar.sms;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.PreferenceHelper;

public class AppearanceHelper {

	private Context context;

	public AppearanceHelper(Context context) {
		this.context = context;
	}

	public void applyTheme() {
		int themeMode = (Integer) PreferenceHelper.get(context, "THEME_MODE", 0);
		if (themeMode == 0) {
			// setTheme only affects views inflated after this call.
			this.context.setTheme(R.style.theme1);
		} else {
			this.context.setTheme(R.style.theme2);
		}
	}

	public void applyFontScale() {
		// 获取屏幕参数信息
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		int fontMode = (Integer) PreferenceHelper.get(context, "FONT_MODE", 0);
		if (fontMode == 0) {
			configuration.fontScale = 1.1f;
		} else if (1 == fontMode) {
			configuration.fontScale = 1.3f;
		} else if (2 == fontMode) {
			configuration.fontScale = 1.5f;
		} else {
			configuration.fontScale = 1.1f;
		}
		// Writes the chosen scale back into this context's Resources so that text measured later
		// uses it.
		resources.updateConfiguration(configuration, metrics);
	}

}
