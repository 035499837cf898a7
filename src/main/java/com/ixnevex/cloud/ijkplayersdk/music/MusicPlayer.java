/*
 * Plays a list of audio URLs one after another, creating a fresh MediaPlayer for each item and
 * preparing it asynchronously. The playing and paused flags record what the user asked for, while
 * prepared records whether the current player may be started. onPrepared starts playback only if
 * playing is still set. On completion the index advances; in LOOP_PLAY it wraps to 0, otherwise
 * playback ends after the last item.
 */
package com.ixnevex.cloud.ijkplayersdk.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.ixnevex.newsmodule.service.AudioItem;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public enum PlayCode {
        LOOP_PLAY, ORDER_PLAY
    }

    private final Context context;
    private final List<AudioItem> mediaObjs = new ArrayList<>();
    private PlayCode playCode = PlayCode.ORDER_PLAY;
    private MediaPlayer mediaPlayer;
    private int index;
    private boolean playing;
    private boolean paused;
    private boolean prepared;

    public MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
    }

    public void addMediaObjs(AudioItem item) {
        mediaObjs.add(item);
    }

    public void play() {
        // Playback always restarts from the first item.
        index = 0;
        playing = true;
        paused = false;
        playCurrent();
    }

    public void pause() {
        if (playing) {
            playing = false;
            paused = true;
            // Before preparation there is nothing to pause, and clearing playing keeps onPrepared
            // from starting the player.
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    public void resume() {
        // This works only after a pause; if the player is still unprepared, onPrepared starts it
        // because playing is set again.
        if (paused && mediaPlayer != null) {
            paused = false;
            playing = true;
            if (prepared) {
                mediaPlayer.start();
            }
        }
    }

    public void stop() {
        playing = false;
        paused = false;
        release();
    }

    public boolean isPlaying() {
        return playing;
    }

    private void playCurrent() {
        // The previous player is released before the index is checked, so running past the end
        // leaves no player and ends playback; an empty list ends at once.
        release();
        if (index >= mediaObjs.size()) {
            playing = false;
            return;
        }
        String url = mediaObjs.get(index).url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w("MusicPlayer", "cannot play " + url, e);
            stop();
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playing) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        index++;
        if (index >= mediaObjs.size() && playCode == PlayCode.LOOP_PLAY) {
            index = 0;
        }
        playCurrent();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        return true;
    }
}
