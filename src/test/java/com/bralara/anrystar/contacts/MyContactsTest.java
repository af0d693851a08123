/*
 * Checks the contact list screen against contacts added straight into the providers. Rows are
 * grouped by name and filtered as the search box changes. Tapping a row opens the detail screen
 * with the grouped raw ids, the add button opens the editor, and an empty book shows a hint.
 * Filtering is checked right after each setText, so it must happen synchronously.
 */
package com.bralara.anrystar.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralara.anrystar.Host;
import com.bralara.anrystar.R;
import com.bralara.anrystar.activity.ContactsMessageActivity;
import com.bralara.anrystar.activity.EditedContactsActivity;
import com.bralara.anrystar.activity.MyContactsActivity2;
import com.bralara.anrystar.domain.ContactItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Each test starts from a fresh process with the providers installed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContactsTest {
    private Application app;

    @Before
    public void setUp() {
        Host.freshProcess();
        Host.installProviders();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void listGroupsByNameFiltersAndOpensContact() {
        long first = ContactsHost.add(app, "张三", "13800001111");
        // Two raw contacts share the name 张三, so they must show as a single row.
        long second = ContactsHost.add(app, "张三", "13700002222");
        ContactsHost.add(app, "李四", "13900003333");
        MyContactsActivity2 a = Robolectric.buildActivity(MyContactsActivity2.class).setup().get();
        ListView list = ContactsHost.loaded(a);
        // Three raw contacts give two rows: 张三 once and 李四.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", ((ContactItem) list.getAdapter().getItem(0)).getName());

        EditText search = (EditText) a.findViewById(R.id.autoComplete);
        // The name's character, its full pinyin, the pinyin initials and a number prefix must each
        // leave only 李四. The key is the assertion message, so a failure names it.
        for (String key : new String[] { "李", "lisi", "ls", "1390" }) {
            search.setText(key);
            assertEquals(key, 1, list.getAdapter().getCount());
            assertEquals(key, "李四", ((ContactItem) list.getAdapter().getItem(0)).getName());
        }
        search.setText("王");
        assertEquals(0, list.getAdapter().getCount());
        // Clearing the search restores the full grouped list, two rows again.
        a.findViewById(R.id.btnClear).performClick();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactsMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("张三", open.getStringExtra("contactname"));
        // The "idlist" extra is a HashSet of both raw contact ids cast to int, so the detail
        // screen can show the whole group.
        assertEquals(new HashSet<Integer>(Arrays.asList((int) first, (int) second)), open.getSerializableExtra("idlist"));

        a.findViewById(R.id.bt_add_contact).performClick();
        assertEquals(EditedContactsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyBookAsksToAdd() {
        MyContactsActivity2 a = Robolectric.buildActivity(MyContactsActivity2.class).setup().get();
        ContactsHost.loaded(a);
        // With no contacts the hint view shows "no contacts, please add!".
        assertEquals("无联系人，请添加!", ((TextView) a.findViewById(R.id.hasnolist)).getText().toString());
    }
}
