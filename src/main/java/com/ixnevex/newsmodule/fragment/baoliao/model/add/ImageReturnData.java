/*
 * One uploaded file as the server returns it: the url where it can be fetched and its filename.
 * VideoReturnData extends it without adding fields.
 */
package com.ixnevex.newsmodule.fragment.baoliao.model.add;

public class ImageReturnData {
    private String url;
    private String filename;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
}
