/*
 * Immutable pair of a media path and a flag marking that path as a video rather than an image.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.detail;

public class ImageGridItem {
    private String path;
    private boolean isVideo;

    public ImageGridItem(String path, boolean isVideo) {
        this.path = path;
        this.isVideo = isVideo;
    }

    public String getPath() { return path; }
    public boolean isVideo() { return isVideo; }
}
