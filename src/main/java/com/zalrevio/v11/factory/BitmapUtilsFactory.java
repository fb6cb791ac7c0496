/*
 * Hands out one lazily created, shared xUtils BitmapUtils image loader with disk and memory
 * caching, and stamps a caption onto bitmaps. Whichever getter runs first configures the shared
 * loader. Later calls return it unchanged.
 */
package com.zalrevio.v11.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;

public class BitmapUtilsFactory {
    /**
     * Created on first use and then returned by both getters.
     */
    static BitmapUtils bitmapUtils;

    public static BitmapUtils getBitmapUtils(Context context) {
        return getBitmapUtils(context, R.mipmap.seize);
    }

    /**
     * Caches to disk under the files directory, with three loader threads and a 5000 ms connect
     * timeout. loadFailedImage takes effect only if this call creates the loader.
     */
    public static BitmapUtils getBitmapUtils(Context context, int loadFailedImage) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context, FileMassege.getFilesDir() + "/V11Nail/BitmapCache");
            bitmapUtils.configThreadPoolSize(3);
            bitmapUtils.configDefaultConnectTimeout(5000);
            bitmapUtils.configMemoryCacheEnabled(true);
            bitmapUtils.configDiskCacheEnabled(true);
            bitmapUtils.configDefaultLoadFailedImage(Skin.C(context, loadFailedImage));
        }
        return bitmapUtils;
    }
    /**
     * Creates the loader without a failure image. If this runs first, later getBitmapUtils calls
     * do not add one.
     */
    public static BitmapUtils getBitmapUtilF(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context, FileMassege.getFilesDir() + "/V11Nail/BitmapCache");
            bitmapUtils.configThreadPoolSize(3);
            bitmapUtils.configDefaultConnectTimeout(5000);
            bitmapUtils.configMemoryCacheEnabled(true);
            bitmapUtils.configDiskCacheEnabled(true);
        }
        return bitmapUtils;
    }

    /**
     * Returns a mutable copy with text drawn near the top-left, leaving the input bitmap
     * unchanged. Text size is a tenth of the height: height 200 gives size 20, x 4, baseline 20
     * and blur radius 2. A white blurred pass followed by a black pass on top gives dark text with
     * a light halo. Any exception, such as one from a null bitmap, yields null.
     */
    static public Bitmap drawText2Bitmap(String text, Bitmap bitmap) {
        try {
            Bitmap.Config bitmapConfig = bitmap.getConfig();
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            bitmap = bitmap.copy(bitmapConfig, true);
            int textSize = bitmap.getHeight() / 10;
            int startX = textSize / 5;
            Canvas canvas = new Canvas(bitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(textSize);
            float blurRadius = textSize / 10f;
            // Heights under 10 give size 0 and radius 0. BlurMaskFilter needs a positive radius,
            // so the filter is skipped in that case.
            if (blurRadius > 0) {
                p.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
            }
            Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
            p2.setColor(Color.BLACK);
            p2.setTextSize(textSize);
            canvas.drawText(text, startX, textSize, p);
            canvas.drawText(text, startX, textSize, p2);
            return bitmap;
        } catch (Exception e) {
            return null;
        }

    }
}
