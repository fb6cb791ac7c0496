/*
 * Lets the user choose a rotation angle for an image with a seek bar and returns it to the caller.
 * init loads the file from the "uri" extra, fits it into the screen minus a 100dp strip, and sets
 * the bar from the "rotation" extra. Each bar change rotates the view and resizes it so the
 * rotated bounding box from CalcRotatedSize fits the screen. w, h, screen_W and screen_H are
 * filled in init before setProgress is called, and every later progress change reads them. onDone
 * returns the angle with RESULT_FIRST_USER.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;

public class RotationActivity extends BastActivity implements SeekBar.OnSeekBarChangeListener{

    private Context context;
    private SeekBar rotation_sb;
    private ImageView rotation_iv;
    private String pathName = "";
    private Bitmap mBitmap;
    /**
     * w and h hold the display size after fitting, not the bitmap's pixel size.
     */
    int w = 0;
    int h = 0;
    int screen_W = 0;
    int screen_H = 0;
    int rotation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_rotation);
        setUIMode(UIMode.IMMERSIVE);
        init();

    }

    private void init(){
        rotation_iv = findViewById(R.id.rotation_iv);
        rotation_sb = findViewById(R.id.rotation_sb);
        rotation_sb.setOnSeekBarChangeListener(this);
        pathName = getIntent().getStringExtra("uri");
        Bitmap mBitmap1 = ImageUtil.loadResBitmap(context, pathName);
        w = mBitmap1.getWidth();
        h = mBitmap1.getHeight();
        screen_W = ScreenUtils.getScreenWidth(this);
        screen_H = (int) (ScreenUtils.getScreenHeight(this) - this.getResources().getDimension(R.dimen.dimens_100dp));
        int scaling = 1;
        // Fits to the screen width if the height scaled to that width still fits; otherwise fits
        // to the height. With a 1080x1650 area, a 1000x2000 bitmap would be 2160 high, so it is
        // fitted to 825x1650.
        if((h*screen_W/w)<screen_H){
                h = h*screen_W/w;

            w = screen_W;

        }else {
            w = w*screen_H/h;
            h = screen_H;

        }
        // scaling is 2 when the display width equals the screen width (1080/1080+1) and 1
        // otherwise (825/1080+1). It shrinks only the bitmap's pixels, while the view keeps the
        // size w x h.
        scaling = (w/screen_W) + 1;
        mBitmap = ImageUtil.zoomBitmap(mBitmap1, mBitmap1.getWidth()/scaling, mBitmap1.getHeight()/scaling);
        rotation_iv.setImageBitmap(mBitmap);
        WidgetController.setRelativeLayoutViewWH(rotation_iv , w ,h);
        rotation = getIntent().getIntExtra("rotation",0);
        // This is the inverse of the mapping in onProgressChanged, so the bar comes back at the
        // same angle: 360 becomes progress 180 and 90 becomes 270. If the progress changes, the
        // listener runs and applies the rotation and size.
        int tmp = rotation;
        if(tmp>180) {
            tmp = tmp - 180;
        } else {
            tmp = tmp + 180;
        }
        rotation_sb.setProgress(tmp);

    }

    public void onFinish(View view){
        finish();
    }

    public void  onDone(View view){
        Intent intent = new Intent();
        intent.putExtra("rotation",rotation);
        // PhotoZoomActivity acts only on RESULT_FIRST_USER; leaving through onFinish sets no
        // result, so the angle is discarded.
        setResult(RESULT_FIRST_USER,intent);
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 180 gives 360, the upright position, and progress 270 gives 90. The view turns
        // about its centre, and the size computed below starts from the unrotated w and h.
        if(progress >180){
            rotation = progress - 180;
        }else{
            rotation = progress + 180;
        }
        rotation_iv.setRotation(rotation);
        Bundle  bundle = CalcRotatedSize(w , h , rotation);
        int tmpW = bundle.getInt("w");
        int tmpH = bundle.getInt("h");
        int persent = 0;
        // Scales the view so the rotated bounding box fits along the side that overflows more in
        // proportion. For example, 825x1650 at 90 degrees has a 1650x825 box, width overflows, and
        // persent = 1080*100/1650 = 65.
        if((long) tmpW * screen_H > (long) tmpH * screen_W){
            persent = screen_W * 100 / tmpW;
        }else{
            persent = screen_H * 100 / tmpH;
        }
        // The unrotated size is scaled by the same whole percent so that the rotated view's box
        // fits; integer division drops fractions, e.g. 825*65/100 = 536.
        int newH =  h * persent / 100;
        int newW =  w * persent / 100;
        WidgetController.setRelativeLayoutViewWH(rotation_iv , newW ,newH);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returns the bounding box of a w x h rectangle turned by angle degrees, under the keys "w"
     * and "h". Whole quarter turns are removed, and an odd count swaps the sides: 360 leaves
     * 825x1650 as is, and 90 gives 1650x825. The remaining angle below 90 then grows each side by
     * twice a projected corner offset.
     */
    public Bundle CalcRotatedSize(int w, int h, int angle)
    {
        if (angle >= 90)
        {
            if(angle/90%2 == 1)
            {
                int temp = w;
                w  = h;
                h   = temp;
            }

            angle %= 90;
        }

        double r = Math.sqrt(w * w + h * h) / 2d;
        // len is the chord a corner travels around the centre; for a 100x100 square at 45 degrees,
        // r = 70.71 and len = 54.12.
        double len = 2d * Math.sin(Math.toRadians(angle) / 2d) * r;
        double angle_alpha = (Math.PI - Math.toRadians(angle)) / 2d;
        double angle_dalta_width = Math.atan((double)h / w);
        double angle_dalta_height = Math.atan((double)w / h);

        // For that square, both offsets are cos(67.5°) * 54.12 = 20.71, truncated to 20, so the
        // box is 140x140 against an exact 141.4.
        int len_dalta_width = (int)(len * Math.cos( Math.PI - angle_alpha - angle_dalta_width));
        int len_dalta_height = (int)(len * Math.cos( Math.PI - angle_alpha - angle_dalta_height));
        int des_w = w + len_dalta_width * 2;
        int des_h = h + len_dalta_height * 2;
        Bundle bundle = new Bundle();
        bundle.putInt("w" , des_w);
        bundle.putInt("h" , des_h);
        return bundle;
    }


    /**
     * Returns a new ARGB_8888 bitmap in which each colour channel c becomes c*0.9921875+42,
     * clamped to 255, with alpha unchanged; the identity matrix added after it has no effect.
     */
    public Bitmap Allseek(Bitmap bitmap) {
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix colorMatrix1 = new ColorMatrix();
        float sat = 42;
        float deg = 0.9921875f;
        colorMatrix1.set(new float[]{
                deg, 0, 0, 0, sat,
                0, deg, 0, 0, sat,
                0, 0, deg, 0, sat,
                0, 0, 0, 1, 0});
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.postConcat(colorMatrix1);
        colorMatrix.postConcat(new ColorMatrix());
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return ret;
    }

}
