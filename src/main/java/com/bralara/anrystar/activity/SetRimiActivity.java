/*
 * Builds the settings screen from AppSettings: buildSettings turns stored values into Setting
 * rows, each with a title, a type, an optional key and icons, and SettingAdapter displays them.
 * onItemClick dispatches on the tapped row's key. It either opens a choice or input dialog, starts
 * another activity or the system wifi screen, or flips a stored flag together with the row's
 * enable state. The list is rebuilt in onResume, so values changed on other screens, such as saved
 * family numbers or a configured wifi network, show up on return.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.Setting;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.NetworkUtil;
import com.bralara.anrystar.util.SystemDataUtil;
import com.bralara.anrystar.view.OptionDialog;

import java.util.ArrayList;

public class SetRimiActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener {
	private Context context;
	/**
	 * Static and assigned in onCreate, so it stays null until an instance of this activity has run
	 * onCreate.
	 */
	static AppSettings settings;
	private String[] languageModes;
	String[] fontModes;
	String[] themeModes;
	private int languageIndex;
	int fontIndex;
	int themeIndex;
	private ListView settingsList;
	SettingAdapter settingsAdapter;
	private Button backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rimiset_activity);
		context = this;
		settings = AppSettings.getInstance(context);
		languageIndex = settings.getLanguage();
		themeIndex = settings.getThemeMode();
		fontIndex = settings.getFontMode();
		languageModes = context.getResources().getStringArray(
				R.array.language_mode);
		fontModes = context.getResources().getStringArray(R.array.font_mode);
		themeModes = context.getResources().getStringArray(R.array.theme_mode);
		initList();
	}

	
	/**
	 * Runs from both onCreate and onResume, so on first start the list is built twice. Each run
	 * makes a new adapter over freshly read values and sets the click listeners again.
	 */
	private void initList() {
		ArrayList<Setting> data = buildSettings(context);
		settingsList = (ListView) this.findViewById(android.R.id.list);
		backButton = (Button) this.findViewById(R.id.backs);
		settingsList.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		settingsAdapter = new SettingAdapter(context, data);
		settingsList.setAdapter(settingsAdapter);
		settingsList.setFooterDividersEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once the system reports a configured wifi network, the stored flag is set to the string
		// false, and the rebuild below then drops the wifi row's new-info mark.
		if(SystemDataUtil.hasConfiguredWifi(context)){
			settings.setWifi("false");
		}
		initList();
	}

	/**
	 * The local list named settings shadows the static AppSettings field, which is why stored
	 * values are read through this.settings here. Titles come from R.array.setting by fixed index,
	 * so that array needs at least 13 entries; indices 1 and 10 are not used. Type 0 rows get no
	 * key and no icon.
	 */
	private ArrayList<Setting> buildSettings(Context context) {
		ArrayList<Setting> settings = new ArrayList<Setting>();
		String[] strings = getResources().getStringArray(R.array.setting);
		Setting setting = new Setting();
		setting.setTitle(strings[0]);
		setting.setType(0);
		settings.add(setting);
		int fontModeIndex = this.settings.getFontMode();
		String value=fontModes[0];
		switch (fontModeIndex) {
		case 0:
			value = fontModes[0];
			break;
		case 1:
			value = fontModes[1];
			break;
		case 2:
			value = fontModes[2];
			break;
		}
		setting=new Setting();
		setting.setTitle(strings[2]);
		setting.setType(2);
		setting.setKey(this.settings.fontModeKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_size));
		settings.add(setting);
		int themeModeIndex = this.settings.getThemeMode();
		
		
		
		String themeValue = themeModes[0];
		switch (themeModeIndex) {
		case 0:
			themeValue = themeModes[0];
			break;
		case 1:
			themeValue = themeModes[1];
			break;
		case 2:
			themeValue = themeModes[2];
			break;
		}
		
		setting=new Setting();
		setting.setTitle(strings[3]);		
		setting.setType(2);
		setting.setKey(this.settings.themeModeKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_feature_on));
		settings.add(setting);
		
		
		setting = new Setting();
		setting.setTitle(strings[4]);
		setting.setType(0);
		settings.add(setting);
		
		setting = new Setting();
		setting.setTitle(strings[5]);
		setting.setType(2);
		// Boolean.parseBoolean accepts true in any letter case, so "True" also shows the mark,
		// while null or "false" do not.
		if(Boolean.parseBoolean(this.settings.getWifi())){
			
			setting.setTipimg(getResources().getDrawable(R.drawable.ico_new_info));
		}
		setting.setKey(this.settings.wifiKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_wlan));
		settings.add(setting);

		setting=new Setting();
		setting.setTitle(strings[6]);
		setting.setType(2);
		setting.setKey(this.settings.sosKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_sos));
		settings.add(setting);

		setting=new Setting();
		setting.setTitle(strings[7]);
		setting.setType(2);
		setting.setKey(this.settings.sadPasswordKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_upate));
		settings.add(setting);

		setting = new Setting();
		setting.setTitle(strings[8]);
		setting.setType(2);
		setting.setKey(this.settings.netAccessKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_gprs));
		settings.add(setting);
		
		setting = new Setting();
		setting.setTitle(strings[9]);
		setting.setType(2);
		// A null family-number value, which SetFamilyNumberActivity2 writes for an empty list,
		// marks this row as new.
		if(this.settings.getFamilyNumbers()==null){
			Log.d("cflg","sharUtil.getFamilyNumbers()执行了");
			setting.setTipimg(getResources().getDrawable(R.drawable.ico_new_info));
		}
		setting.setKey(this.settings.familyNumbersKey);
		setting.setTitlephoto(getResources().getDrawable(R.drawable.setting_icon_family));
		settings.add(setting);

		setting = new Setting();
		setting.setTitle(strings[11]);
		setting.setType(1);
		// Shown as on only when both stored flags are set; a click writes the same value to both,
		// so they stay in step afterwards.
		setting.setEnbale(this.settings.isRimiProtect()&&this.settings.isSystemSet());
		setting.setKey(this.settings.rimiProtectKey);
		setting.setTitlephoto(context.getResources().getDrawable(R.drawable.setting_icon_rimi));
		settings.add(setting);

		setting = new Setting();
		setting.setTitle(strings[12]);
		
		setting.setType(1);
		// The row's state is the inverse of the stored vibration flag: a stored false shows the
		// row as enabled.
		setting.setEnbale(this.settings.isVibrationSet()?false:true);
		setting.setKey(this.settings.vibrationSetKey);
		setting.setTitlephoto(context.getResources().getDrawable(R.drawable.setting_icon_vrs));
		settings.add(setting);
		
		return settings;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		vibrateIfEnabled();
		if (settings != null) {
			Setting item = (Setting) settingsAdapter.getItem(position);
			// Type 0 rows have a null key and equals(null) is false, so such a row matches no
			// branch and ends in the flip at the bottom.
			String key = item.getKey();
			//字体大小
			if (this.settings.fontModeKey.equals(key)) {
				showFontDialog();
			} 
			//界面主题
			else if (this.settings.themeModeKey.equals(key)) {
				showThemeDialog();
			} 
			else {
				boolean enable = item.isEnbale();
				//Wifi配置
				if (this.settings.wifiKey.equals(key)) {
					Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
					startActivity(wifiSettingsIntent);
					try {
						NetworkUtil.enableWifi(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					//sos号设置
					if (this.settings.sosKey.equals(key)) {
						showSosDialog();
					} 
					//密码
					else if (this.settings.sadPasswordKey.equals(key)) {
						showPasswordDialog();
					} 
					//双网络接入
					else if (this.settings.netAccessKey.equals(key)) {
						startActivity(new Intent(this,NetaccessActivity.class));
					} 
					//日迷保护
					else if (this.settings.rimiProtectKey.equals(key)) {
						// Both flags take the inverse of the displayed state; e.g. a row shown on
						// writes false to both.
						settings.setRimiProtect(!enable);
						settings.setSystemSet(!enable);
					} 
					//设置紧急联系人
					else if (this.settings.familyNumbersKey.equals(key)) {
						Intent intent = new Intent(this,
								SetFamilyNumberActivity2.class);
						intent.putExtra("is_setting", true);
						startActivity(intent);
					} else if (this.settings.vibrationSetKey.equals(key)){
						// Example: stored vibration false shows enable true; the click stores
						// true, and the flip below shows the row off, matching the inverse rule in
						// buildSettings.
						settings.setVibrationSet(enable);
					} 
					Log.d("cflg", "ite!m.setEnbale(enable)"+enable);
					// Reached by every row other than font, theme and wifi, including rows that
					// only open a dialog or activity.
					item.setEnbale(enable?false:true);
					settingsAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * 密码设置
	 */
	private void showPasswordDialog() {
		
		View passwordDialog = getLayoutInflater().inflate(
				R.layout.passworddialg, null, false);
		// Without a stored password, the method returns before building any dialog, so the row
		// does nothing.
		String sadPassword = SetRimiActivity.settings.getSadPassword();
		if(sadPassword==null||"".equals(sadPassword)){
			return;
		}
		EditText currentField = (EditText) passwordDialog
				.findViewById(R.id.password1);
		currentField.setHint("默认123456");

		TextView pass1 = (TextView) passwordDialog.findViewById(R.id.pass1);
		pass1.setText("当前密码");
		
		final TextView forgetpass = (TextView) passwordDialog.findViewById(R.id.forgetpass);
		forgetpass.setVisibility(View.VISIBLE);
		forgetpass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgetpass.setText("恢复默认密码？");
		
		EditText passwordField = (EditText) passwordDialog
				.findViewById(R.id.password2);
		
		TextView pass2 = (TextView) passwordDialog.findViewById(R.id.pass2);
		pass2.setText("新的密码");

		LinearLayout password3lay = (LinearLayout) passwordDialog.findViewById(R.id.linear3);
		password3lay.setVisibility(View.VISIBLE);
		
		EditText confirmField = (EditText) passwordDialog
				.findViewById(R.id.password3);
		confirmField.setVisibility(View.VISIBLE);
		
		TextView pass3 = (TextView) passwordDialog.findViewById(R.id.pass3);
		pass3.setVisibility(View.VISIBLE);
		pass3.setText("确认密码");
		
		// All three fields accept digits only.
		currentField.setInputType(InputType.TYPE_CLASS_NUMBER);
		passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
		confirmField.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		forgetpass.setClickable(true);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("修改儿女密码").setIcon(android.R.drawable.ic_dialog_info)
				.setView(passwordDialog)
				.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		// The confirm listener is handed all three fields and the restore link.
		dialog.setPositiveButton(context.getResources().getString(R.string.sure), new PasswordChangeListener(this,currentField, passwordField,
				confirmField, forgetpass));
		// The dialog is created but not yet shown, because the restore link's listener needs the
		// AlertDialog instance itself.
		AlertDialog alertDialog = dialog.create();
		//恢复默认密码
		forgetpass.setOnClickListener(new RestoreDefaultClickListener(this, alertDialog));
		alertDialog.show();
	}

	/**
	 * Sos设置
	 */
	private void showSosDialog() {
		EditText rootView = new EditText(this);
		rootView.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Prefilled with the current SOS number; SosNumberSetListener is handed this field.
		rootView.setText(settings.getSos());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(context.getResources().getString(R.string.setsosnum)).setIcon(
				android.R.drawable.ic_dialog_info).setView(rootView)
				.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		builder.setPositiveButton(context.getResources().getString(R.string.sure), new SosNumberSetListener(this, rootView));
		builder.show();
	}
	/**
	 * 设置主题
	 */
	private void showThemeDialog(){
		int itemId = settings.getThemeMode();
		OptionDialog dialog = new OptionDialog(context);
		ListView rootView = (ListView) LayoutInflater.from(context).inflate(
				R.layout.layout_custom_list, null);
		rootView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.dlg_list_single_choice_item, R.id.tv_check,
				themeModes);
		rootView.setAdapter(adapter);
		// Only stored values 0 to 2 preselect a row; any other value leaves nothing checked.
		switch (itemId) {
		case 0:
			rootView.setItemChecked(0, true);
			break;
		case 1:
			rootView.setItemChecked(1, true);
			break;
		case 2:
			rootView.setItemChecked(2, true);
			break;
		default:
			break;
		}
		// The listener receives the index read before the dialog opened, along with the dialog
		// itself.
		rootView.setOnItemClickListener(new ThemeItemClickListener(this, itemId, dialog));
		dialog.setTitle(R.string.chosetheme);
		dialog.setCustomView(rootView);
		dialog.setOutsideCancelable(false);
		dialog.show();
	}
	/**
	 * 设置字体大小
	 */
	private void showFontDialog() {
		int itemId = settings.getFontMode();
		OptionDialog dialog = new OptionDialog(context);
		ListView rootView = (ListView) LayoutInflater.from(context).inflate(
				R.layout.layout_custom_list, null);
		rootView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.dlg_list_single_choice_item, R.id.tv_check, fontModes);
		rootView.setAdapter(adapter);
		// Same preselection rule as the theme dialog, applied to the stored font mode.
		switch (itemId) {
		case 0:
			rootView.setItemChecked(0, true);
			break;
		case 1:
			rootView.setItemChecked(1, true);
			break;
		case 2:
			rootView.setItemChecked(2, true);
			break;
		default:
			break;
		}
		rootView.setOnItemClickListener(new FontItemClickListener(this, itemId, dialog));
		dialog.setTitle(R.string.chosefontsize);
		dialog.setCustomView(rootView);
		dialog.setOutsideCancelable(false);
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		vibrateIfEnabled();
		switch (v.getId()) {
		case R.id.backs:
			finish();
			break;

		default:
			break;
		}
	}
}
