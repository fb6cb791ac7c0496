/*
 * Shows the pictures already selected on the drawing home screen as a grid, lets the user tick
 * items and deletes the ticked ones. The constructor starts MyAsyncTask, which looks up each id in
 * DrawingHomeActivity's shared selection lists in the database off the main thread and builds row
 * beans. It prunes ids that no longer resolve from those lists, then hands the beans to list_l on
 * the main thread. getView draws list_l, MyClick toggles positions in sele_list_s, and delsele
 * removes those positions from both list_l and the shared id lists before calling
 * UpdateListInterface.onUpdate. When the design preference is non-zero, every selected design id
 * fills five consecutive grid cells, and clicks, ticks and deletes act on whole groups of five.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;

/**
 * Description: 已选图片的适配器，数据由MyAsyncTask加载
 */
public class DrawingHomeExistSeleAdapter extends BaseAdapter {
    /**
     * Holds adapter positions, not ids. In design mode only the last position of each group of
     * five (4, 9, 14, …) is ever stored here.
     */
    private List<Integer> sele_list_s = new ArrayList<Integer>();	//用来装需要删除的item的位置
    private LayoutInflater inflater; //视图容器
    /**
     * Filled only by MyAsyncTask.onPostExecute. Its order matches sele_bmp_id, or in design mode
     * five entries per sele_Design_id entry, which delsele relies on when it removes by index.
     */
    private List<DrawingHoneListBean> list_l;
    private Context context;
    private DbUtils db; //数据库
    private UpdateListInterface in;
    /**
     * Read from preferences after the task is started and used by getView, MyClick and delsele.
     * The task keeps its own copy for loading.
     */
    private int  design;

    //因为有些数据库操作是耗时的，所以开线程。
    /**
     * class: MyAsyncTask
     * Description: 继承AsyncTask
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * The task's own snapshot of the design preference, taken when it is constructed, so
         * loading and onPostExecute use the same mode.
         */
        int design;
        //自定义的等待框。
        TipsDialog dialog = null;
        //后台线程只填充这个列表，在主线程中再放入list_l
        List<DrawingHoneListBean> loaded = new ArrayList<DrawingHoneListBean>();

        //构造函数
        public MyAsyncTask() {
            super();

            //开启等待框
            dialog = HttpGet.HttpDialog(context);
            // Zero means plain picture mode. Any other value takes the design branch in
            // doInBackground.
            design = SPfactory.getInt(Constants.DESIGN, context);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // In plain mode each selected id yields exactly one bean.
                if (design ==  0) {
                    // The list is rebuilt from scratch on each run. Views only learn of the new
                    // contents once onPostExecute copies them in and calls notifyDataSetChanged.
                    loaded.clear();
                
                    //开始判断插入的内容
                    for (int i = 0; i < DrawingHomeActivity.sele_bmp_id.size(); i++) {
                        //根据选择的id，在数据库中获得已经被选中的图片信息
                    	gallery temp = SelePhotoDate.getGallery(context, db, DrawingHomeActivity.sele_bmp_id.get(i));
                        if (temp != null) {
                        	DrawingHoneListBean list = new DrawingHoneListBean();
                            list.setId(temp.getId());
                            list.setTitle(temp.getName());
                            String path = FileMassege.getFilesDir() + Constants.V11NAIL + "/" + temp.getUrl();
                            list.setBmp(BmpResourceAsyncTask.onCreateIco(context, path));
                            list.setCon(temp.getHash());
                            loaded.add(list);
                        } else {
                            // The id is dropped from the shared list and i is stepped back, so the
                            // element that slid into slot i is not skipped.
                            DrawingHomeActivity.sele_bmp_id.remove(i);
                            i--;
                        }
                    }
                } else {
                	// 开始判断插入的内容
                    for (int i = 0; i < DrawingHomeActivity.sele_Design_id.size(); i++) {
                        //根据选择的id，在数据库中获得已经被选中的图片信息
                        if (SelePhotoDate.getGroupToId_kuanshi(context, db, DrawingHomeActivity.sele_Design_id.get(i)) == null) {
                            // Design ids whose group no longer exists are dropped the same way and
                            // produce no cells.
                            DrawingHomeActivity.sele_Design_id.remove(i);
                            i--;
                            continue;
                        }
                        // Every remaining design id yields exactly five beans, one per j from 0 to
                        // 4, so cell index = group index × 5 + j.
                        for (int j = 0; j < 5; j++) {
                            List<gallery> gal = SelePhotoDate.GroupIDAndFingerGetID(context, db, DrawingHomeActivity.sele_Design_id.get(i), j);
                            if (gal == null || gal.size() == 0) {
                            	// An empty slot still gets a placeholder bean with id 0, so the
                            	// five-cells-per-group layout stays aligned.
                            	DrawingHoneListBean list = new DrawingHoneListBean();
                                list.setId(0);
                                list.setTitle("null");
                                list.setBmp(BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.icon_xuxiankuang_huise_z)));
                                list.setCon("");
                                loaded.add(list);
                                continue;
                            }
                        	DrawingHoneListBean list = new DrawingHoneListBean();
                            list.setId(gal.get(0).getId());
                            list.setTitle(gal.get(0).getName());
                            String path = FileMassege.getFilesDir() + Constants.V11NAIL + "/" + gal.get(0).getUrl();
                            list.setCon(gal.get(0).getHash());
                            //加载更改之后的图片
                            Bitmap bmp = BmpResourceAsyncTask.onCreateIco(context, path);

                            list.setBmp(bmp);
                            // When a slot has several pictures, the first one is drawn onto the
                            // directory background by mergeBitmap and shrunk to 64×96, replacing
                            // the plain icon set above.
                            if (gal.size() > 1) {
                                list.setBmp(ImageUtil.zoomBitmap(mergeBitmap(bmp), 64, 96));
                            }
                            loaded.add(list);
                        }
                    }
                }

            } catch (DbException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            //关闭等待框
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Only plain mode clears first. In design mode the loaded beans are appended to
            // whatever list_l already holds.
            if (design == 0) {
                list_l.clear();
            }
            list_l.addAll(loaded);
            notifyDataSetChanged();
        }

        /**
         * 把缩放后的图片画到目录底图上
         * @param bmp
         * @return
         */
        public Bitmap mergeBitmap(Bitmap bmp) {
            // The result has the background's size and config. The background is drawn first, and
            // the picture is drawn over it afterwards.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.directory_image));
            Bitmap bitmapTemp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(bitmapTemp);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(bitmap, matrix, null);
            if (bmp != null) {
                // The picture is scaled to 158×258 and placed at the top-left corner. A null
                // picture leaves just the background.
                bmp = ImageUtil.zoomBitmap(bmp, 158, 258);
                canvas.drawBitmap(bmp, 0, 0, null);
            }

            return bitmapTemp;
        }

    }

    //构造函数，获得上下文，实例化LayoutInflater，List，注册数据库
    public DrawingHomeExistSeleAdapter(Context context, UpdateListInterface in) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list_l = new ArrayList<DrawingHoneListBean>();
        db = DBLIB.DB(context);
        this.in = in;
        // Loading starts immediately on the thread pool. The grid stays empty until onPostExecute
        // adds the beans and calls notifyDataSetChanged.
        MyAsyncTask myTask = new MyAsyncTask();
        myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        design = SPfactory.getInt(Constants.DESIGN, context);
    }

    @Override
    public int getCount() {


        return list_l.size();//返回数组的长度
    }

    @Override
    public Object getItem(int arg0) {
        // Items are reached only through list_l inside getView, so getItem and getItemId return
        // fixed values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = Skin.CL(context,R.layout.item_drawing_home_grid);
            holder.relative_rl = (RelativeLayout) convertView.findViewById(R.id.relative_rl);
            holder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
            holder.sele_img_v = (View) convertView.findViewById(R.id.sele_img_v);

            int relW = (int) context.getResources().getDimension(R.dimen.dimens_50dp);
            // The cell is 3:2 tall. Halving first uses integer division: a width of 101 px gives
            // 50 × 3 = 150 px high.
            int relH = (relW / 2) * 3;
            WidgetController.setRelativeLayoutViewWH(holder.relative_rl, relW, relH);

            int imgW = (int) context.getResources().getDimension(R.dimen.dimens_40dp);
            int imgH = (imgW / 2) * 3;
            WidgetController.setRelativeLayoutViewWH(holder.img_iv, imgW, imgH);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled views may have had the tick hidden by the design branch below, so it is made
        // visible again before that branch decides.
        if (!holder.sele_img_v.isShown()) {
            holder.sele_img_v.setVisibility(View.VISIBLE);
        }

        //根据是否被选中来判断显示选中的小勾，和未选中的圆圈
        if (sele_list_s.indexOf(position) == -1) {
            holder.sele_img_v.setBackgroundResource(Skin.C(context, R.mipmap.btn_weigouxuan_bai));
        } else {
            holder.sele_img_v.setBackgroundResource(Skin.C(context, R.mipmap.btn_yigouxuan));
        }

        if(design == 1){
            //这里我们直接设置为 长：宽= 3：2
            int leyoutW = (int) context.getResources().getDimension(R.dimen.dimens_50dp);
            int leyoutH = (leyoutW / 2) * 3;

            int W = (int) context.getResources().getDimension(R.dimen.dimens_50dp);
            int H = (W / 2) * 3;
            // Both sizes use the same 50dp dimension, so paddingsLeft and paddingsV always come
            // out as 0 here.
            int paddingsLeft = (leyoutW - W) / 2;
            int paddingsV = (leyoutH - H) / 2;

            int paddingsTop = 0;

            // The top padding depends on the slot inside the group. With W = 100 and H = 150, slot
            // 0 gets 0, slots 1–3 get 150/9 = 16, and slot 4 gets 16 + (50×24/9)/9 = 16 + 133/9 =
            // 30.
            switch (position % 5){
                case 0:paddingsTop = paddingsV;

                    break;
                case 1:paddingsTop = paddingsV + H / 9;

                    break;
                case 2:paddingsTop = paddingsV + H / 9;

                    break;
                case 3:paddingsTop = paddingsV + H / 9;

                    break;
                case 4:
                    paddingsTop = paddingsV + H / 9 + (W / 2 * 24 / 9) / 9;
                    break;
                default:break;
            }
            holder.img_iv.setPadding(paddingsLeft, paddingsTop, paddingsLeft, paddingsV);


            // In design mode only the fifth cell of each group shows the tick. That matches
            // MyClick, which always stores that cell's position.
            if(position % 5 == 4){

            }else{
                holder.sele_img_v.setVisibility(View.GONE);
            }
        }
        holder.img_iv.setImageBitmap(list_l.get(position).getBmp());
        holder.relative_rl.setOnClickListener(new MyClick(position));
        return convertView;
    }

    public final class ViewHolder {
        private RelativeLayout relative_rl;
        ImageView img_iv;
        private View sele_img_v;
    }

    /**
     * innerClass: MyClick
     * Description: 点击监听，已被选择item的话，就从list中移除。未见过的就添加到list中。
     */
    public class MyClick implements View.OnClickListener {
        int position;

        public MyClick(int position) {
            this.position = position;
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.relative_rl:

                    //设计模式下，选中的是每组五个中的最后一个
                    if(design == 0){

                    }else{
                        // Any click inside a group is mapped to its last cell, e.g. position 7
                        // becomes 7/5×5+4 = 9, so one tick covers the whole group.
                        position = position/5*5 + 4;
                    }

                    // Clicking a ticked position removes it, and clicking an unticked one adds it,
                    // so each position appears in the list at most once.
                    int pass = sele_list_s.indexOf(position);
                    if (pass == -1) {
                        sele_list_s.add(position);
                    } else {
                        sele_list_s.remove(pass);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }

    }


    public List<Integer> get_sele_list_s() {
        return sele_list_s;
    }

    /**
     * 解释： 删除选中的内容
     */
    public void delsele() {
        if (sele_list_s != null && sele_list_s.size() > 0) {
            // Sorting and then walking from the largest position down keeps the lower indices
            // valid while earlier elements are removed.
            Collections.sort(sele_list_s);
            for (int i = sele_list_s.size() - 1; i >= 0; i--) {
                if(design == 0) {
                    // intValue() makes these calls remove by index. A plain Integer would pick
                    // remove(Object) and delete by value.
                    DrawingHomeActivity.sele_bmp_id.remove(sele_list_s.get(i).intValue());
                    list_l.remove(sele_list_s.get(i).intValue());
                }
                else{
                    // Position / 5 is the group's index in sele_Design_id, e.g. ticked position 9
                    // removes entry 1.
                    DrawingHomeActivity.sele_Design_id.remove(sele_list_s.get(i) / 5);

                    int ii = sele_list_s.get(i) / 5;
                    // The five cells are removed from the highest index down, e.g. group 1 removes
                    // 9, 8, 7, 6, 5, so each index still points at the right cell.
                    list_l.remove(ii * 5 + 4);
                    list_l.remove(ii * 5 + 3);
                    list_l.remove(ii * 5 + 2);
                    list_l.remove(ii * 5 + 1);
                    list_l.remove(ii * 5);
                }
            }
            sele_list_s.clear();
            notifyDataSetChanged();
            // Runs only after a delete so the owner can refresh. An empty selection shows a toast
            // instead and changes nothing.
            in.onUpdate(null);
        } else {
            Toast.makeText(context, Language.Text("您还什么都没选择", context), Toast.LENGTH_SHORT).show();
        }
    }
}
