// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Shows an image from a local path or a URL in a view, handing the loading and caching on to
 * Glide; a bitmap larger than the view is scaled down to fit it. Without a callback an ImageView gets the bitmap as its image and any other view as its
 * background; a failed load shows the configured load-failed image.
 */
public class BitmapUtils {
    private final Context context;
    private int connectTimeout = 15000;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Glide keeps its own disk cache, so diskCachePath is not used. */
    public BitmapUtils(Context context, String diskCachePath) {
        this(context);
    }

    /** Glide sizes its own thread pools, so the number is not used. */
    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    public BitmapUtils configDefaultConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapLoadFrom[] from = {BitmapLoadFrom.URI};
        Glide.with(context).asBitmap().load(uri).timeout(connectTimeout).downsample(DownsampleStrategy.CENTER_INSIDE)
                .skipMemoryCache(!memoryCacheEnabled)
                .diskCacheStrategy(diskCacheEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        from[0] = dataSource == DataSource.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                                : dataSource == DataSource.REMOTE || dataSource == DataSource.LOCAL ? BitmapLoadFrom.URI
                                : BitmapLoadFrom.DISK_CACHE;
                        return false;
                    }
                })
                .into(new CustomViewTarget<T, Bitmap>(container) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (callBack != null) {
                            callBack.onLoadCompleted(view, uri, bitmap, new BitmapDisplayConfig(), from[0]);
                        } else {
                            show(view, new BitmapDrawable(view.getResources(), bitmap));
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Drawable failed = loadFailedImage == 0 ? null : view.getResources().getDrawable(loadFailedImage);
                        if (callBack != null) {
                            callBack.onLoadFailed(view, uri, failed);
                        } else if (failed != null) {
                            show(view, failed);
                        }
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                });
    }

    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
