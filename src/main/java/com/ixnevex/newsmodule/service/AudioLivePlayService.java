/*
 * Started service that stops itself when an intent carries the stop Action value, 4 here.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioLivePlayService extends Service {

    /**
     * AudioVodPlayService overrides this with 5. An absent extra reads as 0, which matches neither
     * value.
     */
    protected int stopAction() {
        return 4;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("Action", 0) == stopAction()) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
