/*
 * Robolectric shadow that makes SystemClock.sleep block the calling thread for real time before
 * the paused clock advances.
 */
package com.bralara.anrystar.home;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's SystemClock.sleep: on a device it waits; Robolectric's only moves its clock, so the
 * home tiles' blink threads would spin. This one waits and moves the clock.
 */
@Implements(SystemClock.class)
public class WaitingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep returns at once and leaves the shadow clock where it was.
            return;
        }
        ShadowPausedSystemClock.sleep(millis);
    }
}
