/*
 * Hosts two tabs in a TabHost: contacts (MyContactsActivity2) at index 0, and the call log and
 * dialer (CallLogsActivity1) at index 1. Two bottom buttons drive the tabs. onClick hides the soft
 * keyboard, maps the pressed button to an index and calls selectTab, which swaps the button
 * backgrounds and sets the current tab. The screen opens on the dial tab.
 */
package com.bralara.anrystar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TabHost;

import com.bralara.anrystar.R;

public class CalltabActivity extends BaseTabActivity implements
        View.OnClickListener
{

    private TabHost tabHost;
    private  Button contactTabButton;
    private Button dialTabButton;
    View bottomMenu;
    private Context context;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calltab);
        context = this;
        bottomMenu = findViewById(R.id.bottomMenu);
        tabHost = getTabHost();
        // Add order fixes the indices: contacts must be added first to be index 0, matching the
        // values used in onClick and selectTab.
        addContactTab();
        addDialTab();
        contactTabButton = (Button)findViewById(R.id.menuContact);
        dialTabButton = (Button)findViewById(R.id.menuBohao);
        contactTabButton.setOnClickListener(this);
        dialTabButton.setOnClickListener(this);
        contactTabButton.setTextColor(getResources().getColor(R.color.black));
        dialTabButton.setTextColor(getResources().getColor(R.color.black));
        selectTab(1);
    }

    private void addDialTab()
    {
        TabHost.TabSpec dialTab = tabHost.newTabSpec("1");
        dialTab.setIndicator(getString(R.string.contact_bohao_title), null);
        dialTab.setContent(new Intent(this, CallLogsActivity1.class));
        tabHost.addTab(dialTab);
    }

    private void addContactTab()
    {
        TabHost.TabSpec contact = tabHost.newTabSpec("0");
        contact.setIndicator(getString(R.string.contact_contact_title), null);
        contact.setContent(new Intent(this, MyContactsActivity2.class));
        tabHost.addTab(contact);
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    public void onClick(View v)
    {
        View view = getWindow().peekDecorView();
        // peekDecorView returns null while no decor view exists yet, and then the keyboard step is
        // skipped. Otherwise it runs on every tap, even when the tab does not change.
        if (view != null) {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        int id = v.getId();
        int value;

        if (id == R.id.menuContact) {
            value = 0;
        } else if (id == R.id.menuBohao) {
            value = 1;
        } else {
            value = 0;
        }

        int current = tabHost.getCurrentTab();
        // Tapping the current tab again does nothing, not even vibrateIfEnabled.
        if (current != value) {
            vibrateIfEnabled();
            selectTab(value);
        }
        return;
    }

    /**
     * Index 0 highlights the contact button, and any other index highlights the dial button,
     * before setCurrentTab runs.
     */
    private void selectTab(int index)
    {
        Log.d("cflg", "setCurrentTab" + index);
        if (index == 0) {
            contactTabButton.setBackgroundResource(R.drawable.c_button_selector);
            dialTabButton.setBackgroundResource(R.drawable.c_gray_button_selector);
        }else {
            dialTabButton.setBackgroundResource(R.drawable.c_button_selector);
            contactTabButton.setBackgroundResource(R.drawable.c_gray_button_selector);
        }

        tabHost.setCurrentTab(index);

    }

}
