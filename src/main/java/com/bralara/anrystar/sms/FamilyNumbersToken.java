package com.bralara.anrystar.sms;

import java.util.ArrayList;

import com.b.a.c.a_2;

/**
 * Supplies the ArrayList<String> type argument that JsonUtils.fromJson needs for the family number
 * list.
 */
class FamilyNumbersToken extends a_2<ArrayList<String>> {
}
