/*
 * Loads one image file off the UI thread through BmpResourceAsyncTask.onCreateIco and shows it in
 * an ImageView, scaled to width w with its aspect ratio kept. doInBackground returns a string code
 * that guides onPostExecute. "1" means a null path, "2" means a second parameter was passed and
 * the image is framed on a directory background, and "0" means the plain image, optionally
 * mirrored. The bitmap is written to a field in the background and read later on the UI thread.
 */
package com.zalrevio.v11.print.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.skin.Skin;

public class ImageAsyncTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private ImageView iv;
    int w;
    Bitmap bmp = null;
    /**
     * The value -1 means no mirroring; only the four-argument constructor sets another value.
     */
    int mirroring_type = -1;

    public ImageAsyncTask() {

    }

    public ImageAsyncTask(Context mContext, ImageView iv, int w) {
        this.context = mContext;
        this.iv = iv;
        this.w = w;
    }

    public ImageAsyncTask(Context mContext, ImageView iv, int w, int Mirroring) {
        this.context = mContext;
        this.iv = iv;
        this.w = w;
        this.mirroring_type = Mirroring;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        //任务在后台处理
        if (isCancelled()) {
            return "0";
        }

        String urls = params[0];
        if (urls != null) {
            // Turns backslashes into forward slashes before the file check and the "bmp"/"zip"
            // test in onCreateIco.
            urls = urls.replace("\\", "/");
            if (FileMassege.fileIsExists(urls)) {
                try {
                    bmp = BmpResourceAsyncTask.onCreateIco(context, urls);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only the number of parameters matters; the second value itself is never read.
            if (params.length > 1) {
                return "2";
            } else {
                return "0";
            }

        } else {
            return "1";
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            //状态判断
            iv.setImageResource(Skin.C(context, R.mipmap.seize));
            return;
        }
        if (bmp == null) {
            // A null path clears the view, while a missing or undecodable file shows the
            // placeholder.
            if (result.equals("1")) {
                iv.setImageBitmap(null);
            } else {
                iv.setImageResource(Skin.C(context, R.mipmap.seize));
            }
            return;
        }
        //微调操作
        double h = w * bmp.getHeight() / bmp.getWidth();
        Bitmap n = bmp;

        if (result.equals("2")) {
            Bitmap background = BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.directory_image));
            if (background != null) {
                // The background is scaled to 185×265 and the image to 160×240 before merging. The
                // final height still comes from the unframed bitmap's ratio.
                Bitmap merge = ImageUtil.mergeBitmap(ImageUtil.zoomBitmap(background, 185, 265), ImageUtil.zoomBitmap(bmp, 160, 240));
                n = merge;
            } else {
                n = bmp;
            }
        } else {
            // Mirroring applies only to results other than "2", so framed images are never
            // flipped.
            if (mirroring_type != -1) {
                n = Mirroring(mirroring_type);
            }
        }

        Bitmap bitmap = ImageUtil.zoomBitmap(n, w, (int) h);
        iv.setImageBitmap(bitmap);
    }

    /**
     * 获取反转后的ico
     *
     * @param type 反转类型
     * @return 反转后的图片
     */
    public Bitmap Mirroring(int type) {
        Bitmap filp = null;
        // Types 0 to 3 go to convert unchanged; any other value leaves filp null before
        // getTransparentBitmap.
        switch (type) {
            case 0:
                filp = ImageUtil.convert(bmp, type);
                break;
            case 1:
                filp = ImageUtil.convert(bmp, type);
                break;
            case 2:
                filp = ImageUtil.convert(bmp, type);
                break;
            case 3:
                filp = ImageUtil.convert(bmp, type);
                break;
        }
        return ImageUtil.getTransparentBitmap(filp);
    }

    public void onStop() {

    }
}
