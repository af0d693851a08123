/*
 * Thin wrapper over Toast.makeText; the resource overload resolves the string through the context
 * first, and callers still have to call show() on the result.
 */
package com.bralara.anrystar.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        return makeToast(context, context.getString(resId), duration);
    }
}
