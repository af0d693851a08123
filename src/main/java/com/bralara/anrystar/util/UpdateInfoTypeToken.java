/*
 * Carries the generic UpdateInfo type to Gson via TypeToken.
 */
package com.bralara.anrystar.util;

import com.bralara.anrystar.domain.UpdateInfo;

class UpdateInfoTypeToken extends com.google.gson.reflect.TypeToken<UpdateInfo> {}
