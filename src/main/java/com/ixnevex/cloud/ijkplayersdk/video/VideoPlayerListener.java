/*
 * Callbacks from VideoPlayer, each given the index of the currently selected line.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

public interface VideoPlayerListener {
    void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen);

    void onPrepared(int currentMediaIndex);

    void onResume(int currentMediaIndex);

    void onpause(int currentMediaIndex);
}
