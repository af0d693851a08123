/*
 * Gson type token describing ArrayList<String>, used for deserializing JSON into a list of
 * strings.
 */
package com.bralara.anrystar.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class StringListType extends TypeToken<ArrayList<String>>{
	final SetFamilyNumberActivity2 activity;
	StringListType(SetFamilyNumberActivity2 activity)
	{
		this.activity = activity;
	};
}
