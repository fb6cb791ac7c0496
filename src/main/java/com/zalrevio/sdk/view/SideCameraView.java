/*
 * Shows a bitmap scaled to fit the view and draws a movable dashed crosshair over it, plus a
 * second horizontal line a set height below. X and Y are kept in view pixels, while the height,
 * the setData input and the getSideData output are in bitmap pixels; ratio, computed in onMeasure,
 * converts between them. invalidate(Bitmap) requests a layout so that ratio matches the new bitmap
 * before it is drawn. setData values take effect on the next draw, setMove nudges the marks, and
 * getSideData reads them back.
 */
package com.zalrevio.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单独指缝和侧面位置视图。SideCameraView
 */

public class SideCameraView extends View {
    private Bitmap bmp;
    /**
     * X and Y are the crosshair in view pixels. X2, Y2 and H2 are pending setData values in bitmap
     * pixels, applied once and then cleared. Camera_Calibrect_H is the gap to the lower line in
     * bitmap pixels. isLineColor picks the colours, and -1 turns off the default placement.
     */
    private int X, Y, X2, Y2, H2, Camera_Calibrect_H, isLineColor;
    /**
     * Bitmap pixels per view pixel.
     */
    private float ratio;

    public SideCameraView(Context context) {
        super(context);
    }

    public SideCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void invalidate(Bitmap bmp) {
        this.bmp = bmp;
        requestLayout();
        invalidate();
    }

    /**
     * Only stores the values. They are applied on the next onDraw, and only if all three are
     * non-zero.
     */
    public void setData(int X, int Y, int H, int isLineColor) {
        X2 = X;
        Y2 = Y;
        H2 = H;
        this.isLineColor = isLineColor;
    }

    public int getH() {
        return Camera_Calibrect_H;
    }

    /**
     * Shifts the crosshair and the height by the given deltas, then clamps them to the view.
     * Example: with height 800, ratio 2 and Camera_Calibrect_H 200, yH is 100, so Y = 750 moves up
     * to 700. If even that leaves Y below 2, Y becomes 2 and the height shrinks to whatever fits
     * below it.
     */
    public void setMove(int x, int y, int h) {
        X += x;
        Y += y;
        Camera_Calibrect_H += h;
        if (Camera_Calibrect_H < 2) {
            Camera_Calibrect_H = 2;
        }
        if (X < 1) {
            X = 1;
        } else if (X > getWidth()) {
            X = getWidth();
        }
        if (Y < 1) {
            Y = 1;
        } else if (Y > getHeight()) {
            Y = getHeight();
        }
        int yH = (int) (Camera_Calibrect_H / ratio);
        if (Y + yH > getHeight()) {
            Y = getHeight() - yH;
            if (Y < 2) {
                Y = 2;
                Camera_Calibrect_H = (int) ((getHeight() - Y) * ratio);
            }
        }
    }

    /**
     * Returns four points in bitmap pixels: the left edge and the crosshair x at the crosshair's
     * y, then the same two x values at the lower line's y. Example: X 100, Y 50, ratio 2 and
     * height 80 give {0,100,200,100,0,180,200,180}.
     */
    public int[] getSideData() {
        return new int[]{0, (int) (Y * ratio), (int) (X * ratio), (int) (Y * ratio), 0, (int) (Y * ratio + Camera_Calibrect_H), (int) (X * ratio), (int) (Y * ratio + Camera_Calibrect_H)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (bmp != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(1 / ratio, 1 / ratio);
            matrix.postTranslate(0, 0);
            canvas.drawBitmap(bmp, matrix, null);  //在画布上画图片
            int length = (int) (Camera_Calibrect_H / ratio);
            if (X2 != 0 && Y2 != 0 && H2 != 0) {
                X = (int) (X2 / ratio);
                Y = (int) (Y2 / ratio);
                Camera_Calibrect_H = H2;
                length = (int) (H2 / ratio);
                X2 = 0;
                Y2 = 0;
                H2 = 0;
            }
            // When no position is set yet, the crosshair goes to the bitmap centre with a height
            // of 50 bitmap pixels, unless isLineColor is -1.
            if (isLineColor != -1 && (X == 0 || Y == 0 || Camera_Calibrect_H == 0)) {
                X = (int) (bmp.getWidth() / 2 / ratio);
                Y = (int) (bmp.getHeight() / 2 / ratio);
                Camera_Calibrect_H = 50;
                length = (int) (50 / ratio);
            }
            if (X != 0 && Y != 0 && length != 0) {
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                if (isLineColor == 0)
                    p.setColor(Color.RED);
                else
                    p.setColor(Color.GRAY);
                // Sizes follow the view width with integer division. At width 900 the stroke is 5
                // and dashes are 18 with gaps of 6. The filled circle of 17 is then covered by a
                // white one of 15, which leaves a coloured ring.
                p.setStrokeWidth(getWidth() / 180);
                final float[] intervals = new float[]{getWidth() / 50, getWidth() / 150}; // 虚线的线段长度和间隔
                p.setPathEffect(new DashPathEffect(intervals, 0));
                canvas.drawLine(0, Y, getWidth(), Y, p);   //画线   左右
                canvas.drawLine(X, 0, X, getHeight(), p);  //画线  上下
                canvas.drawCircle(X, Y, getWidth() / 60 + 2, p);
                if (isLineColor == 0)
                    p.setColor(Color.GRAY);
                else
                    p.setColor(Color.RED);
                canvas.drawLine(0, Y + length, X, Y + length, p);   //画线   左右
                p.setColor(Color.WHITE);
                canvas.drawCircle(X, Y, getWidth() / 60, p);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int with_mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (with_mode == MeasureSpec.UNSPECIFIED) {
            width = 100;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = 100;
        }
        if (bmp != null) {
            // Takes the larger of the two scale factors so the whole bitmap fits. Example: a 1920
            // by 1080 bitmap in 960 by 960 gives 2.0 against 1.125, so ratio is 2 and the view
            // measures 960 by 540. Without a bitmap, the size from super.onMeasure stays.
            if (bmp.getWidth() / (float) width > bmp.getHeight() / (float) height) {
                ratio = bmp.getWidth() / (float) width;
            } else {
                ratio = bmp.getHeight() / (float) height;
            }
            setMeasuredDimension((int) (bmp.getWidth() / ratio), (int) (bmp.getHeight() / ratio));
        }
    }
}
