/*
 * Describes one uploaded resource by its url, filename, numeric type and poster. All four values
 * are set in the constructor and there are no setters, so an instance does not change after it is
 * built.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

public class ResourceMode {
    private String url;
    private String filename;
    private int type;
    private String poster;

    public ResourceMode(String url, String filename, int type, String poster) {
        this.url = url;
        this.filename = filename;
        this.type = type;
        this.poster = poster;
    }

    public String getUrl() { return url; }
    public String getFilename() { return filename; }
    public int getType() { return type; }
    public String getPoster() { return poster; }
}
