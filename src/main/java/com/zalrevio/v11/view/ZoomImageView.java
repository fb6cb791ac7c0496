package com.zalrevio.v11.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture is fitted into frame() and then zoomed with two fingers and moved with
 * one.
 */
public class ZoomImageView extends ImageView {
    protected final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    private float lastX, lastY;
    private int lastPointers;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The area the picture is fitted into: the whole view. */
    protected RectF frame() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /** Scale that fits the picture inside the frame. */
    protected float fitScale(float scaleX, float scaleY) {
        return Math.min(scaleX, scaleY);
    }

    // Runs also from the super constructor, before the fields are set, while the width is 0.
    private void fit() {
        Drawable d = getDrawable();
        if (getWidth() == 0 || d == null || d.getIntrinsicWidth() <= 0) {
            return;
        }
        RectF f = frame();
        float s = fitScale(f.width() / d.getIntrinsicWidth(), f.height() / d.getIntrinsicHeight());
        matrix.setScale(s, s);
        matrix.postTranslate(f.centerX() - d.getIntrinsicWidth() * s / 2, f.centerY() - d.getIntrinsicHeight() * s / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        int pointers = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i) / pointers;
            y += event.getY(i) / pointers;
        }
        // The centre of the fingers moves the picture; a change of finger count starts anew.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pointers == lastPointers) {
            matrix.postTranslate(x - lastX, y - lastY);
            setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastPointers = event.getActionMasked() == MotionEvent.ACTION_UP ? 0 : pointers;
        return true;
    }
}
