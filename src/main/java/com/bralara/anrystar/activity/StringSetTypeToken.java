/*
 * Gson TypeToken that captures HashSet<String>, so Gson can rebuild a set of strings.
 */
package com.bralara.anrystar.activity;

import java.util.HashSet;

class StringSetTypeToken extends com.google.gson.reflect.TypeToken<HashSet<String>> {

	StringSetTypeToken(AppActivity appActivity) {
		this.activity = appActivity;
	}
	final AppActivity activity;
}
