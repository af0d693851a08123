/*
 * Shows one city's weather for today and the next two days from a per-city cache kept as JSON in
 * AppSettings. onCreate parses that cache into weatherCache, picks currentCity from preferences or
 * WeatherUtils, starts a WeatherFetchThread when Wi-Fi is connected, and draws either the cached
 * forecast or placeholders. onPause writes the whole cache back. The change-city button opens a
 * province list through CityListAdapter. The refresh button fetches again, first showing a warning
 * dialog when Wi-Fi is off unless the saved isNoLongerRemind flag is set. Helper objects for the
 * city list, dialogs and fetching are each given this activity.
 */
package com.bralara.anrystar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.CityWeatherInfo;
import com.bralara.anrystar.domain.WeatherInfoBean;
import com.bralara.anrystar.sms.AppearanceHelper;
import com.bralara.anrystar.util.AppConfig;
import com.bralara.anrystar.util.AppSettings;
import com.bralara.anrystar.util.CustomToast;
import com.bralara.anrystar.util.JsonUtils;
import com.bralara.anrystar.util.LoadingDialog;
import com.bralara.anrystar.util.NetworkUtil;
import com.bralara.anrystar.util.WeatherUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气界面
 */
public class WeatherActivity extends Activity implements View.OnClickListener {

	TextView cityView;
	private ImageView backgroundView;

	private TextView changeCityView;
	private TextView currentTempView;
	private TextView weatherInfoView;
	private TextView temperatureView;
	private TextView dateView;
	private ImageView statusView;

	private TextView releaseTimeView;
	private TextView refurbishView;

	private TextView date1View;
	private TextView date2View;
	private TextView temperature1View;
	private TextView temperature2View;
	private ImageView status1View;
	private ImageView status2View;
	private TextView weatherInfo1View;
	private TextView weatherInfo2View;

	ListView cityListView;
	LinearLayout cityListLayout;

	private Button backButton;

	/**
	 * Set to "province" each time the city list is opened from tv_change_city.
	 */
	String currentLevel;

	// 标志指针
	SharedPreferences preferences = null;
	private boolean autoRefresh = true;

	/**
	 * Names shown by the city list; filled with the provinces right before each new
	 * CityListAdapter is set.
	 */
	List<String> cityNames;

	// 当前城市天气信息
	Map<String, CityWeatherInfo> weatherCache;
	/**
	 * Forecast for currentCity: index 0 is today, and 1 and 2 are the next two days. A null list,
	 * or one with fewer than three entries, makes showWeather fall back to the empty view.
	 */
	List<WeatherInfoBean> weatherInfos;

	// 当前城市名称
	String currentCity;

	// 选中的城市
	String selectedCity;

	/**
	 * Used to inflate the layout of the refresh warning dialog.
	 */
	private LayoutInflater inflater;

	/**
	 * A WeatherHandler bound to this activity, created before any fetch thread starts.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before the window feature and the content are set.
		new AppearanceHelper(this).applyTheme();
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, since window features must be requested before content
		// is added.
		setContentView(R.layout.weather_main);

		handler = new WeatherHandler(this);

		preferences = AppSettings.getWeatherPreferences(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		backgroundView = (ImageView) this.findViewById(R.id.iv_weather_bg);
		cityView = (TextView) this.findViewById(R.id.tv_city);
		changeCityView = (TextView) this.findViewById(R.id.tv_change_city);
		currentTempView = (TextView) this.findViewById(R.id.tv_temperature_now);
		weatherInfoView = (TextView) this.findViewById(R.id.tv_weather_info);
		temperatureView = (TextView) this.findViewById(R.id.tv_temperature);
		dateView = (TextView) this.findViewById(R.id.tv_todaydate);
		statusView = (ImageView) this.findViewById(R.id.iv_weather_status);

		releaseTimeView = (TextView) this.findViewById(R.id.tv_release_time);
		refurbishView = (TextView) this.findViewById(R.id.tv_refurbish);

		// 后两天的天气
		date1View = (TextView) this.findViewById(R.id.tv_date1);
		date2View = (TextView) this.findViewById(R.id.tv_date2);
		temperature1View = (TextView) this.findViewById(R.id.tv_temperature1);
		temperature2View = (TextView) this.findViewById(R.id.tv_temperature2);
		status1View = (ImageView) this.findViewById(R.id.iv_weather_status1);
		status2View = (ImageView) this.findViewById(R.id.iv_weather_status2);
		weatherInfo1View = (TextView) this.findViewById(R.id.tv_weather_info1);
		weatherInfo2View = (TextView) this.findViewById(R.id.tv_weather_info2);

		// 选择城市布局控件
		cityListView = (ListView) this.findViewById(R.id.lv_weather_citys2);
		cityListLayout = (LinearLayout) this.findViewById(R.id.ll_weather_citys);

		backButton = (Button) this.findViewById(R.id.bt_back);

		refurbishView.setOnClickListener(this);
		changeCityView.setOnClickListener(this);
		backButton.setOnClickListener(this);

		cityListView.setOnItemClickListener(new CityItemClickListener(this));

		// 获取缓存
		String weatherInfosJson = AppSettings.getInstance(this)
				.getCityWeatherInfos();

		// An empty or missing JSON string skips parsing; WeatherCacheTypeToken supplies the map
		// type for JsonUtils.
		if (!TextUtils.isEmpty(weatherInfosJson)) {
			weatherCache = JsonUtils.fromJson(
					weatherInfosJson,
					new WeatherCacheTypeToken(this).getType());
		}

		// Also covers a parse that returns null, so later code can read and write the map without
		// checking it.
		if (weatherCache == null) {
			weatherCache = new HashMap<String, CityWeatherInfo>();
		}

		// 初始化当前城市
		currentCity = preferences.getString("currentCity", null);

		// The literal string "null" counts the same as no saved city. The detected city, or "海淀区"
		// when none is found, is saved so later launches skip detection.
		if (currentCity == null || "null".equals(currentCity)) {
			// 获取当前城市
			currentCity = WeatherUtils.getCurrentCity(this);
			if (currentCity == null) {
				currentCity = "海淀区";
			}

			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("currentCity", currentCity);
			editor.commit();
		}

		cityView.setText(currentCity);

		CityWeatherInfo weatherInfo = null;

		if (weatherCache != null) {
			weatherInfo = weatherCache.get(currentCity);
		}

		// When the cache has no entry for the city, weatherInfos stays null and the empty view is
		// drawn below.
		if (weatherInfo != null) {
			weatherInfos = weatherInfo.getWeatherInfos();
		}

		// Only Wi-Fi triggers a fetch at startup; on mobile data nothing is fetched here. The view
		// below is drawn from the cache right away, without waiting for the thread.
		if (NetworkUtil.isWifiConnected(this)) {
			// 开启子线程，请求天气
			try {
				fetchWeather();
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast.makeToast(this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

		// 加载缓存
		if (weatherInfos == null) {
			showEmptyWeather();
		} else {
			showWeather();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 保存当前城市的天气更新状态
		String weatherCacheJson = JsonUtils.toJson(weatherCache);

		// Runs on every pause, so the whole cache, covering every city, survives the activity
		// being destroyed.
		AppSettings.getInstance(this).setCityWeatherInfos(weatherCacheJson);
	}

	/**
	 * 开启子线程，请求天气信息
	 */
	final void fetchWeather() {
		// Each call starts a new thread; nothing here stops a thread that is already running.
		WeatherFetchThread weatherFetchThread = new WeatherFetchThread(this);
		weatherFetchThread.start();
	}

	/**
	 * 主线程中格式化时间
	 * 
	 * @return
	 */
	private String formatRefreshTime() {

		// Seconds since the epoch, and refurbishTime is treated as seconds too. weatherCache must
		// hold currentCity; showWeather ensures this by calling here only when it found a
		// non-negative time.
		Long currentTime = System.currentTimeMillis() / 1000;

		Long refurbishTime = weatherCache.get(currentCity).getRefurbishTime();

		// Units are tried from largest to smallest and the first whole unit wins, with a year
		// counted as 365 days and a month as 30. E.g. a diff of 200000 s gives 0 years, 0 months
		// and 2 days, so the text is "2天前更新" in red. A negative diff divides to zero or less at
		// every step and ends at "刚刚更新".
		Long diff = currentTime - refurbishTime;

		String pastTime = null;

		// 相差几年
		Long diffValue = diff / (365 * 24 * 3600);
		// Besides formatting, a stale age clears weatherInfos. showWeather calls this before its
		// weatherInfos check, so the empty view then replaces the stale forecast.
		if (diffValue > 0) {

			this.releaseTimeView.setTextColor(getResources().getColor(
					R.color.font_red));

			// 刷新天气
			weatherInfos = null;

			pastTime = diffValue + "年前更新";
			return pastTime;
		}

		// 相差几个月
		diffValue = diff / (30 * 24 * 3600);

		if (diffValue > 0) {

			this.releaseTimeView.setTextColor(getResources().getColor(
					R.color.font_red));

			// 刷新天气
			weatherInfos = null;

			pastTime = diffValue + "月前更新";
			return pastTime;
		}

		// 相差几天
		diffValue = diff / (24 * 3600);
		if (diffValue > 0) {

			this.releaseTimeView.setTextColor(getResources().getColor(
					R.color.font_red));

			// Ages of 1 or 2 days keep the forecast, shown in red; 3 days or more drop it.
			if (diffValue >= 3) {
				// 刷新天气
				weatherInfos = null;
			}

			pastTime = diffValue + "天前更新";
			return pastTime;
		}

		// 相差几个小时
		diffValue = diff / 3600;
		if (diffValue > 0) {

			// E.g. a diff of 5400 s is 1 hour, shown in white; 4 hours or more turn red.
			if (diffValue > 3) {
				this.releaseTimeView.setTextColor(getResources().getColor(
						R.color.font_red));
			} else {
				this.releaseTimeView.setTextColor(getResources().getColor(
						R.color.font_white));
			}

			pastTime = diffValue + "小时前更新";
			return pastTime;
		}

		// 相差几分钟
		diffValue = diff / 60;
		// E.g. a diff of 90 s gives "1分钟前更新"; under 60 s falls through to "刚刚更新".
		if (diffValue > 0) {
			this.releaseTimeView.setTextColor(getResources().getColor(
					R.color.font_white));
			pastTime = diffValue + "分钟前更新";
			return pastTime;
		}

		this.releaseTimeView.setTextColor(getResources().getColor(
				R.color.font_white));
		return "刚刚更新";
	}

	/**
	 * 显示天气
	 */
	final void showWeather() {

		if (weatherCache != null) {

			CityWeatherInfo weatherInfo = weatherCache.get(currentCity);

			// -1 stands for no cache entry for currentCity, which also keeps formatRefreshTime
			// from being called without one.
			long refurbishTime = -1;
			if (weatherInfo != null) {
				refurbishTime = weatherInfo.getRefurbishTime();
			}

			String pastTime = null;
			// 是否存在缓存
			if (refurbishTime < 0) {
				// 如果没有更新时间，则删除缓存变量
				this.releaseTimeView.setText("无更新");
				weatherInfos = null;
			} else {
				// 显示最后更新时间
				pastTime = formatRefreshTime();
				this.releaseTimeView.setText(pastTime);
			}

			// 有无缓存结果
			if (weatherInfos == null || weatherInfos.size() < 3) {
				showEmptyWeather();
			} else {

				// Today's entry supplies the current temperature, which
				// AppConfig.extractTemperature takes from the date text rather than from the
				// temperature field.
				WeatherInfoBean weatherInfoBean = weatherInfos.get(0);

				// 显示当前温度
				String nowTemper = AppConfig.extractTemperature(weatherInfoBean
						.getDate());

				this.currentTempView.setText(nowTemper);
				this.weatherInfoView.setText(weatherInfoBean.getWeather());
				this.temperatureView.setText(weatherInfoBean.getTemperature());
				// 日期
				this.dateView.setText(weatherInfoBean.getDate().split(" ")[1]);
				WeatherUtils.setWeatherIcon(statusView,
						weatherInfoBean.getWeather());

				weatherInfoBean = weatherInfos.get(1);
				this.date1View.setText(weatherInfoBean.getDate());
				this.temperature1View.setText(weatherInfoBean.getTemperature());
				this.weatherInfo1View.setText(weatherInfoBean.getWeather());
				WeatherUtils.setWeatherIcon(status1View,
						weatherInfoBean.getWeather());

				weatherInfoBean = weatherInfos.get(2);
				this.date2View.setText(weatherInfoBean.getDate());
				this.temperature2View.setText(weatherInfoBean.getTemperature());
				this.weatherInfo2View.setText(weatherInfoBean.getWeather());
				WeatherUtils.setWeatherIcon(status2View,
						weatherInfoBean.getWeather());

				// The background follows today's weather, not the later days.
				WeatherUtils.setWeatherBackground(backgroundView,
						weatherInfos.get(0).getWeather());
			}
		}
	}

	/**
	 * Resets every weather view to placeholders and stores refurbishTime -1 in the weather
	 * preferences; it leaves weatherCache and weatherInfos unchanged.
	 */
	final void showEmptyWeather() {
		this.currentTempView.setText("");
		this.weatherInfoView.setText("暂无数据");
		this.temperatureView.setText("");
		this.dateView.setText("");
		this.statusView.setImageResource(R.drawable.ico_weather_default);
		this.backgroundView.setBackgroundResource(R.drawable.bg_weather_qing);

		this.date1View.setText("星期");
		this.temperature1View.setText("温度");
		this.weatherInfo1View.setText("天气");
		this.status1View.setImageResource(R.drawable.ico_weather_default);

		this.date2View.setText("星期");
		this.temperature2View.setText("温度");
		this.weatherInfo2View.setText("天气");
		this.status2View.setImageResource(R.drawable.ico_weather_default);

		// 默认状态下，更新时间
		// 设置现在的时间为初始时间
		SharedPreferences.Editor editor = preferences.edit();

		editor.putLong("refurbishTime", -1);
		editor.commit();

		this.releaseTimeView.setText("无更新");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_change_city:

			// 重置控件状态
			if (this.cityListLayout.getVisibility() == View.VISIBLE) {
				cityListLayout.setVisibility(View.INVISIBLE);
			} else {

				/**
				 * 说明：省份的level值为province
				 */
				currentLevel = "province";

				// 获取所有省份
				cityNames = WeatherUtils.getProvinces(this);
				cityListView.setAdapter(new CityListAdapter(this));

				// 设置可见性
				cityListLayout.setVisibility(View.VISIBLE);
			}

			break;

		case R.id.bt_back:
			// 重置控件状态
			this.cityListLayout.setVisibility(View.INVISIBLE);

			// 获取所有省份
			cityNames = WeatherUtils.getProvinces(this);
			// The hidden list is reset to provinces along with cityNames, while currentLevel keeps
			// its value.
			this.cityListView.setAdapter(new CityListAdapter(this));

			break;

		case R.id.tv_refurbish:

			// Read before the network check but used only when Wi-Fi is off. With Wi-Fi the
			// weather refreshes at once; otherwise a warning dialog appears unless this flag is
			// set.
			boolean isNoLongerRemind = preferences.getBoolean(
					"isNoLongerRemind", false);

			if (NetworkUtil.isWifiConnected(this)) {
				refreshWeather();
			} else {
				// 若网络仅为数据网络给出提示框提示消费
				if (!isNoLongerRemind) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							WeatherActivity.this);
					builder.setTitle("警告");

					// 绘制对话框
					View dialogView = inflater.inflate(R.layout.checkbox_dialog,
							null);

					// 提示消息
					TextView messageView = (TextView) dialogView
							.findViewById(R.id.tv_checkbox_dialog);
					// 以后不再提醒选择框
					CheckBox checkbox = (CheckBox) dialogView
							.findViewById(R.id.cb_checkbox_dialog);

					// 确定按钮
					Button okButton = (Button) dialogView
							.findViewById(R.id.bt_checkbox_dialog_ok);

					// 取消按钮
					Button cancelButton = (Button) dialogView
							.findViewById(R.id.bt_checkbox_dialog_cancel);

					// 添加监听器
					CheckedChangeListener checkedChangeListener = new CheckedChangeListener(
							this);
					checkbox.setOnCheckedChangeListener(checkedChangeListener);

					// 初始化控件

					messageView
							.setText(getResources().getString(
									R.string.refurbish_warn));
					// The dialog's text, checkbox and buttons all come from checkbox_dialog; the
					// builder adds only the title.
					builder.setView(dialogView);

					// 新建对话框
					final AlertDialog dialog = builder.create();
					dialog.show();

					// 确定的监听事件
					DialogOkListener dialogOkListener = new DialogOkListener(
							this, dialog);
					// 取消点击事件
					DialogCancelListener dialogCancelListener = new DialogCancelListener(
							this, dialog);

					// The button listeners are attached after show(); both receive the dialog as
					// well as this activity.
					okButton.setOnClickListener(dialogOkListener);
					cancelButton.setOnClickListener(dialogCancelListener);

				} else {
					refreshWeather();
				}

			}

			break;

		default:
			break;
		}
	}

	/**
	 * 刷新天气
	 */
	public void refreshWeather() {
		// 显示加载等待
		LoadingDialog.show(this, "加载中...");

		// Mobile data is turned on only when neither it nor Wi-Fi is on. Both branches then start
		// a fetch and redraw from the cache at once, without waiting for the fetch.
		try {
			// 若网络均未连接，则开启数据网络
			if (!NetworkUtil.isMobileDataEnabled(this)
					&& !NetworkUtil.isWifiConnected(this)) {
				NetworkUtil.enableMobileData(this);

				fetchWeather();

				// 显示天气
				showWeather();
			} else {
				// 执行加载任务
				fetchWeather();

				// 显示天气
				showWeather();
			}
		} catch (Exception e) {
			// The loading dialog is closed here only on an exception; on success it stays up.
			e.printStackTrace();

			LoadingDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {

			// Only request code 0 with non-null data is handled; resultCode is not checked.
			switch (requestCode) {
			case 0:

				// 获取城市名
				String cityName = data.getStringExtra("cityName");

				// The chosen city is saved, made the current one and the empty view shown.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("currentCity", cityName);

				editor.commit();
				this.currentCity = cityName;

				// 显示当前城市名
				this.cityView.setText(cityName);

				// 显示空天气，等待刷新天气
				showEmptyWeather();

				break;

			default:
				break;
			}
		}
	}
}
