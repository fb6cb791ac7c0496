package com.zalrevio.v11.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/** ClipImageView whose frame ratio is given with the picture. */
public class CropImageView extends ClipImageView {

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows drawable under a frame of width:height. */
    public void setDrawable(Drawable drawable, int width, int height) {
        setFrame(width, height);
        setImageDrawable(drawable);
    }

    /** The picture inside the frame; null without a picture. */
    public Bitmap getCropImage() {
        return clip();
    }
}
