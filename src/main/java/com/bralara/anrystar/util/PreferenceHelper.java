/*
 * Reads and writes the same anrystar_config preferences that AppSettings uses, through one untyped
 * put and one untyped get. The typed SharedPreferences call is chosen from the runtime class name
 * of the value or the default. The preferences and editor are opened lazily and kept in static
 * fields.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	public static void initPreferences(Context context){
		if(preferences == null){
			preferences = context.getSharedPreferences("anrystar_config", Context.MODE_PRIVATE);
		}
		if(editor == null){
			editor = preferences.edit();
		}
	}

	/**
	 * A null value or an unmatched type such as Double fits no branch, so nothing is put, though
	 * commit still runs.
	 */
	public static void put(Context context,String key,Object value){
		initPreferences(context);
		String valueType = null;
		if(value != null){
			// Only the simple class name is compared; for example, an Integer 5 gives "Integer"
			// and selects putInt.
			valueType = value.getClass().getSimpleName();
		}
		if("String".equals(valueType)){
			editor.putString(key, (String)value);
		}else if("Integer".equals(valueType)){
			editor.putInt(key, (Integer)value);
		}else if("Boolean".equals(valueType)){
			editor.putBoolean(key, (Boolean)value);
		}else if("Float".equals(valueType)){
			editor.putFloat(key, (Float)value);
		}else if("Long".equals(valueType)){
			editor.putLong(key, (Long)value);
		}
		editor.commit();
	}
	public static Object get(Context context,String key,Object defaultValue){
		Object result = null;
		initPreferences(context);
		String defaultValueType = null;
		if(defaultValue != null){
			defaultValueType = defaultValue.getClass().getSimpleName();
		}
		// A null default is treated as a String default, so get(context, key, null) returns the
		// stored string or null.
		if("String".equals(defaultValueType) || defaultValueType == null ){
			result = preferences.getString(key, (String)defaultValue);
		}else if("Integer".equals(defaultValueType)){
			result = preferences.getInt(key, (Integer)defaultValue);
		}else if("Boolean".equals(defaultValueType)){
			result = preferences.getBoolean(key, (Boolean)defaultValue);
		}else if("Float".equals(defaultValueType)){
			result = preferences.getFloat(key, (Float)defaultValue);
		}else if("Long".equals(defaultValueType)){
			result = preferences.getLong(key, (Long)defaultValue);
		}
		return result;
	}


}
