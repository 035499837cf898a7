/*
 * Holds a title plus a list of playable lines, each a line address with a quality label.
 */
package com.ixnevex.newsmodule.model;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayObj {
    private String title;
    /**
     * Created once and final, so getMediaItem never returns null, and callers add lines straight
     * to the returned list.
     */
    private final List<VideoLineItem> mediaItem = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoLineItem> getMediaItem() {
        return mediaItem;
    }

    public static class VideoLineItem {
        private String address;
        private String quality;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }
    }
}
