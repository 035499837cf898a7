package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixnevex.cloud.ijkplayersdk.music.MusicPlayer;

public class AudioLivePlayService extends Service {
    public static final int PLAY = 1;
    public static final int STOP = 4;
    private MusicPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int action = intent != null ? intent.getIntExtra("Action", 0) : 0;
        if (action == PLAY) {
            stopPlayer();
            AudioItem item = new AudioItem();
            item.url = intent.getStringExtra("url");
            player = new MusicPlayer(this);
            player.addMediaObjs(item);
            player.play();
        } else if (action == STOP) {
            stopPlayer();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
