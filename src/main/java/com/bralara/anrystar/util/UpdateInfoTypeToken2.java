package com.bralara.anrystar.util;

import com.bralara.anrystar.domain.UpdateInfo;

/**
 * Same type argument and superclass as UpdateInfoTypeToken, declared as a separate class.
 */
class UpdateInfoTypeToken2 extends com.google.gson.reflect.TypeToken<UpdateInfo> {}
