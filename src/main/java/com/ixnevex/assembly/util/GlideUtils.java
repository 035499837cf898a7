/*
 * Wraps Glide image requests for URLs behind overloads that all build their request in request().
 * That method applies the placeholder, an optional fixed size, an optional cache bypass, circle
 * cropping, an extra transformation and a listener bridge. ImageView overloads load on the
 * caller's thread straight into the view. The context and target overload is moved to the main
 * thread through onMain. The view and target paths skip the load when the context's host activity
 * is already destroyed. Results reach GlideLoadListener: the target path passes the drawable, and
 * the view path calls the no-argument success.
 */
package com.ixnevex.assembly.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ixnevex.model.utils.ViewUtils;

public class GlideUtils {
    /**
     * The context overloads that go through an internal target call success(Drawable). The
     * ImageView overloads call success() with no arguments. Both paths call failed().
     */
    public interface GlideLoadListener {
        void success(Drawable resource);

        void success();

        void failed();
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class SimpleGlidelistener implements GlideLoadListener {
        @Override
        public void success(Drawable resource) {
        }

        @Override
        public void success() {
        }

        @Override
        public void failed() {
        }
    }

    /**
     * Main-looper handler that onMain uses to move requests off background threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Preloads the URL into Glide's caches. There is no target and no listener, and the
     * destroyed-activity check is skipped.
     */
    public static void loadUrl(final String url, final Context context) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(url).preload();
            }
        });
    }

    public static void loadUrl(String url, Context context, GlideLoadListener listener) {
        loadUrl(url, context, null, false, listener);
    }

    public static void loadUrl(String url, Context context, boolean skipCache, GlideLoadListener listener) {
        loadUrl(url, context, null, skipCache, listener);
    }

    /**
     * Loads into an internal target and hands the result to the listener. A size array with two
     * entries fixes the width and height.
     */
    public static void loadUrl(String url, final Context context, int[] size, boolean skipCache, final GlideLoadListener listener) {
        SimpleTarget<GlideDrawable> target = new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // A GlideBitmapDrawable is wrapped again as a plain BitmapDrawable over the same
                // bitmap, using the context's resources. Any other drawable is passed on as it is.
                if (listener != null) listener.success(resource instanceof GlideBitmapDrawable
                        ? new BitmapDrawable(context.getResources(), ((GlideBitmapDrawable) resource).getBitmap()) : resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (listener != null) listener.failed();
            }
        };
        // The listener goes to the target and not to request(), so success(Drawable) fires here
        // and the no-argument success() does not. Circle cropping is always off on this path.
        loadUrl(url, context, target, size, null, null, skipCache, false, null);
    }

    public static void loadUrl(String url, ImageView view) {
        loadUrl(url, view, null, null, false, false, null);
    }

    public static void loadUrl(String url, ImageView view, GlideLoadListener listener, Drawable placeholder) {
        loadUrl(url, view, listener, placeholder, false, false, null);
    }

    public static void loadUrl(String url, ImageView view, GlideLoadListener listener, Drawable placeholder, boolean skipCache, boolean isCircle) {
        loadUrl(url, view, listener, placeholder, skipCache, isCircle, null);
    }

    public static void loadUrl(String url, ImageView view, GlideLoadListener listener, Drawable placeholder,
                               boolean skipCache, boolean isCircle, BitmapTransformation transform) {
        // A null view, or a view whose host activity is destroyed, is ignored. Unlike the target
        // overload, this runs on the caller's thread.
        if (view != null && !isDestroyed(view.getContext())) {
            request(url, view.getContext(), null, listener, placeholder, skipCache, isCircle, transform).into(view);
        }
    }

    /**
     * The cast to Target<GlideDrawable> is unchecked. Glide delivers a GlideDrawable, which any
     * Target<? super GlideDrawable> can take.
     */
    @SuppressWarnings("unchecked")
    public static void loadUrl(final String url, final Context context, final Target<? super GlideDrawable> target, final int[] size,
                               final GlideLoadListener listener, final Drawable placeholder, final boolean skipCache,
                               final boolean isCircle, final BitmapTransformation transform) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The check sits inside the runnable, so an activity destroyed before a posted run
                // still stops the load.
                if (!isDestroyed(context)) {
                    request(url, context, size, listener, placeholder, skipCache, isCircle, transform).into((Target<GlideDrawable>) target);
                }
            }
        });
    }

    private static DrawableRequestBuilder<String> request(String url, Context context, int[] size, final GlideLoadListener listener,
                                                          Drawable placeholder, boolean skipCache, boolean isCircle, BitmapTransformation transform) {
        // The same drawable is used as the placeholder and as the error image.
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
        // A size array with fewer than two entries is ignored. {200, 100} asks for a 200x100
        // result.
        if (size != null && size.length > 1) {
            builder = builder.override(size[0], size[1]);
        }
        if (skipCache) {
            // Bypasses both the memory cache and the disk cache, so the URL is fetched again.
            builder = builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // When both are set, the caller's transform runs first and the circle crop last, so the
        // circle is cut from the already transformed image.
        if (isCircle && transform != null) {
            builder = builder.transform(transform, new CircleTransformation(context));
        } else if (isCircle) {
            builder = builder.transform(new CircleTransformation(context));
        } else if (transform != null) {
            builder = builder.transform(transform);
        }
        if (listener != null) {
            builder = builder.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    listener.failed();
                    // Returning false leaves Glide's normal handling in place, so the target still
                    // gets the error image or the resource.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.success();
                    return false;
                }
            });
        }
        return builder;
    }

    /**
     * Crops the centred square, with side min(width, height), into a circle on a new ARGB bitmap.
     * The corners outside the circle stay transparent. A 300x200 bitmap gives 200x200, with the
     * shader shifted left by 50 so the middle is kept.
     */
    public static Bitmap getOvalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /**
     * Looks up the context's host activity through ViewUtils. If no activity is found, the context
     * counts as not destroyed.
     */
    private static boolean isDestroyed(Context context) {
        Activity activity = ViewUtils.searchTintContextHostActivity(context);
        return activity != null && activity.isDestroyed();
    }

    /**
     * Runs the task at once on the main thread. From any other thread it posts the task to MAIN,
     * so it runs later and asynchronously.
     */
    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Ignores the pool and the requested size and returns getOvalBitmap's circle crop.
     */
    private static class CircleTransformation extends BitmapTransformation {
        CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return getOvalBitmap(toTransform);
        }

        @Override
        public String getId() {
            // Glide puts this id into cache keys, so changing it keeps newly cached circle results
            // apart from older ones.
            return "GlideUtils.CircleTransformation";
        }
    }
}
