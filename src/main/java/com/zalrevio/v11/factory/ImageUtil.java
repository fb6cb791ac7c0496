package com.zalrevio.v11.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Bitmap helpers of the app. Scaling, flipping, white-to-transparent, folders and PNG saving are
 * the printer SDK's (com.zalrevio.sdk.factory.ImageUtil), inherited here; this class adds the rest.
 */
public class ImageUtil extends com.zalrevio.sdk.factory.ImageUtil {

    /** Decodes a picture from a file path, a file:// or a content:// URI; null when it can't. */
    public static Bitmap loadResBitmap(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("content:") || path.startsWith("file:")) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }

    /** A frame of the video (local path or http URL); null when there is none. */
    public static Bitmap createVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    private static Bitmap copyOf(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** A copy of bg with the text written from x, y (its top left corner). */
    public static Bitmap getNewBitMap(String text, Bitmap bg, int x, int y) {
        Bitmap result = copyOf(bg);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(Math.max(10, bg.getWidth() / 10));
        new Canvas(result).drawText(text, x, y - paint.ascent(), paint);
        return result;
    }

    /** fg drawn over bg from its top left corner, at bg's size. */
    public static Bitmap mergeBitmap(Bitmap bg, Bitmap fg) {
        Bitmap result = copyOf(bg);
        new Canvas(result).drawBitmap(fg, 0, 0, null);
        return result;
    }

    /** fg drawn over the middle of bg, at bg's size. */
    public static Bitmap mergeBitmapC(Bitmap bg, Bitmap fg) {
        Bitmap result = copyOf(bg);
        new Canvas(result).drawBitmap(fg, (bg.getWidth() - fg.getWidth()) / 2f, (bg.getHeight() - fg.getHeight()) / 2f, null);
        return result;
    }

    /** The (partly transparent) frame stretched over the whole bitmap. */
    public static Bitmap mergeBitmap_alpha(Bitmap bitmap, Bitmap frame, Context context) {
        Bitmap result = copyOf(bitmap);
        new Canvas(result).drawBitmap(frame, null, new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** A copy drawn at the given opacity, in percent (50 = half transparent). */
    public static Bitmap getTransparentBitmap(Bitmap bitmap, int percent) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(percent * 255 / 100);
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /** Corner radius as a share of the width (0.02 = 2 %). */
    public static Bitmap getRoundedCornerBitmapPercent(Bitmap bitmap, float percent) {
        return getRoundedCornerBitmap(bitmap, bitmap.getWidth() * percent);
    }

    /** A box blur of the given radius in pixels (alpha kept). */
    public static Bitmap fastblur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        if (radius > 0) {
            pix = blurPass(pix, w, h, radius, true);
            pix = blurPass(pix, w, h, radius, false);
        }
        return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel's colour over the run of 2 * radius + 1 pixels along a row or column. */
    private static int[] blurPass(int[] pix, int w, int h, int radius, boolean rows) {
        int[] out = new int[pix.length];
        int lines = rows ? h : w, len = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = pix[rows ? line * w + k : k * w + line];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
                int index = rows ? line * w + i : i * w + line;
                out[index] = Color.argb(Color.alpha(pix[index]), r / n, g / n, b / n);
            }
        }
        return out;
    }

    /** Writes the bitmap as a 24-bit BMP file (bottom-up rows, each padded to 4 bytes). */
    public static void saveBmp(String path, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int rowSize = (w * 3 + 3) / 4 * 4;
        int imageSize = rowSize * h;
        byte[] data = new byte[54 + imageSize];
        putInt(data, 0, 'B' | 'M' << 8, 2);
        putInt(data, 2, data.length, 4);
        putInt(data, 10, 54, 4);
        putInt(data, 14, 40, 4);
        putInt(data, 18, w, 4);
        putInt(data, 22, h, 4);
        putInt(data, 26, 1, 2);
        putInt(data, 28, 24, 2);
        putInt(data, 34, imageSize, 4);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, h - 1 - y, w, 1);
            int offset = 54 + y * rowSize;
            for (int x = 0; x < w; x++) {
                data[offset + x * 3] = (byte) Color.blue(row[x]);
                data[offset + x * 3 + 1] = (byte) Color.green(row[x]);
                data[offset + x * 3 + 2] = (byte) Color.red(row[x]);
            }
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void putInt(byte[] data, int offset, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
