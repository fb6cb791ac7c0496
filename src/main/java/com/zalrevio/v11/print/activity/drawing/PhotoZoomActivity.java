/*
 * Shows an image file named by the "uri" extra in a crop view and returns a cropped copy to the
 * caller. onCreate checks that the file exists. initData then scales the image to the screen,
 * turns it by the stored rotation and hands it to the crop view. onEdit opens the colour or
 * rotation editor, and onActivityResult stores the new path or angle in pathName or rotation
 * before calling initData again, so those two fields carry the state between steps. onDone crops
 * the image, resizes it to 320x480 on white, writes cache.bmp plus a timestamped copy, and returns
 * the cache path with RESULT_OK.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.view.CropImageView;

import java.util.Date;

public class PhotoZoomActivity extends BastActivity {

    private Context context;
    private CropImageView mView;
    private static final int COLOUR_MODULATION_REQUEST = 1;
    private static final int ROTATION_REQUEST = 2;
    private static final int CHARACTER_REQUEST = 3;
    String pathName = "";
    /**
     * Starts at 360, a full turn that leaves the image upright; RotationActivity maps this value
     * to seek bar progress 180.
     */
    int rotation = 360;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This default is overwritten a few lines later by the intent extra, so the existence
        // check always tests the caller's path.
        pathName = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM + "/cache.png";
        setContentView(R.layout.activity_photo_zoom);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        pathName = getIntent().getStringExtra("uri");
        if (FileMassege.fileIsExists(pathName)) {
            initData();
        }else{
            Toast.makeText(context, Language.Text("图片不存在",context), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void initView() {
        mView = findViewById(R.id.cropimage);
    }

    public void initData() {
        Bitmap mBitmap = ImageUtil.loadResBitmap(context, pathName);
        if (mBitmap != null) {

            double w = mBitmap.getWidth();
            double h = mBitmap.getHeight();
            double screen_W = ScreenUtils.getScreenWidth(this);
            double screen_H = ScreenUtils.getScreenHeight(this);
            // HW is the height once the width is scaled to the screen width; a 1000x2000 bitmap on
            // a 1080-wide screen gives 2160.
            double HW = h / (w / screen_W);
            // Above 4000, the bitmap is scaled to the screen height instead, keeping its
            // proportions.
            if (HW > 4000) {
                HW = screen_H;
                screen_W = w / (h / screen_H);
            }
            // Scaling happens before rotating, so at 90 or 270 degrees the drawable has its sides
            // swapped relative to the sizes computed above.
            Bitmap mBit = rotaingImageView(rotation, ImageUtil.zoomBitmap(mBitmap, (int)screen_W, (int)HW));
            BitmapDrawable drawable = new BitmapDrawable(mBit);
            mView.setDrawable(drawable, 320, 480);
        } else {
            Toast.makeText(context, "is null", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onFinish(View view) {
        finish();
    }

    public void onDone(View view) {
        Bitmap mBitmap = mView.getCropImage();
        // If the crop view returns null, nothing is saved and the activity stays open.
        if (mBitmap != null) {
            String dir = FileMassege.getFilesDir();
            String dcim = Constants.V11NAIL + Constants.DCIM;
            // The crop is forced to 320x480 and flattened onto white, so transparent areas are
            // white in both saved files.
            mBitmap = drawBg4Bitmap(Color.WHITE, ImageUtil.zoomBitmap(mBitmap, 320, 480));
            ImageUtil.makeRootDirectory(dir + dcim);
            // Both files hold the same bitmap. cache.bmp is overwritten on every run and is what
            // the caller receives, while the TjCutChart copy gets a millisecond timestamp name and
            // is passed to the media scanner.
            ImageUtil.saveBmp(dir + dcim + "/cache.bmp", mBitmap);
            ImageUtil.makeRootDirectory(dir + "/TjCutChart");
            String cutChartName = "cut_" + new Date().getTime() + ".png";
            ImageUtil.saveBmp(dir + "/TjCutChart/" + cutChartName, mBitmap);
            scanFile(context, dir + "/TjCutChart/" + cutChartName);
            String uri = dir + dcim + "/cache.bmp";
            Intent intent = new Intent();
            intent.putExtra("uri", uri);
            setResult(RESULT_OK, intent);
            finish();

        }
    }

    /**
     * Asks the media scanner to index one file with no MIME type hint; the completion callback
     * does nothing, and any exception is printed rather than thrown.
     */
    public void scanFile(Context context, String filePath) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both editors receive the current path and rotation; a view with neither id starts nothing.
     */
    public void onEdit(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.colour_modulation_ib) {
            intent.putExtra("uri", pathName);
            intent.putExtra("rotation", rotation);
            StartFunction.startActivityForResult((Activity) context, intent, "ColourModulationActivity", COLOUR_MODULATION_REQUEST);
        }
        if (v.getId() == R.id.rotation_ib) {
            intent.putExtra("uri", pathName);
            intent.putExtra("rotation", rotation);
            StartFunction.startActivityForResult((Activity) context, intent, "RotationActivity", ROTATION_REQUEST);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the editing activities report success with RESULT_FIRST_USER
        if (resultCode != RESULT_FIRST_USER) {
            return;
        }
        switch (requestCode) {
            case COLOUR_MODULATION_REQUEST:
                // The colour editor returns a file path that replaces the image used by later
                // rotations and crops.
                pathName = data.getStringExtra("uri");
                initData();
                break;
            case ROTATION_REQUEST:
                // A missing extra yields 0. A single subtraction brings 360 down to 0, the same
                // orientation, and values below 360 pass unchanged.
                rotation = data.getIntExtra("rotation", 0);
                if (rotation >= 360) {

                    rotation = rotation - 360;
                }
                initData();
                break;
            case CHARACTER_REQUEST:

                break;
        }
    }

    /**
     * Returns a new ARGB_8888 copy in which each red, green and blue channel c becomes
     * c*0.9921875+42 and alpha is kept. For example, 0 becomes 42, and 255 becomes 295, which the
     * filter clamps to 255. The concatenated identity matrix changes nothing.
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
    /**
     * Returns a new filtered bitmap rotated by angle degrees and sized to the rotated bounds; if
     * creation throws, the input bitmap is returned unchanged.
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        try {
            Matrix matrix = new Matrix();;
            matrix.postRotate(angle);
            // 创建新的图片
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return resizedBitmap;
        } catch (Exception e) {
            return bitmap;
        }

    }

    /**
     * 透明bitmap使用
     */
    public static Bitmap drawBg4Bitmap(int color,Bitmap orginBitmap) {

        // Fills a new bitmap of the same size and config with color, then draws the original over
        // it, so transparent pixels end up showing that color.
        Paint paint = new Paint();
        paint.setColor(color);

        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);

        return bitmap;
    }
}
