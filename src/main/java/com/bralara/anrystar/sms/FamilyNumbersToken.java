/*
 * Captures the ArrayList<String> type so that Gson can rebuild the generic list.
 */
package com.bralara.anrystar.sms;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class FamilyNumbersToken extends TypeToken<ArrayList<String>> {
}
