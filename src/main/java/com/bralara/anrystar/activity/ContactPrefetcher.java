package com.bralara.anrystar.activity;

import com.bralara.anrystar.util.SoundPlayer;

class ContactPrefetcher extends Thread {

    final CallLogsActivity1 activity;

    ContactPrefetcher(final CallLogsActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SoundPlayer.loadDtmfSounds(activity.context);
    }
}
