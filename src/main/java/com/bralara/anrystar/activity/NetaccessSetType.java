/*
 * Gson type token describing HashSet<String>, used for deserializing JSON into a set of strings.
 */
package com.bralara.anrystar.activity;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

class NetaccessSetType extends TypeToken<HashSet<String>> {
	final NetaccessActivity activity;
	NetaccessSetType(NetaccessActivity activity) {
		this.activity = activity;
	};
}
