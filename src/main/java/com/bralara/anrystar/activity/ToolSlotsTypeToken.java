/*
 * getType() of this token is what ToolMainActivity passes to JsonUtils.fromJson. The activity
 * field is only stored.
 */
package com.bralara.anrystar.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token that keeps the HashMap<Integer, String> type of the tool slots at runtime.
 */
class ToolSlotsTypeToken extends TypeToken<HashMap<Integer, String>> {
	final ToolMainActivity activity;
	ToolSlotsTypeToken(ToolMainActivity activity) {
		this.activity = activity;
	}
}
