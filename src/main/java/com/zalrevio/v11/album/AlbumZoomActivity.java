/*
 * Shows a picture chosen by path or URI in an AlbumZoomView and lets the user tune its brightness,
 * contrast, saturation and rotation with seek bars, only one of which is visible at a time. The
 * "uri" and "requestcode" extras are read before initView, because initView loads the bitmap from
 * that path. On Done, the edited bitmap is sized and put on a white background, saved to the
 * gallery unless it came from the app's Diy folder, and written to cache.bmp. That path goes back
 * in the result intent, and the print screen is also opened for request codes 100 and 101.
 */
package com.zalrevio.v11.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.FileUtil;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.print.activity.drawing.PhotoZoomActivity;
import com.zalrevio.v11.skin.Skin;

import java.io.IOException;
import java.util.Date;

public class AlbumZoomActivity extends BastActivity {
    private Context context;

    private ImageView brightness_ib, contrast_ib, saturation_ib,rotation_ib;
    private SeekBar SaturationseekBar = null;
    private SeekBar BrightnessseekBar = null;
    private SeekBar ContrastseekBar = null;
    private SeekBar rotationbar = null;
    private int request_code =0;
    /**
     * Last value of the rotation bar, starting at its midpoint of 90; the listener uses it to turn
     * each new absolute position into a relative turn.
     */
    private int rotation_progress=90;

    private Bitmap srcBitmap;
    private String srcBmpPath, pathName;

    private AlbumZoomView image_tv;



    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_album_zoom);
        this.context = this;

        setUIMode(UIMode.IMMERSIVE);
        pathName = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM + "/cache.png";

        Intent intent = getIntent();
        srcBmpPath = intent.getStringExtra("uri");
        request_code = intent.getIntExtra("requestcode",0) ;

        Language.Text(this, (TextView)findViewById(R.id.done_b), (TextView) findViewById(R.id.title_tv));

        initView();
        // Opens on the brightness tool.
        ChangeView(R.id.brightness_ib);
    }

    private void initView() {
        brightness_ib = (ImageView) findViewById(R.id.brightness_ib);
        contrast_ib = (ImageView) findViewById(R.id.contrast_ib);
        saturation_ib = (ImageView) findViewById(R.id.saturation_ib);
        rotation_ib = (ImageView) findViewById(R.id.rotation_ib);

        SaturationseekBar = (SeekBar) findViewById(R.id.Saturationseekbar);
        BrightnessseekBar = (SeekBar) findViewById(R.id.Brightnessseekbar);
        ContrastseekBar = (SeekBar) findViewById(R.id.Contrastseekbar);
        rotationbar = (SeekBar) findViewById(R.id.rotationbar);

        brightness_ib.setBackgroundResource(Skin.C(context, R.mipmap.brightness_off));
        contrast_ib.setBackgroundResource(Skin.C(context, R.mipmap.contrast_off));
        saturation_ib.setBackgroundResource(Skin.C(context, R.mipmap.saturation_off));

        SaturationseekBar.setOnSeekBarChangeListener(new SeekBarChange());
        BrightnessseekBar.setOnSeekBarChangeListener(new SeekBarChange());
        ContrastseekBar.setOnSeekBarChangeListener(new SeekBarChange());
        rotationbar.setOnSeekBarChangeListener(new SeekBarChange());

        image_tv = (AlbumZoomView) findViewById(R.id.image_tv);
        // Three kinds of source are handled: content URIs go through the MediaStore resolver, file
        // URIs are stripped to their path, and anything else is decoded as a plain file path.
        if (srcBmpPath.startsWith("content://")) {
            try {
                srcBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                        Uri.parse(srcBmpPath));
            } catch (IOException e) {
                // A failed read leaves no bitmap, so the view is never given an image.
                srcBitmap = null;
            }
        } else if (srcBmpPath.startsWith("file://")) {
            srcBitmap = BitmapFactory.decodeFile(Uri.parse(srcBmpPath).getPath());
        } else {
            srcBitmap = BitmapFactory.decodeFile(srcBmpPath);
        }

        if (srcBitmap != null) {
            image_tv.setImage(srcBitmap);
        }
    }

    /**
     * Closes without setting a result.
     */
    public void onFinish(View v) {
        finish();
    }

    public void onDone(View v) {

        // Nothing is saved or returned while the view has no bitmap.
        Bitmap past = image_tv.getBmp();
        if(past!=null) {
            /* 保存照片 */
            String path = FileMassege.getFilesDir();
            String path1 = Constants.V11NAIL + Constants.DCIM;

            /* 合成背景圖 */
            Bitmap pastBmp = PhotoZoomActivity.drawBg4Bitmap(Color.WHITE, ImageUtil.zoomBitmap(past, 320, 480));

            String folderName = AppUtils.getAppName(this) + "Diy";
            // 如果不是Diy底圖, 就將圖片儲存至相簿
            if (!srcBmpPath.contains(folderName)) {
                String fileName = "diy_" + new Date().getTime() + ".jpg";
                FileUtil.saveImageToGallery(this, pastBmp, folderName, fileName);
            }

            // The cache folder is created first so that saveBmp has a folder to write into.
            ImageUtil.makeRootDirectory(path + path1);
            ImageUtil.saveBmp(path + path1 + "/cache.bmp", pastBmp);

            String cache = path + path1 + "/cache.bmp";

            Intent intent = new Intent();
            intent.putExtra("uri", cache);
            intent.putExtra("diycall", 1);
            setResult(RESULT_OK, intent);

            // For request codes 100 and 101, the same intent, holding the cache path and diycall
            // set to 1, also starts PrintNewActivity. With any code the screen finishes, which
            // hands the result back to the caller.
            if ((request_code==100) || (request_code==101)){
                StartFunction.startActivity(this,intent,"PrintNewActivity");
                finish();
            }else finish();

        }
    }

    public void onEdit(View v) {
        ChangeView(v.getId());
    }

    /**
     * Hides every bar and sets every icon to off, then turns on only the tool whose id matches.
     * Any other id leaves all four bars hidden.
     */
    public void ChangeView(int id) {
        SaturationseekBar.setVisibility(View.GONE);
        BrightnessseekBar.setVisibility(View.GONE);
        ContrastseekBar.setVisibility(View.GONE);
        rotationbar.setVisibility(View.GONE);

        brightness_ib.setBackgroundResource(Skin.C(context, R.mipmap.brightness_off));
        contrast_ib.setBackgroundResource(Skin.C(context, R.mipmap.contrast_off));
        saturation_ib.setBackgroundResource(Skin.C(context, R.mipmap.saturation_off));
        rotation_ib.setBackgroundResource(Skin.C(context, R.mipmap.rotation_off));
        if (id == R.id.brightness_ib) {
            brightness_ib.setBackgroundResource(Skin.C(context, R.mipmap.brightness_on));
            BrightnessseekBar.setVisibility(View.VISIBLE);
        }
        if (id == R.id.contrast_ib) {
            contrast_ib.setBackgroundResource(Skin.C(context, R.mipmap.contrast_on));
            ContrastseekBar.setVisibility(View.VISIBLE);
        }
        if (id == R.id.saturation_ib) {
            saturation_ib.setBackgroundResource(Skin.C(context, R.mipmap.saturation_on));
            SaturationseekBar.setVisibility(View.VISIBLE);
        }
        if (id == R.id.rotation_ib) {
            rotation_ib.setBackgroundResource(Skin.C(context,R.mipmap.rotation));
            rotationbar.setVisibility(View.VISIBLE);
            // rotation_progress is reset before setProgress. If the bar was left at 120,
            // setProgress(90) makes the listener report 90, and the turn passed on is 90 - 90 = 0,
            // so opening the tool does not rotate the picture.
            rotation_progress=90;
            rotationbar.setProgress(90);
        }
    }

    /**
     * Asks the media scanner to index one file so it appears in gallery apps. The completion
     * callback does nothing, and any exception is only printed.
     */
    public void scanFile(Context context, String filePath) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each bar gets its own instance, and the bar's id chooses which view setter to call.
     * Saturation, brightness and contrast pass the bar's absolute value.
     */
    public class SeekBarChange implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getId() == R.id.Saturationseekbar) {
                image_tv.setSaturation_progress(progress);
            }
            if (seekBar.getId() == R.id.Brightnessseekbar) {
                image_tv.setBrightness_progress(progress);
            }
            if (seekBar.getId() == R.id.Contrastseekbar) {
                image_tv.setContrast_progress(progress);
            }
            if (seekBar.getId() == R.id.rotationbar) {
                // Rotation passes the change since the last value instead. Moving from 90 to 100
                // sends 90 - 100 = -10, then stores 100, so the next move is measured from there.
                image_tv.setRotation_progress(rotation_progress-progress);
                rotation_progress=progress;
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
