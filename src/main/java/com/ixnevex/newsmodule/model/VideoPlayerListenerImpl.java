/*
 * Empty implementation of VideoPlayerListener: all four callbacks do nothing, so a subclass can
 * override only the events it handles.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayerListener;

public class VideoPlayerListenerImpl implements VideoPlayerListener {
    @Override
    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }

    @Override
    public void onPrepared(int currentMediaIndex) {
    }

    @Override
    public void onResume(int currentMediaIndex) {
    }

    @Override
    public void onpause(int currentMediaIndex) {
    }
}
