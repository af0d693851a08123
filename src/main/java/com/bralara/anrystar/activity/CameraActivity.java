/*
 * Declares an Activity with no layout and no lifecycle code of its own.
 */
package com.bralara.anrystar.activity;

import android.app.Activity;

public class CameraActivity extends Activity
{

    public CameraActivity()
    {
    }
}
