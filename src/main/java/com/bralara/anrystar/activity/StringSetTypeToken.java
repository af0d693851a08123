package com.bralara.anrystar.activity;

import java.util.HashSet;

class StringSetTypeToken extends com.b.a.c.a_2<HashSet<String>> {

	StringSetTypeToken(AppActivity appActivity) {
		this.activity = appActivity;
	}
	final AppActivity activity;
}
