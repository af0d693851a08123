/*
 * Seeds contacts through ContactWriter and waits on work the screens do on their own threads.
 * await idles the main looper between polls, so results posted back to it get applied. loaded
 * builds on await to wait for the contact list's adapter.
 */
package com.bralara.anrystar.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.util.ContactWriter;

import java.util.function.BooleanSupplier;

/** Seeds the device's contacts as a phone's own book would hold them, and waits on the screens' threads. */
final class ContactsHost {

    private ContactsHost() {
    }

    static long add(Context c, String name, String... numbers) {
        // Each call creates a new raw contact, so two calls with one name give two contacts of
        // that name.
        long raw = ContactWriter.insertRawContact(c);
        ContactWriter.insertName(c, raw, name);
        for (String number : numbers) {
            ContactWriter.insertPhone(c, raw, 2, number);
        }
        return raw;
    }

    static void await(BooleanSupplier done) {
        // Up to 500 turns of 10 ms, about 5 s; each turn first runs the posted main-thread work,
        // then checks the condition. After the last turn it fails with an AssertionError.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.allcontactslist);
    }

    /** Waits for the contacts load and gives the rows shown. */
    static ListView loaded(Activity a) {
        // The list has no adapter until the contacts load has finished, so a null adapter means it
        // is still loading.
        await(() -> list(a).getAdapter() != null);
        return list(a);
    }
}
