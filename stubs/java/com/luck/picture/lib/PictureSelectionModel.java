// Stand-in for PictureSelector (com.luck.picture.lib): the options of one pick, the Intent that opens the system's
// picker, and the copying and compressing of what was picked.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private static final int SINGLE = 1;
    private static final int MAX_COMPRESSED_SIDE = 1280;
    private final Fragment mFragment;
    private final int mMimeType;
    private Context mContext;
    private int mMaxSelectNum = 9;
    private int mSelectionMode = 2;
    private boolean mCompress;
    private int mCompressQuality = 90;
    private int mMinimumCompressSize = 100;
    private boolean mGif;
    private final List<LocalMedia> mSelection = new ArrayList<>();

    PictureSelectionModel(Fragment fragment, int mimeType) {
        mFragment = fragment;
        mMimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        mMaxSelectNum = max;
        return this;
    }

    /** The system's picker lays out its own grid. */
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    /** No cropping step is offered. */
    public PictureSelectionModel enableCrop(boolean enable) {
        // The flag is ignored, unlike PictureSelector, which sends each picked image through its
        // own crop screen when it is on.
        return this;
    }

    /** The JPEG quality of compressed copies. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        // In PictureSelector this sets the quality of cropped output, but in this stub it feeds
        // compress instead.
        mCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    /** Images up to this many KB are kept as they are. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        mMinimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        mGif = gif;
        return this;
    }

    /** The system's picker shows its own previews. */
    public PictureSelectionModel previewImage(boolean preview) {
        return this;
    }

    /** The system's picker shows its own previews. */
    public PictureSelectionModel previewVideo(boolean preview) {
        return this;
    }

    /** The system's picker offers its own sources. */
    public PictureSelectionModel isCamera(boolean camera) {
        // PictureSelector would put a camera entry in its own grid, but this stub ignores the
        // flag.
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        mSelection.clear();
        if (selection != null) {
            mSelection.addAll(selection);
        }
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        mSelectionMode = mode;
        return this;
    }

    public void forResult(int requestCode) {
        mContext = mFragment.getActivity().getApplicationContext();
        // PictureSelector starts its own gallery activity here, but this stub asks the system for
        // content through ACTION_GET_CONTENT instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mMimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit() > 1);
        if (mMimeType == PictureMimeType.ofImage() && !mGif) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
        }
        PictureSelector.setLastRequest(this);
        mFragment.startActivityForResult(intent, requestCode);
    }

    private int limit() {
        return mSelectionMode == SINGLE ? 1 : mMaxSelectNum;
    }

    List<LocalMedia> toMedia(List<Uri> uris) {
        List<LocalMedia> result = new ArrayList<>(mSelection);
        for (Uri uri : uris) {
            String path = localPath(uri);
            if (result.size() >= limit() || path == null || containsPath(result, path)) {
                continue;
            }
            String compressPath = null;
            if (mCompress && mMimeType == PictureMimeType.ofImage() && !path.toLowerCase().endsWith(".gif")
                    && new File(path).length() > mMinimumCompressSize * 1024L) {
                compressPath = compress(path);
            }
            result.add(new LocalMedia(path, mMimeType, compressPath));
        }
        return result;
    }

    private static boolean containsPath(List<LocalMedia> media, String path) {
        for (LocalMedia m : media) {
            if (path.equals(m.getPath())) {
                return true;
            }
        }
        return false;
    }

    private File cacheDir() {
        File dir = new File(mContext.getCacheDir(), "picture");
        dir.mkdirs();
        return dir;
    }

    private String localPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mContext.getContentResolver().getType(uri));
        File copy = new File(cacheDir(), System.nanoTime() + (extension == null ? "" : "." + extension));
        try (InputStream in = mContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            copy(in, out);
            return copy.getPath();
        } catch (Exception e) {
            copy.delete();
            return null;
        }
    }

    private String compress(String path) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            copy(in, bytes);
        } catch (Exception e) {
            return null;
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_COMPRESSED_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        bytes.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, mCompressQuality, bytes);
        bitmap.recycle();
        File out = new File(cacheDir(), "compressed_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
