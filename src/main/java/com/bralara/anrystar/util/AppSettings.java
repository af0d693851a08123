/*
 * Keeps the app's settings in the private SharedPreferences file anrystar_config, exposed as typed
 * getters and setters that each write one key and commit it at once through a static editor. A
 * single lazily created instance registers a SettingsChangeListener, so each committed change
 * copies the preferences XML to a file named anrystar_config in AppConfig's cache directory.
 * backup copies that cache file to a .bak file beside it. restore calls backup first, then reads
 * the .bak file's long, string, boolean, int, float and string-set entries back into the
 * preferences. A separate weather_config preferences file is cached in its own static field.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

import com.bralara.anrystar.domain.RimiCons;

public class AppSettings {

    /**
     * Set once by getInstance and never reset, so every caller shares the same preferences object
     * and listener registration.
     */
    private static AppSettings instance;
    /**
     * Static, so every caller writes through this one editor; each setter commits right away, and
     * since commit is synchronous the value is on disk when the setter returns.
     */
    private static SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private static SharedPreferences weatherPreferences = null;

    public final String lastBatteryLevelKey = "last_battery_level";
    private final String hasRunUsageKey = "HAS_RUN_USAGE";

    public final String sosKey = "sos";
    public final String rimiProtectKey="rimiprotect";
    public final String vibrationSetKey="vibrationset";
    public final String systemSetKey="systemset";
    public final String wifiKey="wifi";
    public final String languageKey="LANGUAGE";
    public final String fontModeKey="FONT_MODE";
    public final String themeModeKey = "THEME_MODE";
    public final String wlanSetKey = "WLAN_SET";
    public final String netAccessKey = "NETACESS";

    private final String sosConfigKey = "sos_config_key";
    public final String sadPasswordKey = "sad_password_key";
    private final String appNetAccessKey = "app_net_access_key";
    private final String appToolKey = "app_tool_key";
    private final String cityWeatherInfosKey = "city_weather_infos";
    public final String familyNumbersKey = "family_numbers";
    public final String lostServiceOpenKey = "is_lost_service_open";
    public final String updateInfoKey = "update_info_key";
    public final String enterMessageCountKey = "enter_message_count_key";

    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly, and this
     * reference keeps the listener registered while the instance lives.
     */
    private SettingsChangeListener listener;
    /** The file the settings are kept in, which SettingsChangeListener backs up. */
    final File configFile;

    private AppSettings(Context appContext) {
        listener = new SettingsChangeListener(this);
        preferences = appContext.getSharedPreferences("anrystar_config", Context.MODE_PRIVATE);
        // Path of the XML file Android writes for the anrystar_config preferences under the app's
        // data directory; SettingsChangeListener copies this file directly.
        configFile = new File(appContext.getApplicationInfo().dataDir, "shared_prefs/anrystar_config.xml");

        // Reassigns the static editor, so the editor used by all setters belongs to the instance
        // built here.
        editor = preferences.edit();
        // From here on, every committed change to anrystar_config triggers the copy to the cache
        // directory, including changes made through PreferenceHelper, which opens the same
        // preferences name.
        preferences.registerOnSharedPreferenceChangeListener(listener);

    }

    /**
     * Prints any parse or I/O error instead of throwing, and does nothing while external storage
     * is not mounted.
     */
    public static void restore(Context context){
    	try{
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			System.out.println(AppConfig.getCacheDir());
			// Because backup runs first, the .bak file read below is a fresh copy of the current
			// cache file rather than an older backup.
			backup();
            File cacheFile = new File(
                    AppConfig.getCacheDir()+ File.separator
							+"anrystar_config"+".bak");
			// With no .bak file there is nothing to replay, so restore ends without changing any
			// setting.
			if(!cacheFile.isFile()){
                System.out.println("无文件..");
				return;
			}
            AppSettings settings = AppSettings.getInstance(context);
			FileInputStream fis = new FileInputStream(cacheFile);

		     //使用XMLPull解析pull工具类解析xml
	         XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
	         parser.setInput(fis, "utf-8");
	         int event = parser.getEventType(); //获取事件类型  
	         // Hold the string set currently being read: its key from the set tag, and the unnamed
	         // string items collected until its end tag.
	         Set<String> mSet = null;
	         String setName = null;
			 while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();

					String attrName = parser.getAttributeValue(parser
					.getNamespace(), "name");
					String attrValue = parser.getAttributeValue(parser
					.getNamespace(), "value");
					// Typed elements carry the key in the name attribute and the value in the
					// value attribute. Each is parsed and committed on its own, so if a parse
					// fails partway through the file, the keys before it stay restored.
					if ("long".equals(name)) {
						settings.editor.putLong(attrName, Long.parseLong(attrValue));
						settings.editor.commit();
					}else if ("string".equals(name)) {
						// String elements keep their value as text content instead of a value
						// attribute; nextText reads it and leaves the parser on the element's end
						// tag.
						String nest = parser.nextText();
						// A named string is a plain key; an unnamed one is an item of the
						// enclosing set and is kept only after a set tag has created mSet.
						if(attrName!= null){
							settings.editor.putString(attrName, nest);
							settings.editor.commit();
						}else if(mSet != null){							
							mSet.add(nest);
						}
					}else if ("boolean".equals(name)) {
						settings.editor.putBoolean(attrName, Boolean.parseBoolean(attrValue));  
						settings.editor.commit();
					} else if ("int".equals(name)) {
						settings.editor.putInt(attrName, Integer.parseInt(attrValue));  
					    settings.editor.commit();
					} else if ("float".equals(name)) {
						settings.editor.putFloat(attrName, Float.parseFloat(attrValue));
					    settings.editor.commit();
					} else if ("set".equals(name)) {
						// Opens a new collection for this set's items; it is stored under setName
						// when the matching end tag arrives.
						setName = attrName;
						mSet = new HashSet<String>();
					}
					break;
					case XmlPullParser.END_TAG:
						// At the closing set tag, the collected items are stored under the set's
						// key in one putStringSet.
						if("set".equals(parser.getName())){
						 if(mSet != null){
						     editor.putStringSet(setName,mSet);
						     editor.commit();
						 }
						}	
						break;
					}
					// Advances for every event type, including after nextText, which already
					// consumed the string's text.
					event = parser.next();
				}
			 fis.close();
             System.out.println("恢复完了....");
			}
    }catch(Exception e){
    	e.printStackTrace();
    }
    }

    /**
     * Copies the cache-directory mirror written by SettingsChangeListener to anrystar_config.bak,
     * 1024 bytes at a time, replacing any earlier backup. Skips the copy when storage is not
     * mounted or there is no source file, and prints errors instead of throwing them.
     */
    public static void backup(){
    	try{
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                File sourceFile = new File(
                        AppConfig.getCacheDir()+ File.separator
                                +"anrystar_config");
                File targetFile = new File(
                        AppConfig.getCacheDir()+ File.separator
                                +"anrystar_config"+".bak");
                if(!sourceFile.isFile()){ //源文件不存在
                    return;
                }
                // try-with-resources closes both streams even when a read or write throws partway
                // through the copy.
                try (FileOutputStream out = new FileOutputStream(targetFile);
                        FileInputStream in = new FileInputStream(sourceFile)) {
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while((len = in.read(buffer)) != -1){
                        out.write(buffer,0,len);
                        //将刷新该流的缓冲
                        out.flush();
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public SharedPreferences getPreferences(){
    	return this.preferences;
    }

    /**
     * Opens weather_config only on the first call and returns the cached object after that;
     * synchronized so that concurrent first calls share one lookup.
     */
    public static synchronized SharedPreferences getWeatherPreferences(Context context){
        if(weatherPreferences == null){
            weatherPreferences  = context.getSharedPreferences("weather_config", Context.MODE_PRIVATE);
        }
        return weatherPreferences;
    }
    //是否运行过Usage
    public  boolean isHasRunUsage() {

        // An unset key reads as true.
        return preferences.getBoolean(hasRunUsageKey, true);
    }
    //是否运行过Usage
    public  void setHasRunUsage(boolean hasRun) {
        editor.putBoolean(hasRunUsageKey, hasRun);
        editor.commit();
    }

    //wifi开关
    public  String getWifi() {

        // The wifi switch is stored as a string, so an unset value reads as the text "true", not
        // as a boolean.
        return preferences.getString(wifiKey, "true");
    }
    public void setEnterMessageCount(int amount){
        editor.putInt(enterMessageCountKey,amount);
        editor.commit();
    }
    public int getEnterMessageCount(){
        return preferences.getInt(enterMessageCountKey,0);
    }
    //wifi开关
    public  void setWifi(String wifi) {
        editor.putString(wifiKey, wifi);
        editor.commit();
    }
    /**
     * Creates the instance on the first call only; context arguments from later calls are ignored.
     */
    public static AppSettings getInstance(Context appContext) {
        if (instance == null) {
            instance = new AppSettings(appContext);
        }
        return instance;
    }

    public void setLastBatteryLevel(int lastBatteryLevel) {

        editor.putInt(lastBatteryLevelKey, lastBatteryLevel);
        editor.commit();
    }

    public int getLastBatteryLevel() {

        // An unset battery level reads as 100.
        return preferences.getInt(lastBatteryLevelKey, 100);
    }

    //wlan设置
    public  int getWlanSet() {

        return preferences.getInt(wlanSetKey, 0);
    }

    
    
    public String getSosConfig(){
    	// Returns null when unset, unlike most string getters here, which default to an empty
    	// string.
    	return preferences.getString(sosConfigKey, null);
    }

    public void setSosConfig(String sosConfig){
    	editor.putString(sosConfigKey, sosConfig);
        editor.commit();
    }

    public void setSadPassword(String sadPassword){
        editor.putString(sadPasswordKey, sadPassword);
        editor.commit();
    }
    public String getSadPassword(){
        // Falls back to a fixed default text when no password has been saved.
        return preferences.getString(sadPasswordKey, "123456");
    }
    /**
     * 记录app网络权限
     * @param appNetAccess
     */
    public void setAppNetAccess(String appNetAccess){
        editor.putString(appNetAccessKey, appNetAccess);
        editor.commit();
    }
    public String getAppNetAccess(){
        return preferences.getString(appNetAccessKey,"");
    }
    /**
     * 记录应用工具
     * @param appTool app工具
     */
    public void setAppTool(String appTool){
        editor.putString(appToolKey, appTool);
        editor.commit();
    }
    public String getAppTool(){
        return preferences.getString(appToolKey,"");
    }
    /**
     * 记录城市天气
     * @param cityWeatherInfos 城市天气
     */
    public void setCityWeatherInfos(String cityWeatherInfos){
        editor.putString(cityWeatherInfosKey, cityWeatherInfos);
        editor.commit();
    }
    public String getCityWeatherInfos(){
        return preferences.getString(cityWeatherInfosKey,"");
    }

    /**
     * 是否开启流量网络
     * @param mobileNetEnable 是否开启
     */
    public void setMobileNetEnable(boolean mobileNetEnable){
        // The key is written inline instead of through a field, so it must stay identical to the
        // literal in isMobileNetEnable.
        editor.putBoolean("mobile_net_enable",mobileNetEnable);
        editor.commit();
    }
    public boolean isMobileNetEnable(){
        return preferences.getBoolean("mobile_net_enable",false);
    }
    public void setEnterPassword(boolean enterPassword){
        editor.putBoolean("is_enter_password",enterPassword);
        editor.commit();
    }
    public boolean isEnterPassword(){
        return preferences.getBoolean("is_enter_password",false);
    }
    /**
     * 记录家人号码
     * @param familyNumbers 家人号码
     */
    public void setFamilyNumbers(String familyNumbers){
        editor.putString(familyNumbersKey, familyNumbers);
        editor.commit();
    }
    public String getFamilyNumbers(){
        // Returns null, not an empty string, when no numbers have been saved.
        return preferences.getString(familyNumbersKey,null);
    }
    /**
     * 是否开启掉线开关
     */
    public boolean isLostServiceOpen(){
        // Defaults to true, so this switch reads as on until the key is stored as false.
        return preferences.getBoolean(lostServiceOpenKey,true);
    }

    public void setUpdateInfo(String version){
        editor.putString(updateInfoKey,version);
        editor.commit();
    }
    public String getUpdateInfo(){
        return preferences.getString(updateInfoKey,null);
    }



    public String getSos() {
        return preferences.getString(sosKey, "");
    }
    public void setSos(String sos){
        editor.putString(sosKey, sos);
        editor.commit();
    }

    public boolean isRimiProtect(){
    	return preferences.getBoolean(rimiProtectKey, false);
    }
    public void setRimiProtect(boolean rimiProtect){
    	editor.putBoolean(rimiProtectKey, rimiProtect);
    	editor.commit();
    }

    public boolean isVibrationSet(){
    	return preferences.getBoolean(vibrationSetKey, false);
    }
    public void setVibrationSet(boolean vibrationSet){
    	editor.putBoolean(vibrationSetKey, vibrationSet);
    	editor.commit();
    }

    public boolean isSystemSet(){
    	return preferences.getBoolean(systemSetKey, false);
    }
    public void setSystemSet(boolean systemSet){
    	editor.putBoolean(systemSetKey, systemSet);
    	editor.commit();
    }

    //语言
    public  int getLanguage() {

        // Falls back to RimiCons.MODE_CH when no language has been stored.
        return preferences.getInt(languageKey, RimiCons.MODE_CH);
    }

//字体模式
    public  int getFontMode() {

        return preferences.getInt(fontModeKey, RimiCons.MODE_DEFAULT);
    }
    public  void setFontMode(int fontMode) {
        editor.putInt(fontModeKey, fontMode);
        editor.commit();
    }

    // 主题模式
    public  int getThemeMode(){
        return preferences.getInt(themeModeKey, RimiCons.MODE_DEFAULT_THEME);
    }

    public void setThemeMode(int themeMode){
        editor.putInt(themeModeKey, themeMode);
        editor.commit();
    }

}
