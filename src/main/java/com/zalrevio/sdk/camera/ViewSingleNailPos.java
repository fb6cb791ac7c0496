/*
 * Draws a red, 2-pixel, anti-aliased outline of one rectangle. set_single_preview_coordinate
 * stores the rectangle and requests a redraw. Each onDraw clears a fixed offscreen bitmap, strokes
 * the four edges onto it and draws that bitmap at the view's top-left corner.
 */
package com.zalrevio.sdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewSingleNailPos extends View {
    private Bitmap bmp_draw = null;
    private Canvas cam_tmp = null;
    private int i_single_nail_left = 0;
    private int i_single_nail_top = 0;
    private int i_single_nail_width = 0;
    private int i_single_nail_height = 0;
    private Paint m_paint_frame;

    public ViewSingleNailPos(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bitmap is a fixed 320x480, so any part of the outline beyond it is cut off whatever
        // the view's size.
        bmp_draw = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        m_paint_frame = new Paint();
        m_paint_frame.setColor(Color.RED);
        m_paint_frame.setAntiAlias(true);
        m_paint_frame.setStrokeWidth(2);
    }

    /**
     * Expects at least four entries in the order top, bottom, left, right. For example, {10, 110,
     * 20, 70} gives a box 50 wide and 100 tall with its corner at (20, 10).
     */
    public void set_single_preview_coordinate(int[] int_position){
        i_single_nail_top = int_position[0];
        i_single_nail_height = int_position[1] - int_position[0];
        i_single_nail_left = int_position[2];
        i_single_nail_width = int_position[3]-int_position[2];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clears to transparent so the previous rectangle does not stay visible.
        bmp_draw.eraseColor(0);
        cam_tmp = new Canvas(bmp_draw);
        // The edges are drawn top, right, bottom, then left, each ending where the next begins.
        cam_tmp.drawLine(i_single_nail_left,i_single_nail_top,i_single_nail_left+i_single_nail_width,i_single_nail_top,m_paint_frame);
        cam_tmp.drawLine(i_single_nail_left+i_single_nail_width,i_single_nail_top,i_single_nail_left+i_single_nail_width,i_single_nail_top+i_single_nail_height,m_paint_frame);
        cam_tmp.drawLine(i_single_nail_left+i_single_nail_width,i_single_nail_top+i_single_nail_height,i_single_nail_left,i_single_nail_top+i_single_nail_height,m_paint_frame);
        cam_tmp.drawLine(i_single_nail_left,i_single_nail_top+i_single_nail_height,i_single_nail_left,i_single_nail_top,m_paint_frame);

        canvas.drawBitmap(bmp_draw, 0,0,null);
        cam_tmp = null;
    }
}
