/*
 * Loads the DTMF sounds once from the activity's context, on this thread rather than the one that
 * starts it.
 */
package com.bralara.anrystar.activity;

import com.bralara.anrystar.util.SoundPlayer;

class DtmfSoundLoader extends Thread {

    final CallLogsActivity1 activity;

    DtmfSoundLoader(final CallLogsActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SoundPlayer.loadDtmfSounds(activity.context);
    }
}
