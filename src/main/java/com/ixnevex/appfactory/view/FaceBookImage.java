/*
 * An ImageView that loads urls through the shared ImageLoader with memory and disk caching,
 * optionally fading images in. It reports each outcome to one FaceBookImgLoadingListener. Values
 * set through the setters take effect on the next load call.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

public class FaceBookImage extends ImageView {
    private int fadeDuration;
    private FaceBookImgLoadingListener loadingListener;

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True only for a non-empty url whose file is already in the ImageLoader disk cache; this
     * check involves no network request.
     */
    public static boolean isImageDownloaded(String url) {
        return !TextUtils.isEmpty(url) && DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null;
    }

    public void setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
    }

    public void setLoadingListener(FaceBookImgLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Shows a local drawable resource directly, without going through the image loader.
     */
    public void setActualImageResource(int resId, Object callerContext) {
        setImageResource(resId);
    }

    public void load(String url) {
        // A fadeDuration of 0 or less shows the bitmap at once, while 300 fades it in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(fadeDuration > 0 ? new FadeInBitmapDisplayer(fadeDuration) : new SimpleBitmapDisplayer()).build();
        ImageLoader.getInstance().displayImage(url, this, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadingListener != null) {
                    // A completed load without a bitmap is reported as a failure as well.
                    if (loadedImage != null) {
                        loadingListener.onComplete();
                    } else {
                        loadingListener.loadFailed();
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The listener field is read when the callback runs, so a listener set after load
                // was called still gets the result.
                if (loadingListener != null) {
                    loadingListener.loadFailed();
                }
            }
        });
    }
}
