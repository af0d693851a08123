/*
 * Runs the home screen, which shows time, date, weather and battery and opens the call, message,
 * SOS, camera, app and tool screens from its tiles. On first run onCreate hands off to the setup
 * activity and finishes. Otherwise it builds the views, records the theme, language and font
 * modes, starts the update scheduler and the optional listen service, and checks whether this app
 * is the default home. Each onResume shows missed-call and SMS tips and refreshes weather from the
 * cache. It also registers the receivers and worker thread that static fields keep across
 * instances, turns mobile data off and calls setEnabled(false) on the phone interface. onPause
 * writes the city weather map back to settings, and onStop unregisters the time and battery
 * receivers so the next onResume registers them again.
 */
package com.bralara.anrystar.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.domain.UpdateInfo;
import com.bralara.anrystar.domain.WeatherInfoBean;
import com.bralara.anrystar.service.LockScreenService;
import com.bralara.anrystar.service.PhoneListenService;
import com.bralara.anrystar.service.SwitchScreenResortService;
import com.bralara.anrystar.service.UpdateDialog;
import com.bralara.anrystar.service.UpdateScheduler;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.AppHelper;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CallLogHelper;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.DateUtils2;
import com.bralara.anrystar.util.JsonUtils;
import com.bralara.anrystar.util.NetworkUtil;
import com.bralara.anrystar.util.PreferenceHelper;
import com.bralara.anrystar.util.ServiceUtils;
import com.bralara.anrystar.util.SmsUtil;
import com.bralara.anrystar.util.SystemDataUtil;
import com.bralara.anrystar.view.ImageTextView;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the tiles, time area and weather text; the settings row uses
 * the separate clickListener field instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	private KeyguardManager keyguardManager;
	/**
	 * Created in initViews; onResume disables the keyguard through it only when this app is the
	 * default home.
	 */
	private KeyguardManager.KeyguardLock keyguardLock ;

	private BroadcastReceiver closeDialogReceiver;
	PopupWindow popupWindow;
	private UpdateScheduler updateScheduler;
	/**
	 * These three are recorded once in initDateAndSettings and compared in onResume to decide
	 * whether to recreate the screen.
	 */
	private int lastLanguage;
	private int lastThemeMode;
	private int lastFontMode;
	private Intent serviceIntent;
	private Intent phoneListenIntent;
	private ImageView settingIcon;
	/**
	 * Static and reassigned by every initViews call, so it points at a handler built for the most
	 * recent instance.
	 */
	static Handler handler;
	public static TextView weatherText;
	private UpdateDialog updateManager;
    /**
     * Static; onResume passes them to highlightMenuLayout when it clears a pending tip.
     */
    static RelativeLayout smsLayout ,callLayout;  
    /**
     * Refresh time of the cached weather for the current city, set in loadWeatherInfo and compared
     * with epoch seconds in isWeatherStale; it stays 0 until a cache entry is read.
     */
    private long  refurbishTime;

	/**
	 * Pending flags set by showCallTip and showSmsTip and cleared by onResume; while set, they
	 * stop a second blink thread from starting.
	 */
	static boolean callTipPending = false;
	private ArrayList<String> launchPackages;
    /**
     * Fetched lazily by reflection in setPhoneCallsEnabled and kept for later resumes.
     */
    private com.device.phone.aidl.PhoneInterface phoneService;    
	static boolean smsTipPending = false;
	private boolean weatherRefreshing = true;
	 /**
	  * Weather per city name, parsed from the stored JSON in loadWeatherInfo and serialized back
	  * in onPause.
	  */
	 HashMap<String, CityWeatherInfo> cityWeatherMap;
     String currentCity;
     String weatherSummary;
	/**
	 * Static, so one worker thread and one time receiver are shared by all instances in the
	 * process; each is created only while its field is null.
	 */
	public static Thread workerThread = null;
	public static TimeInfoReceiver timeReceiver;
	static MissedCallReceiver missedCallReceiver;
	private BatteryStateReceiver batteryReceiver;
	/**
	 * Custom action that the time receiver, and the battery receiver registered in onResume,
	 * listen for.
	 */
	String updateTimeAction = "updateTime";
	/**
	 * The charge animation last started by updateBatteryIcon, which setBatteryLevel stops before
	 * it shows a static icon.
	 */
	private AnimationDrawable drawable;
	ImageTextView batteryView;
	TextView dateText ,weekText ,calendarText;
	View menuView;

	/**
	 * Must run after setContentView because every view is looked up by id here, and
	 * initDateAndSettings writes into the views found here.
	 */
	private void initViews() {
		handler = new MainHandler(this);
		keyguardManager =(KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("anrystar");
		LinearLayout timeLayout =(LinearLayout) findViewById(R.id.timeshow);
		updateManager = new UpdateDialog(context);
		batteryView = (ImageTextView) findViewById(R.id.b_level);
		// Shows the last saved level until the first battery broadcast arrives.
		batteryView.setImageLevel(appSettings.getLastBatteryLevel());
		
		dateText =(TextView) findViewById(R.id.date);
		weatherText =(TextView) findViewById(R.id.nowtime);
		weekText =(TextView) findViewById(R.id.week);
		calendarText =(TextView) findViewById(R.id.calendar);
		

		settingIcon =(ImageView) findViewById(R.id.setting);
		LinearLayout seticon =(LinearLayout) findViewById(R.id.seticon);
		seticon.setOnClickListener(clickListener);

		callLayout =(RelativeLayout) findViewById(R.id.layout_call);
		smsLayout =(RelativeLayout) findViewById(R.id.layout_sms);
		RelativeLayout sosLayout =(RelativeLayout) findViewById(R.id.layout_sos);
		RelativeLayout cameraLayout =(RelativeLayout) findViewById(R.id.layout_camera);
		RelativeLayout appLayout =(RelativeLayout) findViewById(R.id.layout_app);
		RelativeLayout toolLayout =(RelativeLayout) findViewById(R.id.layout_tool);
		
		callLayout.setOnClickListener(this);
		smsLayout.setOnClickListener(this);
		sosLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		appLayout.setOnClickListener(this);
		toolLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		weatherText.setOnClickListener(this);
		
		
	}

	/**
	 * Records the display modes and fills the date texts; weekText must be filled here because
	 * loadWeatherInfo later reads its last character.
	 */
	private void initDateAndSettings() {
		lastThemeMode = appSettings.getThemeMode();
		lastLanguage = appSettings.getLanguage();
		lastFontMode = appSettings.getFontMode();
		appSettings.setHasRunUsage(false);
		registerCloseDialogReceiver();
		weekText.setText(DateUtils2.getWeekdayName(context));
		calendarText.setText(DateUtils2.getChineseMonthDay());
		dateText.setText(DateUtils2.getDateTime());
	
	}
	
	/**
	 * Shows the update dialog only when an urgent update is needed and a non-empty update JSON is
	 * stored; the JSON is parsed into UpdateInfo with a Gson TypeToken.
	 */
	private void checkUpdate(){
		if (AppHelper.needsUrgentUpdate(this)) {
			String infoJson = AppSettings.getInstance(context).getUpdateInfo();
			if (!TextUtils.isEmpty(infoJson)) {
				UpdateInfo info = JsonUtils.fromJson(infoJson,
						new TypeToken<UpdateInfo>() {
						}.getType());
				updateManager.showUpdateDialog(info);
			}

		}
	}
		
	/**
	 * Runs only when this app is not the default home. If another launcher package is found, the
	 * user is offered its details to clear its defaults. With no such package, non-vendor devices
	 * get the system home chooser and others get the setup steps screen.
	 */
	private void handleLaunchPackage(){
		if (!AppHelper.hasDefaultHomeApp(this)) {
			String pkgName = AppHelper.getLauncherPackage(this);
			Log.d("cflg", "(pakName != null)"+pkgName);
			if (pkgName != null) {
				showClearHomeDialog(pkgName);
			}else{
				if (AppHelper.isNotVendorDevice()) {
					// 如果没有设置该应用为默认桌面，则提示设置
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
				} else {
					openSetRimiSteps();
				}
			}
		}
	}
	
	/**
	 * The listen service starts only when its setting is on; stopPhoneListen stops the scheduler
	 * and that service in onDestroy.
	 */
	private void initServices(){
		updateScheduler = new UpdateScheduler(this);
		updateScheduler.startListening();
		if (appSettings.isLostServiceOpen()) {
			Intent intent = new Intent(this, PhoneListenService.class);
			startControlledService(intent);
		}
	}
	
	/**
	 * Guarded by null so it registers at most once; ACTION_BATTERY_CHANGED is sticky, so
	 * registering delivers the current battery state at once.
	 */
	private void registerBatteryReceiver(){
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryStateReceiver(this);
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			registerReceiver(batteryReceiver, filter);
		}
	}
	
	
	
	private void registerCloseDialogReceiver(){
		// Stores the mobile data state before anything else turns it off; an off state found after
		// a resume turned it off is not stored over it.
		boolean isOpen = NetworkUtil.isMobileDataEnabled(this);
		if (isOpen) {
			appSettings.setMobileNetEnable(isOpen);
		}
		// The system broadcasts ACTION_CLOSE_SYSTEM_DIALOGS when the home key is pressed, among
		// other cases; this receiver is unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		closeDialogReceiver = new HomeKeyReceiver(this);
		registerReceiver(closeDialogReceiver, intentFilter);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets up the crash and analytics agents before any other work.
		TestinAgent.init(this);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.setDebugMode(true);
		// The stored flag defaults to true, so a fresh install goes to the setup activity and this
		// activity finishes without building views or registering receivers.
		Boolean HAS_RUN = (Boolean) PreferenceHelper.get(this, "HAS_RUN_USAGE", true);
		if (HAS_RUN) {// 首次运行时显示用户指南
			Intent intent = new Intent().setClass(this, Setup_FristActivity.class);
			startActivity(intent);
			finish();
		} else {
			PreferenceHelper.put(this, "HAS_RUN_USAGE", false);
			setContentView(R.layout.activity_main);
			// Order matters: views first, then date and settings that write into them, then
			// services, battery and the default-home check.
			initViews();
			initDateAndSettings();
			initServices();
			registerBatteryReceiver();
			handleLaunchPackage();
		}
	}


	// get the weather summary from cache
	final String loadWeatherInfo() {
		weatherRefreshing = false;
		String infoJson = AppSettings.getInstance(this).getCityWeatherInfos();
		if (!TextUtils.isEmpty(infoJson)) {
			cityWeatherMap = JsonUtils.fromJson(infoJson,
					new TypeToken<HashMap<String, CityWeatherInfo>>() {
					}.getType());
		}
		// Falls back to an empty map so the lookup below and the serialization in onPause have a
		// map to work on.
		if(cityWeatherMap == null){
			cityWeatherMap = new HashMap<String, CityWeatherInfo>();
		}
		SharedPreferences preferences = AppSettings
				.getWeatherPreferences(this);
		// A fixed default city is used when none has been stored.
		currentCity = preferences.getString("currentCity", "海淀区");
		CityWeatherInfo cityWeatherInfo = null;
		if(cityWeatherMap != null){
		 cityWeatherInfo = cityWeatherMap.get(currentCity);
		}
		
		if(cityWeatherInfo != null){
			refurbishTime = cityWeatherInfo.getRefurbishTime();
			List<WeatherInfoBean> weatherInfoBeans = cityWeatherInfo.getWeatherInfos();
			if(weatherInfoBeans == null || weatherInfoBeans.size() < 1 ){
				return null;
			}else{
				String weekday = weekText.getText().toString();
				// Takes the last character of the weekday text; the loop below returns the first
				// forecast whose date string contains that character anywhere.
				String dayNum = weekday.substring(weekday.length() - 1);
				String firstDate = AppConfig.extractDate(weatherInfoBeans.get(0).getDate());
				// A forecast list that starts yesterday counts as outdated, so the caller shows
				// its placeholder.
				boolean isYesterday= DateUtils2.isYesterday(firstDate);
				if(isYesterday){
					return null;
				}else{
					for (WeatherInfoBean weatherInfoBean : weatherInfoBeans) {
						String date = weatherInfoBean.getDate();
						if (date.contains(dayNum)) {
							String weather = weatherInfoBean.getWeather();
							String temperature = weatherInfoBean.getTemperature();
							// Weather and temperature are joined on two lines for the weather text.
							String summary = new StringBuilder(String
									.valueOf(weather)).append("\r\n").append(
									temperature).toString();
							return summary;
						}
					}
				}
				}
		  }else{
			  Log.i("fenghuo", "cityWeatherInfo = null");
		   return null;
		  }
		
		
		return null;
	}

	/**
	 * Picks a charge animation by level / 20, for example 45 / 20 = 2 selects anim2, and levels 0
	 * to 19 use anim0. The drawable must be an AnimationDrawable for the cast. At 100 the default
	 * anim0 is started, then replaced by the full static icon and stopped.
	 */
	void updateBatteryIcon(int level) {
		switch (level / 20) {
		case 1:
			batteryView.setImageResource(R.anim.battery_charge_anim1);
			break;
		case 2:
			batteryView.setImageResource(R.anim.battery_charge_anim2);
			break;
		case 3:
			batteryView.setImageResource(R.anim.battery_charge_anim3);
			break;
		case 4:
			batteryView.setImageResource(R.anim.battery_charge_anim4);
			break;
		default:
			batteryView.setImageResource(R.anim.battery_charge_anim0);
			break;
		}
		drawable = (AnimationDrawable) batteryView.getDrawable();
		drawable.start();
		
		if (level / 20 == 5) {
			batteryView.setImageResource(R.drawable.battery_ic_100);
			drawable.stop();
		}
		appSettings.setLastBatteryLevel(level);
	}
	
	/**
	 * 显示电池电量
	 */
	void setBatteryLevel(int level) {
		// -1 and -2 set image level 0 and 100 without saving them; any other value is saved and
		// mapped by level / 20.
		Log.d("cflg", "level"+level);
		if (drawable != null) {
			if (drawable.isRunning()) {
				drawable.stop();
				batteryView.clearAnimation();
			}
		}
		if (level == -1) {
			batteryView.setImageLevel(0);
		} else if (level == -2) {
			batteryView.setImageLevel(100);
		} else {
			batteryView.setImageLevel(level);
			appSettings.setLastBatteryLevel(level);
			// Examples: 73 / 20 = 3 gives the 80 icon, 100 / 20 = 5 gives the 100 icon, and 120 or
			// more falls to the default 20 icon.
			switch (level / 20) {
			case 0:
				batteryView.setImageResource(R.drawable.battery_ic_20);
				break;
			case 1:
				batteryView.setImageResource(R.drawable.battery_ic_40);
				break;
			case 2:
				batteryView.setImageResource(R.drawable.battery_ic_60);
				break;
			case 3:
				batteryView.setImageResource(R.drawable.battery_ic_80);
				break;
			case 4:
				batteryView.setImageResource(R.drawable.battery_ic_100);
				break;
			case 5:
				batteryView.setImageResource(R.drawable.battery_ic_100);
				break;
			default:
				batteryView.setImageResource(R.drawable.battery_ic_20);
				break;
			}
		}
		
		
	}

	/**
	 * Confirmation dialog whose positive button goes to PasswordDialogListener; cancel just closes
	 * it.
	 */
	final void showWarnClearHome() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
		dialog.setTitle(context.getResources().getString(R.string.warn));
		dialog.setMessage(context.getResources().getString(R.string.sure_to_clear_home));
		dialog.setIcon(android.R.drawable.ic_dialog_info).setNegativeButton(
				context.getResources().getString(R.string.cancel), null);
		dialog.setPositiveButton(
				context.getResources().getString(R.string.sure), new PasswordDialogListener(this));
		dialog.show();
	}

	/**
	 * Asks for a numeric password only when the protection flag is on and the stored password is
	 * non-empty. The listener is handed the stored password and the input field; otherwise system
	 * settings open directly.
	 */
	void guardSystemSettings(View v){
		boolean systemSettings = appSettings.isSystemSet();
		String password = appSettings.getSadPassword();
		Log.d("cflg", "syssetOnClick");
		if (systemSettings && password != null && !"".equals(password)) {
			final EditText pass = new EditText(this);
			pass.setInputType(InputType.TYPE_CLASS_NUMBER);
			pass.setHint(this.context.getResources().getString(R.string.input_password));
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle(context.getResources().getString(R.string.input_children_pwd)).setIcon(
					android.R.drawable.ic_dialog_info).setView(pass)
					.setNegativeButton(context.getResources().getString(R.string.cancel), null);
			dialog.setPositiveButton(context.getResources().getString(R.string.sure),
					new SettingsPasswordListener(this,password,pass));
			dialog.show();
		} else {
			Intent intent = new Intent(Settings.ACTION_SETTINGS); 
			startActivity(intent);
		}

	}
	
	/**
	 * Same gate as guardSystemSettings, using the isRimiProtect flag and opening SetRimiActivity
	 * when no password is needed.
	 */
	void guardRimiSettings(View v){
		boolean rimiSettings = appSettings.isRimiProtect();
		String password = appSettings.getSadPassword();
		Log.d("cflg", "isRimiProtected=="+rimiSettings);
		if (rimiSettings && password != null && !"".equals(password)) {
			final EditText pass = new EditText(this);
			pass.setInputType(InputType.TYPE_CLASS_NUMBER);
			pass.setHint(this.context.getResources().getString(R.string.input_password));
			AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
			dialog.setTitle(context.getResources().getString(R.string.input_children_pwd)).setIcon(
					android.R.drawable.ic_dialog_info).setView(pass)
					.setNegativeButton(context.getResources().getString(R.string.cancel), null);
			dialog.setPositiveButton(context.getResources().getString(R.string.sure),
					new RimiPasswordListener(this, password, pass));
			dialog.show();
		} else {
			startActivity(new Intent(context, SetRimiActivity.class));
		}
		
	}
	
	
	/**
	 * Click listener for the settings icon row, created when the instance is constructed.
	 */
	View.OnClickListener clickListener = new MainMenuClickListener(this);

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void openSetRimiSteps() {
		startActivity(new Intent(this, SetRimiStepsActivity.class));
	}

	/**
	 * True only when every key in SystemDataUtil.configKeys has a stored string; an empty key
	 * array gives true.
	 */
	final boolean isSettingsComplete() {
		boolean complete = false;
		String[] configKeys = SystemDataUtil.configKeys;
		SharedPreferences config = appSettings.getPreferences();
		for (String key : configKeys) {
			String value = config.getString(key, null);
			if (value == null) {
				return complete;
			}
		}
		complete = true;
		return complete;

	}

	/**
	 * The found launcher package is passed to AppDetailsListener for the positive button.
	 */
	private void showClearHomeDialog(final String pkgName){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(context.getResources().getString(R.string.clear_home));
		dialog.setMessage(context.getResources().getString(R.string.rimiisnotdef));
		dialog.setPositiveButton(
				context.getResources().getString(R.string.sure), new AppDetailsListener(this, pkgName));
		dialog.setNegativeButton(context.getResources().getString(R.string.cancel), null);
		dialog.show();
	}
	
	/**
	 * The receiver is held in a static field, so it registers once per process and later resumes
	 * return early.
	 */
	private void registerMissedCallReceiver(){
		if (missedCallReceiver != null) {
			return;
		}
		missedCallReceiver = new MissedCallReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.phone.NotificationMgr.MissedCall_intent");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registered once, on the application context, so it is not tied to this activity's lifecycle.
		getApplication().registerReceiver(
				missedCallReceiver,
				filter);
	}

	
	@Override
	protected void onResume() {
		
		// These were captured in initDateAndSettings; a change of theme, language or font mode made
		// elsewhere rebuilds the screen so the new resources apply.
		if (lastThemeMode != appSettings.getThemeMode() || lastLanguage != appSettings.getLanguage()
				|| lastFontMode != appSettings.getFontMode()) {
			recreate();
		}
		
		// The SMS tip is shown when the entry counter is above zero and unread messages exist;
		// otherwise a pending tip is turned into a highlighted tile and cleared. Calls follow the
		// same pattern.
		registerMissedCallReceiver();
		
		
		if (appSettings.getEnterMessageCount() > 0 && SmsUtil.hasUnreadSms(this)) {
			showSmsTip();
		} else if(MainActivity.smsTipPending){
			highlightMenuLayout(smsLayout);
			MainActivity.smsTipPending = false;
		}
		if (CallLogHelper.hasNewMissedCalls(this)) {
			showCallTip();
		} else if(callTipPending){
			highlightMenuLayout(callLayout);
			callTipPending = false;
		}
		if(workerThread == null){
			workerThread = new ActionBroadcastThread(this);
			workerThread.start();  
		}
		
		if (timeReceiver == null) {
			timeReceiver = new TimeInfoReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(updateTimeAction);
			registerReceiver(timeReceiver, filter);
		}
		// Registered again here after onStop nulled it, this time also listening for
		// updateTimeAction.
		if (batteryReceiver == null) {
			batteryReceiver = new BatteryStateReceiver(this);
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			filter.addAction(updateTimeAction);
			registerReceiver(batteryReceiver, filter);
		}
		
		Log.d("cflg", "//设置图标ishavaVlaue"+isSettingsComplete());
		// The setting icon with the "new" background shows while any setting is missing or a new
		// version exists.
		if (!isSettingsComplete() || AppHelper.hasNewVersion(this)) {
			settingIcon.setBackgroundResource(R.drawable.at321_setting_new);
		}else{
			settingIcon.setBackgroundResource(R.drawable.at321_setting);
		}
		// super.onResume runs after the receivers are in place and before weather and update
		// checks.
		super.onResume();
		refreshWeather();
		checkUpdate();

		// Turns mobile data off on every resume; registerCloseDialogReceiver stored the earlier on
		// state.
		NetworkUtil.disableMobileData(this);
		// The screen services and keyguard changes apply only while this app is the default home.
		if (AppHelper.hasDefaultHomeApp(this)) {
			  startService(new Intent(this, SwitchScreenResortService.class));
			  startService(new Intent(this, LockScreenService.class));
			  keyguardLock.disableKeyguard();
	    }
		setPhoneCallsEnabled();
	}

	/**
	 * Looks up the "phone" binder through the hidden ServiceManager.getService by reflection and
	 * wraps it in the PhoneInterface stub. A failed lookup leaves the field null so the next
	 * resume tries again. Each call then passes false to setEnabled.
	 */
	private void setPhoneCallsEnabled() {
		if (phoneService == null) {
			try {
				Class<?> servicemanager = MainActivity.class
						.getClassLoader()
						.loadClass("android.os.ServiceManager");
				Method service = servicemanager.getMethod("getService", String.class);
				Object oRemoteService = service.invoke(null, "phone");
				phoneService = com.device.phone.aidl.PhoneInterfaceStub.asInterface((IBinder) oRemoteService);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        try {
            if (phoneService != null) {
            	phoneService.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Starts a background load only on Wi-Fi with stale data, then reads the cache straight away,
	 * so the text shown here reflects the cache as it is now, with a fixed placeholder when the
	 * summary is null.
	 */
	private void refreshWeather() {
		if (NetworkUtil.isWifiConnected(this)) {
			if (isWeatherStale()) {
				new WeatherLoadThread(this).start();
			}
		}

		weatherSummary = loadWeatherInfo();

		if (weatherSummary != null) {
			weatherText.setText(weatherSummary);
		} else {
			weatherText.setText("无");
		}

	}

	/**
	 * Whole hours since refurbishTime, which must be in seconds. Above 12 means at least 13 full
	 * hours: 12h59m gives 12 and is fresh, 13h gives 13 and is stale, and a refurbishTime of 0
	 * always counts as stale.
	 */
	private boolean isWeatherStale() {
		long nowTime = System.currentTimeMillis() / 1000L;
		boolean refresh = false;

		long interval  = nowTime - refurbishTime;
		long intervalTime = (interval / 60l) / 60;
		if (intervalTime > 12) {
			refresh = true;
		}
		return refresh;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the map loadWeatherInfo built, including the empty fallback.
		String infoJson = JsonUtils.toJson(cityWeatherMap);
		AppSettings.getInstance(this).setCityWeatherInfos(infoJson);
	}

	@Override
	protected void onDestroy() {
		System.out.println("主界面销毁");
		super.onDestroy();
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}

		// Undoes registerCloseDialogReceiver and initServices.
		unregisterCloseDialogReceiver();
		stopPhoneListen();
	}

	/**
	 * Stops the scheduler, then stops the listen service only if it is running, building an intent
	 * when none is kept.
	 */
	private void stopPhoneListen() {
		if(updateScheduler != null){
			updateScheduler.stop();
		}
		boolean isRunning =  ServiceUtils.isServiceRunning(this, PhoneListenService.class.getName());
		if (isRunning) {
			if (phoneListenIntent != null) {
				stopService(phoneListenIntent);
			} else {
				phoneListenIntent = new Intent(this, PhoneListenService.class);
				stopService(phoneListenIntent);
			}
		}
	}

	private void unregisterCloseDialogReceiver() {
		// not registered when the first-run guide finished the activity early
		if (closeDialogReceiver != null) {
			unregisterReceiver(closeDialogReceiver);
		}

	}


	@Override
	protected void onStop() {
		Log.d("cflg", "onStop");
		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered
		// on this context; the static receiver may belong to another instance, so the catch keeps
		// onStop going.
		if(timeReceiver != null){
			try {
				unregisterReceiver(timeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			timeReceiver=null;
		}
		// Both fields are nulled so onResume registers fresh receivers.
		if (batteryReceiver != null) {
			unregisterReceiver(batteryReceiver);
			batteryReceiver= null;
		}
		
		
		super.onStop();
	}


	@Override
	public void onClick(View v) {
		Log.d("cflg", "onclic执行了");
		// Vibrates before any tile action.
		vibrateIfEnabled();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.nowtime:
			intent.setClass(this, WeatherActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_call:
			intent.setClass(this, CalltabActivity.class);
			startActivity(intent);
			break;
		case R.id.timeshow:
			// Launches the first clock app found, or date settings when it has no launch intent;
			// when no clock package is found nothing opens, and any exception shows a toast.
			try {
				launchPackages = SystemDataUtil
				.getClockAppPackages(context);
				PackageManager packageManager = getPackageManager();
				Intent i = null;
				if (launchPackages != null && launchPackages.size() > 0) {
					i = packageManager.getLaunchIntentForPackage(launchPackages.get(0));
					if (i != null){
						Log.d("cflg", "-i != null----");
						startActivity(i);
					}else{
						startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
					}
						
				}
			} catch (Exception e) {
				CustomToast.makeToast(context, "无法进入", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.layout_sos:
			intent.setClass(this, SosActivity2.class);
			startActivity(intent);
			break;
		case R.id.layout_sms:
			intent.setClass(this, MessageActivity2.class);
			startActivity(intent);
			break;
		case R.id.layout_camera:{
			// A missing camera activity throws here and shows a toast; each branch breaks inside
			// the try.
			try {
				Intent cameraIntent = new Intent();
				cameraIntent.setAction("android.media.action.STILL_IMAGE_CAMERA");
				startActivity(cameraIntent);
				break;
			} catch (Exception e) {
				CustomToast.makeToast(context, "无法进入!", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
				break;
			}
			
		}
		case R.id.layout_app:
			intent.setClass(this, AppActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_tool:
			intent.setClass(this, ToolMainActivity.class);
			startActivity(intent);
			
			break;
		}
	}

	/**
	 * Returns false for every key without calling super, so the activity's default key handling,
	 * including back, never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Theme modes 1 and 2 have their own selectors; 0 and any other value use the default one.
	 */
	void highlightMenuLayout(RelativeLayout layout){
		int themeMode = appSettings.getThemeMode();
		if (themeMode == 0) {
			layout.setBackgroundResource(R.drawable.main_menu_bg_selector);
		} else if (1 == themeMode) {
			layout.setBackgroundResource(R.drawable.main_menu_bg_selector1);
		} else if (2 == themeMode) {
			layout.setBackgroundResource(R.drawable.main_menu_bg_selector2);
		}else{
			layout.setBackgroundResource(R.drawable.main_menu_bg_selector);
		}
	}

	/**
	 * Starts one blink thread while no call tip is pending; onResume clears the flag after
	 * highlighting the tile.
	 */
	public static void showCallTip() {
		if(!callTipPending){
			callTipPending = true;
			new CallTipBlinkThread().start();
		}
		
	}

	/**
	 * Does nothing when the shared appSettings is null; onResume shows the SMS tip only while this
	 * counter is above zero.
	 */
	public static void increaseCounter() {
		if (null != appSettings) {
			int counter = appSettings.getEnterMessageCount();
			counter = counter + 1;
			appSettings.setEnterMessageCount(counter);
		}
	}

	/**
	 * Same guard as showCallTip, for the message tile.
	 */
	public static void showSmsTip() {
		if(!smsTipPending){
			smsTipPending = true;
			new  SmsTipBlinkThread().start();
		}
		
	}

}
