// Stand-in for PictureSelector (com.luck.picture.lib): a picked file, its kind and, for an image, its compressed copy.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final int mimeType;
    private final String compressPath;

    public LocalMedia(String path, int mimeType, String compressPath) {
        this.path = path;
        this.mimeType = mimeType;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
