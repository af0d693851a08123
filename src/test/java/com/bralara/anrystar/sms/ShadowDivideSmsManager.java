/*
 * Replaces SmsManager.divideMessage with a fixed-width split, so sending long text can run under
 * Robolectric.
 */
package com.bralara.anrystar.sms;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The host's part: under Robolectric at SDK 35 SmsManager.divideMessage throws "Sms is not
 * supported". Parts of 160 characters, or 70 when the text is not plain ASCII.
 */
@Implements(SmsManager.class)
public class ShadowDivideSmsManager extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        // One non-ASCII character switches the whole text to 70. For example, 75 such characters
        // give parts of 70 and 5, and an empty text gives an empty list.
        int size = text.matches("\\p{ASCII}*") ? 160 : 70;
        ArrayList<String> parts = new ArrayList<String>();
        for (int i = 0; i < text.length(); i += size) {
            parts.add(text.substring(i, Math.min(text.length(), i + size)));
        }
        return parts;
    }
}
