/*
 * Gson TypeToken for UpdateInfo. The activity passed in is only stored.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.domain.UpdateInfo;

class UpdateInfoTypeToken extends com.google.gson.reflect.TypeToken<UpdateInfo> {

	UpdateInfoTypeToken(MainActivity activity) {
        this.activity = activity;
    }
	final MainActivity activity;
}
