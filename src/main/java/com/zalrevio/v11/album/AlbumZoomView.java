/*
 * Shows a bitmap through one shared Matrix inside a centred crop frame, with a translucent white
 * mask outside the frame and a black outline around it. One finger drags the image, and two
 * fingers either zoom or rotate it, chosen from how they first move; setRotation_progress also
 * rotates it. Each change is applied to the matrix as a step on top of what is already there.
 * setImage clears the matrix and sets scale to -1, so the next Draw fits the image width to the
 * frame. The colour setters put a filter on the bitmap paint. getBmp renders the same picture
 * offscreen and cuts out the frame.
 */
package com.zalrevio.v11.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AlbumZoomView extends View {

    /**
     * Last position of pointer 0, with the X2/Y2 fields holding pointer 1; each applied move
     * measures its change against these and then overwrites them, so every move adds only its own
     * step to the matrix.
     */
    private float eventX, eventX2;// 用于手指移动事件的x变量
    private float eventY, eventY2;// 用于手指移动事件的Y变量
    /**
     * Builds up every drag, zoom and rotation; only setImage resets it.
     */
    private Matrix matrix = new Matrix();// 用于图片移动及缩放的矩阵
    private Paint paint = new Paint();
    /**
     * True only from ACTION_DOWN until a second finger lands or the finger lifts; after a
     * two-finger gesture it stays false until a new ACTION_DOWN.
     */
    boolean mCanDrag;
    /**
     * -1 marks "not yet laid out", and Draw sets up the frame and the initial fit only while it
     * holds. Once a pinch starts it holds the last pinch ratio until setImage resets it to -1.
     */
    private float scale = -1;// 缩放比例
    /**
     * dx and dy hold the initial image offset in Draw and the per-move drag change in
     * onTouchEvent.
     */
    private float dx = 0;// 在x方向移动的距离
    private float dy = 0;// 在y方向移动的距离
    private float rotate = 0;// 旋转角度
    /**
     * Finger distance when the second finger lands, then after each zoom step, so each zoom ratio
     * is measured from the previous step.
     */
    private double curDistance;// 两个手指开始距离
    /**
     * With these defaults the saturation factor is 100 / 100 = 1.0, the brightness offset is 127 -
     * 127 = 0 and the contrast factor is (63 + 64) / 128 = 0.9921875.
     */
    private int Saturation_progress = 100;
    private int Brightness_progress = 127;
    private int Contrast_progress = 63;
    /**
     * Crop frame in view pixels, worked out once per image in Draw.
     */
    private float Rect_x,
            Rect_y,
            Rect_w,
            Rect_h;
    /**
     * Size taken from the measure spec in onMeasure, and 100 until then.
     */
    int camera_with = 100;
    int camera_height = 100;

    /**
     * Angle in degrees of the finger line at the last rotation step.
     */
    private float oldRotation = 0;
    private Bitmap bg_bmp;
    /**
     * Gesture mode: 0 is undecided, 1 is zoom and 2 is rotate; it is set back to 0 when a finger
     * goes down or up.
     */
    private int type = 0;


    public AlbumZoomView(Context context) {
        super(context);
    }

    public AlbumZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlbumZoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The matrix and scale are reset so the next Draw fits the new image again; dx and dy are left
     * as they are because Draw recomputes them.
     */
    public void setImage(Bitmap bg_bmp){

        this.bg_bmp = bg_bmp;
        matrix.reset();
        scale = -1;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bg_bmp == null) return;
        Draw(canvas);

    }

    /**
     * Needs a non-null bg_bmp, since the first call divides by its width.
     */
    private void Draw(Canvas canvas) {
        if (matrix == null) {
            matrix = new Matrix(); // 初始化矩阵



        }

        if (scale == -1) {
            // The frame is half the view wide, or narrower so that it fits the view height, and
            // 1.5 times that high. Example: a 100 x 200 view
            // gives Rect_w 50, Rect_h 75, Rect_x 25 and Rect_y 62.5.
            Rect_w = Math.min(camera_with / 2, camera_height * 2 / 3);
            Rect_h = Rect_w / 2 * 3;
            // Fits the image width to the frame width, e.g. a 200 px wide image in a 50 px frame
            // gives 0.25.
            scale = (float) (Rect_w / (float) bg_bmp.getWidth()); // 获得图片的缩放比例
            Rect_x = dx = (camera_with - Rect_w) / 2;
            Rect_y = (camera_height - Rect_h) / 2;
            // Centres the image vertically in the frame, with the gap truncated to int: Rect_y
            // 62.5, Rect_h 75 and a 400 px high image at 0.25 (100 px) give (75 - 100) / 2 =
            // -12.5, then -12, so dy is 50.5.
            dy = Rect_y + (int)((Rect_h - (float)bg_bmp.getHeight() * (float)scale)/ 2) ;
            // Scaling comes before translating, so dx and dy are in view pixels rather than image
            // pixels.
            matrix.postScale(scale, scale); // 设置缩放比例
            matrix.postTranslate(dx, dy); // 将图片按计算出来移动到正中间
        }

        if (paint == null){
            paint = new Paint();
        }
        // paint carries the colour filter from the setters, so only the bitmap is recoloured and
        // the mask and outline are not.
        canvas.drawBitmap(bg_bmp, matrix, paint);

        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.argb(120, 255, 255, 255));
        // Top, bottom, left and right bands together cover everything outside the frame and leave
        // the frame itself clear.
        canvas.drawRect(0, 0, camera_with, Rect_y, mPaint);
        canvas.drawRect(0, Rect_y + Rect_h, camera_with, camera_height, mPaint);
        canvas.drawRect(0, Rect_y, Rect_x, Rect_y + Rect_h, mPaint);
        canvas.drawRect(
                Rect_x + Rect_w,
                Rect_y,
                camera_with,
                Rect_y + Rect_h,
                mPaint);

        mPaint.setColor(Color.argb(120, 255, 255, 255));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.BLACK);
        // The outline sits one pixel outside each frame edge, so it surrounds the frame.
        canvas.drawRect(
                Rect_x - (float) 1,
                Rect_y - (float) 1,
                Rect_x + Rect_w + (float) 1,
                Rect_y + Rect_h + (float) 1,
                mPaint);


    }

    /**
     * Draws into a bitmap the size of the measured view, mask included, then crops the frame; the
     * float frame values are truncated, e.g. Rect_y 62.5 becomes 62. Called before any onDraw, it
     * also runs the first fit.
     */
    public Bitmap getBmp(){
        if (bg_bmp == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(camera_with, camera_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Draw(canvas);
        return Bitmap.createBitmap(bitmap, (int)Rect_x, (int)Rect_y, (int)Rect_w, (int)Rect_h);
    }



    /**
     * Contrast multiplies R, G and B and brightness is added to each, then saturation follows,
     * since postConcat puts each new matrix after the earlier ones. Example: contrast 127 gives
     * (127 + 64) / 128 = 1.4921875, brightness 200 adds 73, and saturation 50 gives 0.5.
     */
    public ColorMatrix setSBC() {


        float SBC = (float) ((Contrast_progress + 64) / 128.0);
        int BL = Brightness_progress - 127;

        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.set(new float[]{
                SBC, 0, 0, 0, BL, // 红色
                0, SBC, 0, 0, BL, // 绿色
                0, 0, SBC, 0, BL, // 蓝色
                0, 0, 0, 1, 0 // 透明度
        });

        ColorMatrix sMatrix = new ColorMatrix();
        sMatrix.setSaturation((float) (Saturation_progress / 100.0));
        ColorMatrix mColorMatrix = new ColorMatrix();
        mColorMatrix.postConcat(cMatrix);
        mColorMatrix.postConcat(sMatrix);
        return mColorMatrix;

    }

    /**
     * @param saturation_progress ：饱和度
     * @Description :设置饱和度
     */
    public void setSaturation_progress(int saturation_progress) {

        Saturation_progress = saturation_progress;
        // The filter is rebuilt from all three stored values, so earlier colour changes are kept.
        paint.setColorFilter(new ColorMatrixColorFilter(setSBC()));
        invalidate();

    }

    /**
     * @param brightness_progress ：亮度
     * @Description :设置亮度
     */
    public void setBrightness_progress(int brightness_progress) {


        Brightness_progress = brightness_progress;
        paint.setColorFilter(new ColorMatrixColorFilter(setSBC()));
        invalidate();

    }

    /**
     * @param contrast_progress ：对比度
     * @Description :设置对比度
     */
    public void setContrast_progress(int contrast_progress) {

        Contrast_progress = contrast_progress;
        paint.setColorFilter(new ColorMatrixColorFilter(setSBC()));
        invalidate();

    }

    /**
     * @param rotation_progress ：角度
     * @Description :设置角度
     */
    public void setRotation_progress(int rotation_progress) {
        // Adds this angle to the current rotation about the view centre instead of setting an
        // absolute angle; two calls with 10 turn the image 20 degrees.
        matrix.postRotate(rotation_progress, camera_with / 2, camera_height / 2);
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSpeMode = MeasureSpec.getMode(heightMeasureSpec);// 高的测量模式
        int heightSpeSize = MeasureSpec.getSize(heightMeasureSpec);// 高
        if (heightSpeMode == MeasureSpec.UNSPECIFIED) {
            heightSpeSize = 100;
        }

        int widthSpeMode = MeasureSpec.getMode(widthMeasureSpec);// 宽的测量模式
        int widthSpeSize = MeasureSpec.getSize(widthMeasureSpec);// 宽

        if (widthSpeMode == MeasureSpec.UNSPECIFIED) {
            widthSpeSize = 100;
        }

        // The frame is computed from these only when scale is -1, so a later remeasure does not
        // move it until setImage is called.
        camera_with = widthSpeSize;
        camera_height = heightSpeSize;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, since the method returns true on all paths.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                mCanDrag = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // 获取手指在屏幕上的坐标
                eventX = event.getX();
                eventY = event.getY();
                mCanDrag = true;

                break;
            //多点触摸
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Starting positions and distance are taken only when exactly two fingers are
                // down; any extra finger still turns dragging off.
                if (event.getPointerCount() == 2) {
                    oldRotation = rotation(event);
                    // 第一个手指的坐标
                    eventX = event.getX(0);
                    eventY = event.getY(0);
                    // 第二个手指的坐标
                    eventX2 = event.getX(1);
                    eventY2 = event.getY(1);
                    curDistance = Math.sqrt((eventX - eventX2)
                            * (eventX - eventX2) + (eventY - eventY2)
                            * (eventY - eventY2));
                    type = 0;
                }
                mCanDrag = false;
            }
            break;
            case MotionEvent.ACTION_POINTER_UP:
                type = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCanDrag) {//一指拖动
                    // The change is the new position minus the last one, e.g. from (10,10) to
                    // (14,7) it gives dx 4 and dy -3.
                    dx = -(eventX - event.getX());
                    dy = -(eventY - event.getY());

                    // 重新给eventX, eventY赋值

                    eventX = event.getX();
                    eventY = event.getY();
                    matrix.postTranslate(dx, dy); // 移动图片
                    invalidate();
                    return true;
                }
                if (event.getPointerCount() == 2) {
                    // tempX and tempX2 are the current horizontal and vertical finger spread,
                    // while tempY and tempY2 are the stored spread; temp is the current finger
                    // distance.
                    float tempX = Math.abs(event.getX(0) - event.getX(1));
                    float tempY = Math.abs(eventX - eventX2);
                    float tempX2 = Math.abs(event.getY(0) - event.getY(1));
                    float tempY2 = Math.abs(eventY - eventY2);
                    float tempX_ = tempX - tempY;
                    float tempY_ = tempX2 - tempY2;
                    double temp = Math.sqrt(tempX * tempX + tempX2 * tempX2);
                    // While undecided, the angles of the stored and current spread are compared;
                    // because absolute values are used, each angle lies from 0 to 90. A spread
                    // going from (100,0) to (100,20) gives about 11.3 degrees, which means rotate;
                    // otherwise a distance change over 20 px, e.g. from 100 to 125, means zoom.
                    if (type <= 0) {
                        // The fingers have not moved apart or together, so the mode stays
                        // undecided.
                        if (tempX_ == 0 && tempY_ == 0) {
                            type = 0;
                            break;
                        }
                        double last_temp = curDistance;
                        double newRotation = Math.toDegrees(Math.atan2(tempX2,
                                tempX));
                        double oldRotation = Math.toDegrees(Math.atan2(tempY2,
                                tempY));
                        double degrees = newRotation - oldRotation;
                        if (degrees >= 10 || degrees <= -10) {
                            type = 2;
                            this.oldRotation = rotation(event);
                        } else {
                            double scale = temp - last_temp;
                            if (scale > 20 || scale < -20) {
                                type = 1;
                                eventX = event.getX(0);
                                eventY = event.getY(0);
                                eventX2 = event.getX(1);
                                eventY2 = event.getY(1);
                            }
                        }
                    }

                    // Once chosen, the mode holds until the next finger down or up.
                    if (type > 0) {
                        switch (type) {
                            case 1:
                                // The ratio is measured from the last step, e.g. 125 / 100 = 1.25.
                                // The following shift of -(w*s - w)/2 keeps the view centre still:
                                // width 100 gives -12.5, and 50 * 1.25 - 12.5 = 50.
                                scale = (float) (temp / curDistance);
                                curDistance = temp;// 重新给curDistance（两个手指的距离）赋值
                                int camera_with = this.camera_with;
                                int camera_height = this.camera_height;
                                matrix.postScale(scale, scale);
                                matrix.postTranslate(
                                        -((camera_with * scale - camera_with) / 2),
                                        -((camera_height * scale - camera_height) / 2));
                                invalidate();
                            // Case 1 falls through to default, which only breaks, so case 2 does
                            // not run after a zoom.
                            default:
                                break;
                            case 2:
                                // Only the change since the last step is rotated, and oldRotation
                                // moves forward by the same amount.
                                rotate = rotation(event) - oldRotation;
                                oldRotation = oldRotation + rotate;
                                matrix.postRotate(rotate, this.camera_with / 2, this.camera_height / 2);
                                invalidate();
                                break;
                        }
                        eventX = event.getX(0);
                        eventY = event.getY(0);
                        eventX2 = event.getX(1);
                        eventY2 = event.getY(1);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; needs at least
     * two pointers in the event.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

}
