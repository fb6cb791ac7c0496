/*
 * Lets the user shape a selection over a 3:4 preview. The selection is a rectangle with a centre
 * point, four edges and four inner corner points, and touch moves each of them. onTouchEvent picks
 * which part a press hits from where it lands, and each move event then shifts that part within
 * limits and asks for a redraw. onDraw paints red handles and a dashed outline on the view, then
 * renders a black bitmap the size of the rectangle holding a white shape whose rounded corners
 * follow the corner points. It passes that bitmap, with the rectangle's top-left, to the
 * DrawViewInterface. Init has to place the rectangle first.
 */
package com.zalrevio.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalrevio.print_sdk.R;
import com.zalrevio.sdk.interfaces.DrawViewInterface;

/**
 * 用户根据自己手型放大缩小选定区域，程序会根据手型放大或缩小视图。
 *
 */
public class DrawView extends View {
    /**
     * Rectangle edges in view pixels. Edge drags keep top and left above radius*8, keep bottom and
     * right below the measured size minus radius*8, and never let an edge cross the centre.
     */
    private int top, botton, left, right;
    /**
     * The centre moves only with a whole-region drag, so edge drags can never pass it. event_x and
     * event_y hold the last touch point, which is the base for the next move delta.
     */
    private int centre_x, centre_y, event_x, event_y;
    private DrawViewInterface interfaces;
    /**
     * Measured size, set in onMeasure. The bottom and right drag limits come from these, so they
     * stay at 100 until the view is first measured.
     */
    int camera_with = 100, camera_height = 100;
    /**
     * Chosen on ACTION_DOWN and kept until the next press. The value 0 matches no branch in the
     * move handler, so nothing moves.
     */
    private int type = 0;//0无,1左上,2上,3右上,4左,5区域,6右,7左下,8下,9右下
    /**
     * Inner corner points, numbered clockwise from top-left (1 top-left, 2 top-right, 3
     * bottom-right, 4 bottom-left). Each stays between its rectangle corner and the centre, and an
     * edge drag that passes one pulls it along.
     */
    private int corner_1_x, corner_1_y, corner_2_x, corner_2_y, corner_3_x, corner_3_y, corner_4_x, corner_4_y;
    /**
     * Cleared while onDraw runs and set again at its end. The move handlers request a redraw only
     * while it is set.
     */
    private boolean isDrawComplete = true;
    /**
     * Dot size, and also the unit for the handle offsets and for the radius*8 margin from the view
     * border.
     */
    int radius= (int) getResources().getDimension(R.dimen.dimens_3dp);
    int StrokeWidth= (int) getResources().getDimension(R.dimen.dimens_1dp);

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawViewInterface(DrawViewInterface interfaces) {
        this.interfaces = interfaces;
    }

    /**
     * Places the rectangle at (x, y) with the given width and height, puts the centre in its
     * middle and puts each corner point on its own rectangle corner. Example: Init(200, 300, 50,
     * 100) gives left 50, right 250, top 100, bottom 400 and centre (150, 250). With the corner
     * points on the corners the arcs in the DrawCorner methods have zero size, so only their
     * rectangles draw and the bitmap comes out all white.
     */
    public void Init(float with, float height, float x, float y) {
        centre_x = (int) (x + with / 2f);
        centre_y = (int) (y + height / 2f);
        top = (int) y;
        botton = (int) (y + height);
        left = (int) x;
        right = (int) (x + with);
        corner_1_x = left;
        corner_1_y = top;
        corner_2_x = right;
        corner_2_y = top;
        corner_3_x = right;
        corner_3_y = botton;
        corner_4_x = left;
        corner_4_y = botton;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isDrawComplete = false;
        DrawDot(canvas, centre_x, centre_y, left, top, right, botton);
        DrawDot2(canvas, corner_1_x, corner_1_y, corner_2_x, corner_2_y, corner_3_x, corner_3_y, corner_4_x, corner_4_y);
        // Bitmap.createBitmap rejects a zero or negative size, so the bitmap is built only when
        // both sides are positive; otherwise the callback gets nothing for this frame.
        if (right - left > 0 && botton - top > 0) {
            Bitmap bmp = Bitmap.createBitmap((int) (right - left), (int) (botton - top), Bitmap.Config.RGB_565);
            Canvas bmpCanvas = new Canvas(bmp);
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.BLACK);
            // Black covers the whole bitmap first, so any area the white quadrant shapes leave out
            // stays black.
            bmpCanvas.drawRect(0, 0, right - left, botton - top, p);
            // Coordinates are shifted by left and top into bitmap space. The fourth argument
            // carries the quadrant's horizontal outer edge (a y value) and the fifth its vertical
            // outer edge (an x value), so DrawCorner1 gets top 0 and left 0 while DrawCorner3 gets
            // the bottom and the right.
            DrawCorner1(bmpCanvas, centre_x - left, centre_y - top, 0, 0, corner_1_x - left, corner_1_y - top);
            DrawCorner2(bmpCanvas, centre_x - left, centre_y - top, 0, right - left, corner_2_x - left, corner_2_y - top);
            DrawCorner3(bmpCanvas, centre_x - left, centre_y - top, botton - top, right - left, corner_3_x - left, corner_3_y - top);
            DrawCorner4(bmpCanvas, centre_x - left, centre_y - top, botton - top, 0, corner_4_x - left, corner_4_y - top);
            if (interfaces != null) {
                // A new bitmap is sent on every draw, together with the view position of its
                // top-left pixel.
                interfaces.UpdataUI(bmp, (int) left, (int) top);
            }
        }
        isDrawComplete = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int with_mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified size counts as 100 pixels.
        if (with_mode == MeasureSpec.UNSPECIFIED) {
            width = 100;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = 100;
        }
        // Fits the largest 3:4 (width:height) box into the space. Example: 1080 by 1200 gives h =
        // 1440, which is too tall, so the size becomes 900 by 1200; 900 by 1600 gives h = 1200,
        // which fits, so again 900 by 1200.
        int h = width * 4 / 3;
        if (h > height) {
            camera_with = height * 3 / 4;
            camera_height = height;
        } else {
            camera_with = width;
            camera_height = h;
        }
        setMeasuredDimension(camera_with, camera_height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so ACTION_UP, cancel and multi-pointer actions fall through
        // to the last branch and return false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Corner zones are tested first: a press beyond a corner point on both axes, such as
            // left of and above point 1, picks that corner even if it is also past an edge. Next
            // come the zones past each edge; anything else, including every press inside the
            // rectangle, drags the whole region.
            if (x < corner_1_x && y < corner_1_y) {
                type = 1;
            } else if (x > corner_2_x && y < corner_2_y) {
                type = 3;
            } else if (x > corner_3_x && y > corner_3_y) {
                type = 9;
            } else if (x < corner_4_x && y > corner_4_y) {
                type = 7;
            } else if (y < top) {
                type = 2;
            } else if (y > botton) {
                type = 8;
            } else if (x < left) {
                type = 4;
            } else if (x > right) {
                type = 6;
            } else {
                type = 5;
            }
            event_x = x;
            event_y = y;
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The delta is measured from the previous event, not from the press. event_x and
            // event_y update even when a step is refused below, so a refused step is dropped
            // rather than made up later.
            int move_x = x - event_x;
            int move_y = y - event_y;
            // A region drag is refused as a whole if any edge would come within radius*8 of the
            // view border, and then nothing moves.
            if (type == 5 && top + move_y > radius * 8 && botton + move_y < camera_height - radius * 8 && left + move_x > radius * 8 && right + move_x < camera_with - radius * 8) {
                centre_x += move_x;
                centre_y += move_y;
                top += move_y;
                botton += move_y;
                left += move_x;
                right += move_x;
                corner_1_x += move_x;
                corner_1_y += move_y;
                corner_2_x += move_x;
                corner_2_y += move_y;
                corner_3_x += move_x;
                corner_3_y += move_y;
                corner_4_x += move_x;
                corner_4_y += move_y;
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 1 && corner_1_x + move_x < centre_x && corner_1_x + move_x > left && corner_1_y + move_y > top && corner_1_y + move_y < centre_y) {
                corner_1_x += move_x;
                corner_1_y += move_y;
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 2 && top + move_y > radius * 8 && top + move_y < centre_y) {
                top += move_y;
                if (top > corner_1_y) {
                    corner_1_y = top;
                }
                if (top > corner_2_y) {
                    corner_2_y = top;
                }
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 3 && corner_2_x + move_x < right && corner_2_x + move_x > centre_x && corner_2_y + move_y > top && corner_2_y + move_y < centre_y) {
                corner_2_x += move_x;
                corner_2_y += move_y;
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 4 && left + move_x > radius * 8 && left + move_x < centre_x) {
                left += move_x;
                if (left > corner_1_x) {
                    corner_1_x = left;
                }
                if (left > corner_4_x) {
                    corner_4_x = left;
                }
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 6 && right + move_x > centre_x && right + move_x < camera_with - radius * 8) {
                right += move_x;
                if (right < corner_2_x) {
                    corner_2_x = right;
                }
                if (right < corner_3_x) {
                    corner_3_x = right;
                }
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 7 && corner_4_x + move_x < centre_x && corner_4_x + move_x > left && corner_4_y + move_y > centre_y && corner_4_y + move_y < botton) {
                corner_4_x += move_x;
                corner_4_y += move_y;
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 8 && botton + move_y > centre_y && botton + move_y < camera_height - radius * 8) {
                botton += move_y;
                if (botton < corner_3_y) {
                    corner_3_y = botton;
                }
                if (botton < corner_4_y) {
                    corner_4_y = botton;
                }
                if (isDrawComplete) {
                    invalidate();
                }
            } else if (type == 9 && corner_3_x + move_x < right && corner_3_x + move_x > centre_x && corner_3_y + move_y > centre_y && corner_3_y + move_y < botton) {
                corner_3_x += move_x;
                corner_3_y += move_y;
                if (isDrawComplete) {
                    invalidate();
                }
            }
            event_x = x;
            event_y = y;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fills the top-left quadrant white with two pie slices and a rectangle that meet at the
     * corner point (TX, TY). One quarter ellipse, centred at (SX, TY), runs from the corner point
     * to the top edge at x = SX. The other, centred at (TX, SY), runs from the left edge at y = SY
     * to the corner point. The rectangle fills the space from the corner point to the centre, so
     * moving the point toward the centre rounds off the outer corner more.
     */
    private void DrawCorner1(Canvas canvas, int SX, int SY, int x, int y, int TX, int TY) {
        final Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.WHITE);
        canvas.drawArc(new RectF(TX, x, SX - TX + SX, TY - x + TY), 180, 90, true, p);
        canvas.drawRect(TX, TY, SX, SY, p);
        canvas.drawArc(new RectF(y, TY, TX + (TX - y), SY + (SY - TY)), 180, 90, true, p);
    }

    /**
     * Builds the same shape for the top-right quadrant, with slices from 270 to 360 degrees
     * centred at (SX, TY) and (TX, SY), joining the top edge, the corner point and the right edge
     * at x = y.
     */
    private void DrawCorner2(Canvas canvas, int SX, int SY, int x, int y, int TX, int TY) {
        final Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawArc(new RectF(SX - (TX - SX), x, TX, TY - x + TY), 270, 90, true, p);
        canvas.drawRect(SX, TY, TX, SY, p);
        canvas.drawArc(new RectF(TX - (y - TX), TY, y, SY + (SY - TY)), 270, 90, true, p);
    }

    /**
     * Builds the same shape for the bottom-right quadrant with 0 to 90 degree slices. Here x is
     * the bottom edge and y the right edge.
     */
    private void DrawCorner3(Canvas canvas, int SX, int SY, int x, int y, int TX, int TY) {
        final Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawArc(new RectF(SX - (TX - SX), TY - (x - TY), TX, x), 0, 90, true, p);
        canvas.drawRect(SX, SY, TX, TY, p);
        canvas.drawArc(new RectF(TX - (y - TX), SY - (TY - SY), y, TY), 0, 90, true, p);
    }

    /**
     * Builds the same shape for the bottom-left quadrant with 90 to 180 degree slices. Here x is
     * the bottom edge and y the left edge, which is 0.
     */
    private void DrawCorner4(Canvas canvas, int SX, int SY, int x, int y, int TX, int TY) {
        final Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawArc(new RectF(TX, TY - (x - TY), SX - TX + SX, x), 90, 90, true, p);
        canvas.drawRect(TX, SY, SX, TY, p);
        canvas.drawArc(new RectF(y, SY - (TY - SY), TX + (TX - y), TY), 90, 90, true, p);
    }

    /**
     * As onDraw calls it, SX and SY are the centre, TX and TY the left and top edges, and LX and
     * LY the right and bottom edges. Each edge midpoint gets a dot and a radius*4 line pointing
     * outward. The line ends on a ring of radius radius*2 centred radius*6 away, so the line's tip
     * touches the ring.
     */
    private void DrawDot(Canvas canvas, int SX, int SY, int TX, int TY, int LX, int LY) {
        final Paint p = new Paint();

        p.setColor(Color.RED);
        p.setStyle(Paint.Style.FILL);

        canvas.drawCircle(SX, TY, radius, p);
        canvas.drawCircle(SX, LY, radius, p);
        canvas.drawCircle(TX, SY, radius, p);
        canvas.drawCircle(LX, SY, radius, p);

        p.setStrokeWidth(StrokeWidth);
        p.setStyle(Paint.Style.STROKE);

        canvas.drawLine(SX, TY, SX, TY - radius * 4, p);
        canvas.drawLine(SX, LY, SX, LY + radius * 4, p);
        canvas.drawLine(TX, SY, TX - radius * 4, SY, p);
        canvas.drawLine(LX, SY, LX + radius * 4, SY, p);
        canvas.drawCircle(SX, TY - radius * 6, radius * 2, p);
        canvas.drawCircle(SX, LY + radius * 6, radius * 2, p);
        canvas.drawCircle(TX - radius * 6, SY, radius * 2, p);
        canvas.drawCircle(LX + radius * 6, SY, radius * 2, p);

        canvas.drawCircle(SX, SY, radius * 2, p);
        canvas.drawLine(SX, SY - radius * 2, SX, SY - radius * 3, p);
        canvas.drawLine(SX, SY + radius * 2, SX, SY + radius * 3, p);
        canvas.drawLine(SX - radius * 2, SY, SX - radius * 3, SY, p);
        canvas.drawLine(SX + radius * 2, SY, SX + radius * 3, SY, p);
        // Each dash and each gap is four stroke widths long.
        final float[] intervals = new float[]{StrokeWidth * 4, StrokeWidth * 4}; // 虚线的线段长度和间隔

        p.setPathEffect(new DashPathEffect(intervals, 0));
        canvas.drawRect(TX, TY, LX, LY, p);
    }

    /**
     * Marks each corner point with a dot and a diagonal line pointing away from the centre, ending
     * at a radius*2 circle set radius*5 out on both axes. The paint style stays FILL, so these
     * circles draw as solid discs.
     */
    private void DrawDot2(Canvas canvas, int OneX, int OneY, int TwoX, int TwoY, int ThreeX, int ThreeY, int FourX, int FourY) {
        final Paint p = new Paint();

        p.setColor(Color.RED);
        p.setStyle(Paint.Style.FILL);

        canvas.drawCircle(OneX, OneY, radius, p);
        canvas.drawCircle(TwoX, TwoY, radius, p);
        canvas.drawCircle(ThreeX, ThreeY, radius, p);
        canvas.drawCircle(FourX, FourY, radius, p);

        p.setStrokeWidth(StrokeWidth);

        canvas.drawLine(OneX, OneY, OneX - radius * 4, OneY - radius * 4, p);
        canvas.drawCircle(OneX - radius * 5, OneY - radius * 5, radius * 2, p);

        canvas.drawLine(TwoX, TwoY, TwoX + radius * 4, TwoY - radius * 4, p);
        canvas.drawCircle(TwoX + radius * 5, TwoY - radius * 5, radius * 2, p);

        canvas.drawLine(ThreeX, ThreeY, ThreeX + radius * 4, ThreeY + radius * 4, p);
        canvas.drawCircle(ThreeX + radius * 5, ThreeY + radius * 5, radius * 2, p);

        canvas.drawLine(FourX, FourY, FourX - radius * 4, FourY + radius * 4, p);
        canvas.drawCircle(FourX - radius * 5, FourY + radius * 5, radius * 2, p);
    }
}
