package com.zalrevio.v11.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalrevio.v11.R;

/**
 * Zoomable picture under a mask with a clear frame (a rectangle of civWidth:civHeight, with round
 * corners or as a circle, civClipPadding from the sides). clip() returns the part of the picture
 * inside the frame.
 */
public class ClipImageView extends ZoomImageView {
    private int frameWidth, frameHeight;
    private final float padding, roundCorner;
    private final boolean circle;
    private final String tipText;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
        frameWidth = a.getInteger(R.styleable.ClipImageView_civWidth, 1);
        frameHeight = a.getInteger(R.styleable.ClipImageView_civHeight, 1);
        padding = a.getDimension(R.styleable.ClipImageView_civClipPadding, 20 * dp);
        roundCorner = a.getDimension(R.styleable.ClipImageView_civClipRoundCorner, 0);
        circle = a.getBoolean(R.styleable.ClipImageView_civClipCircle, false);
        tipText = a.getString(R.styleable.ClipImageView_civTipText);
        maskPaint.setColor(a.getColor(R.styleable.ClipImageView_civMaskColor, 0xB2000000));
        tipPaint.setTextSize(a.getDimension(R.styleable.ClipImageView_civTipTextSize, 14 * dp));
        a.recycle();
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp);
    }

    /** Sets the frame's width:height ratio. */
    protected void setFrame(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /** The largest frame of the set ratio inside the padding, centred. */
    @Override
    protected RectF frame() {
        float w = getWidth() - 2 * padding;
        float h = w * frameHeight / frameWidth;
        if (h > getHeight() - 2 * padding) {
            h = getHeight() - 2 * padding;
            w = h * frameWidth / frameHeight;
        }
        return new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    /** The picture covers the frame, so the clip has no empty part. */
    @Override
    protected float fitScale(float scaleX, float scaleY) {
        return Math.max(scaleX, scaleY);
    }

    private Path framePath(RectF f) {
        Path path = new Path();
        if (circle) {
            path.addCircle(f.centerX(), f.centerY(), Math.min(f.width(), f.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(f, roundCorner, roundCorner, Path.Direction.CW);
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = frame();
        Path frame = framePath(f);
        Path mask = new Path(frame);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(mask, maskPaint);
        canvas.drawPath(frame, linePaint);
        if (tipText != null) {
            canvas.drawText(tipText, getWidth() / 2f, f.bottom + (getHeight() - f.bottom) / 2, tipPaint);
        }
    }

    /** The picture inside the frame, at screen size; null without a picture. */
    public Bitmap clip() {
        Drawable d = getDrawable();
        RectF f = frame();
        if (d == null || f.width() < 1 || f.height() < 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) f.width(), (int) f.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-f.left, -f.top);
        canvas.clipPath(framePath(f));
        canvas.concat(matrix);
        d.draw(canvas);
        return bitmap;
    }
}
