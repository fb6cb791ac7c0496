/*
 * Builds one bean per entry of the given resource list, copying its fields and, when its file
 * exists under the app's files directory, attaching a bitmap from onCreateIco. The loop runs off
 * the UI thread in doInBackground, and onPostExecute then passes the filled list to the callback
 * on the UI thread. setInterface must be called before the task finishes. onCreateIco is static
 * and is also used by ImageAsyncTask to load single images.
 */
package com.zalrevio.v11.print.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.resourceBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.print.interfaces.BmpResourceAsyncInterface;
import com.zalrevio.v11.skin.Skin;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.resource;

/**
 * 图片绘制
 * onPreExecute开始执行的方法
 * doInBackground所有计算工作在此进行
 * onPostExecute对应到doInBackground函数的结束
 */
public class BmpResourceAsyncTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private BmpResourceAsyncInterface Interface;
    /**
     * Filled in doInBackground in the same order as the input list, then handed whole to the
     * callback.
     */
    private List<resourceBean> listimages;
    List<resource> list;
    int w;

    /**
     * 回调接口 将获取到得资源传进去 子类实现
     *
     * @param bmpResourceAsyncInterface 接口定义
     */
    public void setInterface(BmpResourceAsyncInterface bmpResourceAsyncInterface) {
        this.Interface = bmpResourceAsyncInterface;
    }

    /**
     * 构造函数
     *
     * @param mContext 上下文
     * @param list     小类列表
     * @param w        宽
     */
    public BmpResourceAsyncTask(Context mContext, List<resource> list, int w) {
        this.context = mContext;
        this.list = list;
        this.w = w;
        listimages = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 任务在后台处理 由数据库实例化后的小类列表  循环获取每个小类下的实例化图片
     *
     * @param params 参数
     * @return 一直返回 "0"
     */
    @Override
    protected String doInBackground(String... params) {
        for (int i = 0; i < list.size(); i++) {
            resourceBean resourceBeans = new resourceBean();
            // The bitmap starts null and stays null if the file is missing or decoding throws, so
            // the callback still gets one entry for every resource.
            resourceBeans.setBmp(null);
            resourceBeans.setCreate_time(list.get(i).getCreate_time());
            resourceBeans.setFile_id(list.get(i).getFile_id());
            resourceBeans.setGroup_id(list.get(i).getGroup_id());
            resourceBeans.setId(list.get(i).getId());
            resourceBeans.setName(list.get(i).getName());
            resourceBeans.setStatus(list.get(i).getStatus());
            resourceBeans.setType(list.get(i).getType());
            resourceBeans.setUrl(list.get(i).getUrl());
            // Files directory, Constants.V11NAIL and the bean's url are joined as given, with no
            // separator added here.
            String urls = FileMassege.getFilesDir() + Constants.V11NAIL + resourceBeans.getUrl();

            if (FileMassege.fileIsExists(urls)) {
                try {
                    Bitmap bmp = onCreateIco(context, urls);
                    resourceBeans.setBmp(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            listimages.add(resourceBeans);
        }

        // onPostExecute ignores this result and uses only listimages.
        return "0";
    }

    /**
     * 用于更新进度条
     *
     * @param values 进度值
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * UI操作调用页面上接口
     *
     * @param result 传进来的处理结果
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground; the callback set through setInterface must
        // not be null here.
        Interface.onDateSet(listimages);
    }

    /**
     * 图片合成
     *
     * @param context 上下文
     * @param arg0    图片路径
     * @return 合成后的图片
     * @throws DbException 数据库异常
     */
    public static Bitmap onCreateIco(Context context, String arg0) throws DbException {
        // There are three outcomes: a missing file gives null; a path containing both "bmp" and
        // "zip" gives a framed icon that is cached in an ico2 folder; any other path is loaded
        // directly.
        if (FileMassege.fileIsExists(arg0)) {
            if (FileMassege.indexOfString(arg0, "bmp")
                    && FileMassege.indexOfString(arg0, "zip")) {
                File file = new File(arg0);
                File file2 = file.getParentFile();
                Selector selector = Selector.from(gallery.class);
                selector.where("name", "=", file.getName());
                // The cached file's name comes from the gallery row whose name equals the file
                // name, looked up with DBLIB.DB_ico.
                gallery dbg = (gallery) DBLIB.DB_ico(context).findFirst(selector);
                String name = dbg.getName();

                // Every "bmp" in the parent path becomes "ico2". For example, a parent of
                // /data/zip/bmp gives /data/zip/ico2.
                String path = file2.getPath().replace("bmp", "ico2");
                // If the cached icon exists it is loaded; otherwise it is built, and saved only
                // when AY returns 0.
                if (!FileMassege.fileIsExists(path + "/" + name)) {
                    //需要创建合成
                    Bitmap bmp2 = BitmapFactory.decodeResource(context.getResources(),
                            Skin.C(context, R.mipmap.white_xu_kuang));
                    Bitmap png = ImageUtil.getNewBitMap(arg0, bmp2, 0, 0);
                    // The composed image is scaled with 80 and 120 as the target size before it is
                    // passed to AY.
                    png = ImageUtil.zoomBitmap(png, 80, 120);
                    int type = TJV11.CU();
                    int r = TJV11.AY(arg0, png, type);
                    // When r is not 0, the unframed png is returned and nothing is saved, so the
                    // next call builds the icon again.
                    if (r == 0) {
                        //合成成功
                        bmp2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.zhijiakuang);
                        bmp2 = ImageUtil.mergeBitmap_alpha(png, bmp2, context);
                        // Saving to path/name means a later call for the same file takes the
                        // cached-load branch.
                        ImageUtil.saveBitmap(path, name, bmp2);
                        return bmp2;
                    } else {
                        return png;
                    }
                } else {
                    return ImageUtil.loadResBitmap(context, path + "/" + name);
                }
            } else {
                return ImageUtil.loadResBitmap(context, arg0);
            }
        } else {
            return null;
        }
    }

    /**
     * 停止
     */
    public void onStop() {

    }
}
