/*
 * Plain bean with four string properties: content, a video path, an image path and a summary. Each
 * is null until its setter runs, and no accessor checks or converts values.
 */
package com.ixnevex.newsmodule.microlive;

public class LivesType3 {
    private String content;
    private String videopath;
    private String imagepath;
    private String summary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
