/*
 * Video player view that inflates its own layout of surface, poster, controls and seek bar, and
 * plays one line of the first VideoPlayObj with an Android MediaPlayer. playVideobj picks a line
 * and either starts at once or waits on the poster. startPlayback prepares asynchronously, and
 * onPrepared starts only when startWhenPrepared is still set. A self-reposting runnable keeps the
 * seek bar and time label in step while playing. The view can move itself into the activity's
 * content view for full screen and back, and it registers a becoming-noisy receiver that the owner
 * releases through onUnregisterReceiver.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.cloud.ijkplayer.R;
import com.ixnevex.cloud.ijkplayersdk.video.inter.CollectionListener;
import com.ixnevex.model.utils.ViewUtils;
import com.ixnevex.newsmodule.model.VideoPlayObj;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoPlayer extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public int data;

    /**
     * Only the first entry is read for playback; its media items are the selectable lines.
     */
    private final List<VideoPlayObj> mediaObjs = new ArrayList<>();
    private final ImageView poster;
    private final ImageView centerPlay;
    private final ImageView backBtn;
    private final ImageView collectBtn;
    private final ImageView shareBtn;
    private final ImageView playPauseBtn;
    private final ImageView fullScreenBtn;
    private final View loadingView;
    private final View errorView;
    private final View topBar;
    private final TextView titleView;
    private final TextView qualityView;
    private final TextView timeView;
    private final SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private VideoPlayerListener listener;
    private CollectionListener collectionListener;
    /**
     * Index into the first entry's media items; it is also passed to every listener callback.
     */
    private int lineIndex;
    private boolean autoPlay = true;
    /**
     * True from onPrepared until release; position, seek and start calls on the player wait for
     * it.
     */
    private boolean prepared;
    /**
     * A start request waiting for preparation. It is set by startPlayback or an early play click
     * and cleared by pause, start and release.
     */
    private boolean startWhenPrepared;
    private boolean fullScreen;
    private boolean showHour;
    private boolean receiverRegistered;
    /**
     * Where this view sat before going full screen, so leaving full screen can put it back at the
     * same index with the same layout params.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    /**
     * Pauses when audio output becomes noisy, such as when headphones are unplugged.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pause();
        }
    };

    /**
     * Reposts itself every 500 ms only while the player is playing, so the chain stops by itself
     * on pause or completion.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                updateTime();
                if (mediaPlayer.isPlaying()) {
                    postDelayed(this, 500);
                }
            }
        }
    };

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Children are inflated straight into this layout, so the findViewById calls below search
        // them.
        inflate(context, R.layout.ijk_video_player, this);
        SurfaceView surfaceView = findViewById(R.id.ijk_surface);
        // The holder callback tracks the surface, so a player created before or after the surface
        // exists still gets the display.
        surfaceView.getHolder().addCallback(this);
        poster = findViewById(R.id.ijk_poster);
        centerPlay = findViewById(R.id.ijk_center_play);
        backBtn = findViewById(R.id.ijk_back);
        collectBtn = findViewById(R.id.ijk_collect);
        shareBtn = findViewById(R.id.ijk_share);
        playPauseBtn = findViewById(R.id.ijk_play_pause);
        fullScreenBtn = findViewById(R.id.ijk_fullscreen);
        loadingView = findViewById(R.id.ijk_loading);
        errorView = findViewById(R.id.ijk_error);
        topBar = findViewById(R.id.ijk_top_bar);
        titleView = findViewById(R.id.ijk_title);
        qualityView = findViewById(R.id.ijk_quality);
        timeView = findViewById(R.id.ijk_time);
        seekBar = findViewById(R.id.ijk_seek);
        // One listener serves all the controls and dispatches on which view was clicked.
        OnClickListener clicks = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == centerPlay) {
                    centerBigPlayClick();
                } else if (v == playPauseBtn) {
                    // Toggles playback: pauses a playing video, otherwise acts like the center
                    // play button.
                    if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                        pause();
                    } else {
                        centerBigPlayClick();
                    }
                } else if (v == fullScreenBtn) {
                    toggleFullScreen(!fullScreen);
                } else if (v == backBtn) {
                    Activity activity = ViewUtils.searchTintContextHostActivity(getContext());
                    // In full screen, back leaves full screen instead of finishing the activity.
                    if (fullScreen) {
                        toggleFullScreen(false);
                    } else if (activity != null) {
                        activity.onBackPressed();
                    }
                } else if (v == collectBtn && collectionListener != null) {
                    // Passes the normal and checked collect drawables so the listener can set the
                    // icon itself.
                    collectionListener.onClick(v, R.drawable.ijk_collect_normal, R.drawable.ijk_collect_checked);
                }
            }
        };
        for (View v : new View[]{centerPlay, playPauseBtn, fullScreenBtn, backBtn, collectBtn}) {
            v.setOnClickListener(clicks);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the thumb is released; the units are milliseconds because the
                // bar's max is the duration.
                if (mediaPlayer != null && prepared) {
                    mediaPlayer.seekTo(bar.getProgress());
                    updateTime();
                }
            }
        });
        // The receiver stays registered for the view's lifetime, and onUnregisterReceiver is the
        // only place that undoes it.
        context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        receiverRegistered = true;
    }

    public List<VideoPlayObj> getMediaObjs() {
        // Returns the live list, so changes made by the caller affect what plays.
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void setOnPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setonCollectionListener(CollectionListener listener) {
        collectionListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Any current player is released first; an index outside the first entry's lines returns with
     * nothing playing.
     */
    public void playVideobj(int mediaItemIndex) {
        release();
        lineIndex = mediaItemIndex;
        errorView.setVisibility(GONE);
        VideoPlayObj.VideoLineItem line = currentLine();
        if (line == null) {
            return;
        }
        qualityView.setText(line.getQuality());
        // Without auto play, the poster and center button wait for a click, which then calls
        // startPlayback.
        if (autoPlay) {
            startPlayback();
        } else {
            loadingView.setVisibility(GONE);
            poster.setVisibility(VISIBLE);
            centerPlay.setVisibility(VISIBLE);
            playPauseBtn.setSelected(false);
        }
    }

    /**
     * Creates and prepares a player if none exists, starts a prepared one, or marks a preparing
     * one to start when it is ready.
     */
    public void centerBigPlayClick() {
        if (mediaPlayer == null) {
            startPlayback();
        } else if (prepared) {
            start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing this first stops a still-preparing player from starting in onPrepared.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playPauseBtn.setSelected(false);
            removeCallbacks(progressUpdater);
            // The listener hears only about real pauses, not calls made while already paused or
            // unprepared.
            if (listener != null) listener.onpause(lineIndex);
        }
    }

    public void stop() {
        // Dropping the player means the next play click prepares the line again from the
        // beginning.
        release();
        loadingView.setVisibility(GONE);
        poster.setVisibility(VISIBLE);
        playPauseBtn.setSelected(false);
        seekBar.setProgress(0);
        timeView.setText("");
    }

    /**
     * Only updates the buttons; it does not start playback.
     */
    public void resume_button_playstatus() {
        playPauseBtn.setSelected(true);
        centerPlay.setVisibility(GONE);
    }

    public void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
    }

    public void setErrorViewVisible(int visibility) {
        errorView.setVisibility(visibility);
    }

    public void setTopControlViewVisible(int visibility) {
        topBar.setVisibility(visibility);
    }

    public void setvideoQualityTitleViseble(int visibility) {
        qualityView.setVisibility(visibility);
    }

    public void setCollectionBtnVisible(boolean visible) {
        collectBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareBtnVisible(boolean visible) {
        shareBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCollectionchecked(boolean checked) {
        collectBtn.setSelected(checked);
    }

    /**
     * The label is redrawn at once in the new format.
     */
    public void setTimeLabelShowHour(boolean showHour) {
        this.showHour = showHour;
        updateTime();
    }

    public void showVideoTitle() {
        if (!mediaObjs.isEmpty()) {
            showVideoTitleInfo(mediaObjs.get(0).getTitle());
        }
    }

    public void showVideoTitleInfo(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void setPoster(String url) {
        poster.setVisibility(VISIBLE);
        GlideUtils.loadUrl(url, poster);
    }

    public void hideButtonBack() {
        backBtn.setVisibility(GONE);
    }

    public void toggleFullScreenEnable(boolean enable) {
        fullScreenBtn.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Does nothing without a host activity or when the view is already in the requested mode.
     */
    public void toggleFullScreen(boolean full) {
        Activity activity = ViewUtils.searchTintContextHostActivity(getContext());
        if (activity == null || full == fullScreen) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (full) {
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            // The view is removed from its parent before being added to the content view, since a
            // view can have only one parent; this requires the parent to be a ViewGroup.
            normalParent.removeView(this);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            content.removeView(this);
            // Restores the saved index and params, so the view returns to its original slot.
            normalParent.addView(this, normalIndex, normalParams);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreen = full;
        // The listener is told only after the flag has changed.
        if (listener != null) listener.ontoggleFullScreen(lineIndex, full);
    }

    public void onUnregisterReceiver() {
        // The flag makes repeated calls harmless and keeps the receiver from being unregistered
        // twice.
        if (receiverRegistered) {
            receiverRegistered = false;
            getContext().unregisterReceiver(noisyReceiver);
        }
    }

    /**
     * Returns null for an empty list or an out-of-range index, for example lineIndex 2 when there
     * are two lines.
     */
    private VideoPlayObj.VideoLineItem currentLine() {
        if (mediaObjs.isEmpty()) {
            return null;
        }
        List<VideoPlayObj.VideoLineItem> lines = mediaObjs.get(0).getMediaItem();
        return lineIndex >= 0 && lineIndex < lines.size() ? lines.get(lineIndex) : null;
    }

    private void startPlayback() {
        release();
        VideoPlayObj.VideoLineItem line = currentLine();
        if (line == null) {
            return;
        }
        centerPlay.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Set before preparing, so onPrepared starts playback unless pause or release clears it
        // first.
        startWhenPrepared = true;
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(line.getAddress()));
            // The surface may not exist yet; in that case surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w("VideoPlayer", "cannot play " + line.getAddress(), e);
            showError();
        }
    }

    /**
     * Callers must already have a prepared player. Removing the updater before posting it keeps a
     * single progress chain running.
     */
    private void start() {
        mediaPlayer.start();
        startWhenPrepared = false;
        poster.setVisibility(GONE);
        centerPlay.setVisibility(GONE);
        playPauseBtn.setSelected(true);
        removeCallbacks(progressUpdater);
        post(progressUpdater);
        if (listener != null) listener.onResume(lineIndex);
    }

    private void release() {
        // Also stops the progress chain and any pending start, so a released player leaves no
        // callbacks behind.
        removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        startWhenPrepared = false;
    }

    private void showError() {
        release();
        loadingView.setVisibility(GONE);
        playPauseBtn.setSelected(false);
        errorView.setVisibility(VISIBLE);
    }

    private void updateTime() {
        if (mediaPlayer != null && prepared) {
            timeView.setText(format(mediaPlayer.getCurrentPosition()) + "/" + format(mediaPlayer.getDuration()));
        }
    }

    /**
     * Converts milliseconds to a clock string. For example, 3725000 ms is 3725 s, giving 01:02:05
     * with hours or 62:05 without; negative values show as zero.
     */
    private String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        if (showHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        loadingView.setVisibility(GONE);
        // Seek bar units are milliseconds, and a negative duration becomes 0.
        seekBar.setMax(Math.max(0, mp.getDuration()));
        updateTime();
        // The listener hears about preparation before playback starts.
        if (listener != null) listener.onPrepared(lineIndex);
        if (startWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is kept, so the next play click calls start on it again.
        removeCallbacks(progressUpdater);
        playPauseBtn.setSelected(false);
        centerPlay.setVisibility(VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so onCompletion does not also run.
        showError();
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // Attaches the new surface to an existing player.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player so it stops drawing to a surface that no longer exists.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
