/*
 * Lists the picture groups stored for the logged-in user so the items whose ids arrive in the
 * "IDs" intent extra can be added to one of them. onCreate reads those ids, resolves the user id
 * and binds the adapter to an empty list, then starts MyAsyncTask; the task builds the rows off
 * the UI thread and copies them into that same list on the UI thread. A trailing row with id -1
 * opens another screen for result, and a result of 1 on request 0 reloads the list. Confirming a
 * group runs Add, which writes to the database, raises the SQLUpDate flag, returns result 1 and
 * finishes.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

public class DrawingAddActivity extends BastActivity implements
        View.OnClickListener, UpdateListInterface {
    /**
     * Set to the activity itself in onCreate; the adapter and the task use it for resources,
     * preferences and casts to Activity.
     */
    private Context context;
    private DbUtils db;
    private RecyclerView list_lv;
    private List<DrawingHoneListBean> list_l;
    private DrawingAddListAdapter list_adapter;
    /**
     * Stays "0" when no logged-in user record is found; it filters the group and item queries in
     * MyAsyncTask.
     */
    String uid = "0";
    /**
     * Written by each MyAsyncTask constructor from the DESIGN preference; it picks the cover and
     * count branch in doInBackground.
     */
    private int design;
    /**
     * Ids of the items to add; the adapter receives this reference and walks it in addPicture and
     * addPictureD.
     */
    ArrayList<Integer> ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_drawing_add);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        // Read before InitView because the adapter is built with this reference.
        ids = getIntent().getIntegerArrayListExtra("IDs");
        initText();
        getUID();
        InitView();
        // First load; the task's constructor runs here on the UI thread, so its loading dialog is
        // created before the background work starts.
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void initText() {
        ((TextView) findViewById(R.id.title_tv)).setText(Language.Text("TJTK",
                context));
    }

    private void getUID() {
        user_date ud = UserLoginDate.getBrand(db);
        if (ud != null) {
            uid = ud.getUid();
        }
    }

    public void InitView() {
        list_lv = (RecyclerView) findViewById(R.id.list_lv);
        GridLayoutManager layout = new GridLayoutManager(this, 1);
        list_lv.setLayoutManager(layout);
        list_l = new ArrayList<DrawingHoneListBean>();
        list_adapter = new DrawingAddListAdapter(list_l, context, ids);
        list_lv.setAdapter(list_adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the one the add row uses, with result 1 triggers a reload; every
        // other result leaves the list unchanged.
        if (requestCode == 0) {
            if (resultCode == 1) {
                new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only back_b is handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.back_b:
                finish();
                break;
        }
    }

    @Override
    public void onUpdate(Intent intent) {

    }

    /**
     * Holds the activity's list_l instance, so rows the task copies into it show up after
     * notifyDataSetChanged; a row whose id is -1 renders as the add button.
     */
    public class DrawingAddListAdapter extends
            RecyclerView.Adapter<DrawingAddListAdapter.MyViewHolder> {
        private Context context;
        private List<DrawingHoneListBean> list;
        private TipsDialog dialog;
        ArrayList<Integer> ids;

        public DrawingAddListAdapter(List<DrawingHoneListBean> list,
                                     Context context, ArrayList<Integer> ids) {
            super();
            this.list = list;
            this.context = context;
            this.ids = ids;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = Skin.CL(context, R.layout.item_drawing_home_list);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {
            DrawingHoneListBean info = list.get(i);
            if (info.getId() != -1) {
                myViewHolder.title_tv.setText(info.getTitle());
                myViewHolder.con_tv.setText(info.getCon());
                myViewHolder.del_b.setVisibility(View.GONE);
                myViewHolder.sort_b.setVisibility(View.GONE);
                myViewHolder.item_rl.setVisibility(View.VISIBLE);
                myViewHolder.cover_iv.setImageBitmap(info.getBmp());
                myViewHolder.item_rl.setOnClickListener(new MyClick(i));
                myViewHolder.add_b_ll.setVisibility(View.GONE);
            } else {
                // Last entry: the "add" button
                myViewHolder.del_b.setVisibility(View.GONE);
                myViewHolder.sort_b.setVisibility(View.GONE);
                myViewHolder.add_b_ll.setVisibility(View.VISIBLE);
                myViewHolder.item_rl.setVisibility(View.GONE);
                myViewHolder.add_b_ll.setOnClickListener(new MyClick(i));
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView title_tv;
            private TextView con_tv;
            private ImageButton del_b, sort_b;
            private ImageView cover_iv;
            private LinearLayout add_b_ll;

            private RelativeLayout item_rl;

            public MyViewHolder(View view) {
                super(view);
                title_tv = (TextView) view.findViewById(R.id.title_tv);
                con_tv = (TextView) view.findViewById(R.id.con_tv);
                del_b = (ImageButton) view.findViewById(R.id.del_b);
                sort_b = (ImageButton) view.findViewById(R.id.sort_b);
                cover_iv = (ImageView) view.findViewById(R.id.cover_iv);
                item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);
                add_b_ll = (LinearLayout) view.findViewById(R.id.add_b_ll);
            }

        }

        /**
         * Chooses the path from the DESIGN preference read at click time, not from the activity's
         * design field. A DbException is printed and swallowed, so the flag, the result code 1 and
         * finish() happen even when the write fails.
         */
        public void Add(int id) {
            if (SPfactory.getInt(Constants.DESIGN, context) == 0) {
                try {
                    addPicture(id);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    addPictureD(id);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            SPfactory.set(Constants.SQLUpDate, 1, context);
            ((Activity) context).setResult(1);
            ((Activity) context).finish();
            return;
        }

        /**
         * Each id is passed with the chosen group id to SelePhotoDate.AddStypeToNewSeries, each
         * call getting its own database handle; one toast follows the whole loop.
         */
        private void addPictureD(int id) throws DbException {
            for (int i = 0; i < ids.size(); i++) {
                int file_id = ids.get(i);
                SelePhotoDate.AddStypeToNewSeries(context, DBLIB.DB(context), file_id, id);
            }
            Toast.makeText(context, Language.Text("TJCG", context),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * Each id is resolved to its gallery record, and resource rows are matched on the
         * gallery's own id and the group id. For ids [5, 7] where group 3 already holds file 7, a
         * new resource copied from gallery 5 is saved and the existing row for 7 only gets its
         * status set to 1.
         */
        private void addPicture(int id) throws DbException {
            DbUtils db = DBLIB.DB(context);
            resource r = null;
            for (int i = 0; i < ids.size(); i++) {
                int file_id = ids.get(i);
                gallery g = SelePhotoDate.getGallery(context, db, file_id);
                List<resource> list = db.findAll(Selector.from(resource.class)
                        .where("group_id", "=", id)
                        .and("file_id", "=", g.getId()));
                if (list.size() <= 0) {
                    // No row yet: the new resource copies time, name, status, type and url from
                    // the gallery entry.
                    r = new resource();
                    r.setCreate_time(g.getCreate_time());
                    r.setFile_id(g.getId());
                    r.setGroup_id(id);
                    r.setName(g.getName());
                    r.setStatus(g.getStatus());
                    r.setType(g.getType());
                    r.setUrl(g.getUrl());
                    db.save(r);
                } else {
                    // Row exists: the first match is reread and only its status column is written,
                    // so its other fields stay as they were.
                    r = (resource) db.findFirst(Selector.from(resource.class)
                            .where("group_id", "=", id)
                            .and("file_id", "=", g.getId()));
                    r.setStatus(1);
                    db.update(r, "status");
                }
            }
            Toast.makeText(context, Language.Text("TJCG", context),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * Serves both the list rows and the dialog buttons; the dialog gets a new instance for the
         * same position so done_b knows which group was chosen.
         */
        public class MyClick implements View.OnClickListener {
            int position;

            public MyClick(int i) {
                super();
                position = i;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The dialog is kept in the adapter's field so the done_b and cancel_b branches
                // can dismiss it.
                if (v.getId() == R.id.item_rl) {
                    String title = Language.Text("QDTJDXM", context);
                    title = title.replace("A%", list.get(position).getTitle());
                    dialog = DrawingHomeActivity.isSeleDialog(context, title,
                            new MyClick(position));
                }
                if (v.getId() == R.id.done_b) {
                    // Add calls finish() on the activity before the dialog is dismissed.
                    Add(list.get(position).getId());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (v.getId() == R.id.cancel_b) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (v.getId() == R.id.add_b_ll) {
                    // The intent carries no extras; request code 0 is the one onActivityResult
                    // checks.
                    StartFunction.startActivityForResult((Activity) context,
                            intent, "NewMapDepotActivity", 0);
                }
            }
        }

    }

    /**
     * The constructor runs on the UI thread and shows the loading dialog, doInBackground builds
     * rows, and onPostExecute swaps them in and dismisses the dialog.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        TipsDialog dialog = null;
        List<DrawingHoneListBean> rows = new ArrayList<DrawingHoneListBean>();

        public MyAsyncTask() {
            dialog = HttpGet.HttpDialog(context);
            design = SPfactory.getInt(Constants.DESIGN, context);
        }

        @Override
        protected String doInBackground(String... params) {
            // The rows are built in the task's own list and swapped into the adapter's list on the
            // UI thread, so a refresh after returning from the add screen does not duplicate rows.
            try {
                // One row is built per group returned for uid.
                List<group> groupList = SelePhotoDate.getGroup(context, db, 0,
                        uid, Constants.DESIGN);
                for (int i = 0; i < groupList.size(); i++) {
                    DrawingHoneListBean info = new DrawingHoneListBean();
                    info.setId(groupList.get(i).getId());
                    info.setTitle(SelePhotoDate.getLanguageNameLang(db,
                            SPfactory.getString("LANGUAGE", context),
                            groupList.get(i)));
                    // With design 0 the cover is made from up to four item thumbnails and the
                    // count is the number of items; otherwise the cover comes from the first
                    // design and the count is the number of designs.
                    if (design == 0) {
                        List<resource> reList = SelePhotoDate
                                .getAllResourceForzidingyi(context, db, uid,
                                        groupList.get(i).getId(), "create_time");
                        info.setBmp(CreateImageCover(reList));
                        info.setCon(reList.size() + "");
                    } else {
                        List<group> design = SelePhotoDate
                                .getAllDesignForzidingyi(context, db, uid,
                                        groupList.get(i).getId(), "create_time");
                        info.setBmp(CreateDesignCover(design));
                        info.setCon(design.size() + "");
                    }
                    rows.add(info);
                }
                // The id -1 row is appended last, after all groups. If a DbException is thrown,
                // rows keeps whatever was added before it and this row is left out.
                DrawingHoneListBean info = new DrawingHoneListBean();
                info.setId(-1);
                info.setTitle("ADD");
                info.setCon("");
                info.setBmp(null);
                info.setCover("");
                rows.add(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Clearing and refilling keeps the same list instance the adapter holds, and doing it
            // here keeps the change on the UI thread.
            list_l.clear();
            list_l.addAll(rows);
            list_adapter.notifyDataSetChanged();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Returns null for an empty list or any exception. Otherwise the first design's cover is
         * scaled into a 4:3 box whose height is dimens_120dp: a height of 120 px gives width 120 /
         * 3 * 4 = 160, and because of integer division a height of 100 gives 33 * 4 = 132.
         */
        public Bitmap CreateDesignCover(List<group> list) {// 设计图
            if (list.size() > 0) {
                try {
                    Bitmap bitmap = SelePhotoDate.getCoverfile(context, db, list
                            .get(0).getId(), 4, 3, 0);
                    int y = (int) context.getResources().getDimension(
                            R.dimen.dimens_120dp);
                    int x = y / 3 * 4;
                    if (bitmap != null) {
                        bitmap = ImageUtil.zoomBitmap(bitmap, x, y);
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                return null;
            }

        }

        public Bitmap CreateImageCover(List<resource> list) {
            List<Bitmap> bmps = new ArrayList<Bitmap>();

            // Always fills four slots; slots beyond the list size stay null, and mergeBitmap skips
            // null tiles. The thumbnail path is the files dir, then V11NAIL, then the item's url.
            for (int i = 0; i < 4; i++) {
                Bitmap bmp = null;
                if (list.size() > i) {
                    String path = FileMassege.getFilesDir() + Constants.V11NAIL
                            + list.get(i).getUrl();
                    try {
                        bmp = BmpResourceAsyncTask.onCreateIco(context, path);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // When no thumbnail can be created, the white frame resource and the path go
                    // to ImageUtil.getNewBitMap, and the result is zoomed to 80 by 120.
                    if (bmp == null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                context.getResources(), Skin.C(context, R.mipmap.white_xu_kuang));
                        bmp = ImageUtil.getNewBitMap(path, bitmap, 0, 0);
                        bmp = ImageUtil.zoomBitmap(bmp, 80, 120);
                    }
                    bmps.add(bmp);
                } else {
                    bmps.add(bmp);
                }
            }
            int Y = (int) context.getResources().getDimension(R.dimen.dimens_120dp);
            // Integer division first: a height of 120 gives 17 * 6 = 102.
            int X = Y / 7 * 6;

            Bitmap bitmap = mergeBitmap(bmps.get(0), bmps.get(1), bmps.get(2),
                    bmps.get(3));
            bitmap = ImageUtil.zoomBitmap(bitmap, X, Y);
            return bitmap;
        }

        /**
         * Draws the background, scaled to 185 by 217, onto a canvas that is larger by s
         * (dimens_10dp) on every side. It then puts up to four 64 by 96 tiles in the background's
         * corners in the order top-left, top-right, bottom-left, bottom-right. If zoomBitmap
         * returns exactly 185 by 217 and s is 10, the canvas is 205 by 237 and the right and
         * bottom tiles start at 185 - 64 + 10 = 131 and 217 - 96 + 10 = 131.
         */
        public Bitmap mergeBitmap(Bitmap bmp1, Bitmap bmp2, Bitmap bmp3,
                                  Bitmap bmp4) {
            // 获取空白背景
            float f = context.getResources().getDimension(R.dimen.dimens_10dp);
            int s = (int) f;
            int xs = s, ys = s;
            Bitmap bmp5 = BitmapFactory.decodeResource(context.getResources(),
                    Skin.C(context, R.mipmap.picture_synthesis));
            bmp5 = ImageUtil.zoomBitmap(bmp5, 185, 217);
            int w = bmp5.getWidth();
            int h = bmp5.getHeight();
            // The blank canvas copies the background's bitmap config.
            Bitmap blankBitmap = Bitmap.createBitmap(w + (2 * s), h + (2 * s),
                    bmp5.getConfig());

            Canvas mCanvas = new Canvas(blankBitmap);
            mCanvas.drawBitmap(bmp5, xs, ys, null);
            int x = 64;
            int y = 96;
            if (bmp1 != null) {
                bmp1 = ImageUtil.zoomBitmap(bmp1, x, y);
                mCanvas.drawBitmap(bmp1, xs, ys, null);
            }

            if (bmp2 != null) {
                bmp2 = ImageUtil.zoomBitmap(bmp2, x, y);
                mCanvas.drawBitmap(bmp2, w - x + xs, ys, null);
            }
            if (bmp3 != null) {
                bmp3 = ImageUtil.zoomBitmap(bmp3, x, y);
                mCanvas.drawBitmap(bmp3, xs, h - y + ys, null);
            }
            if (bmp4 != null) {
                bmp4 = ImageUtil.zoomBitmap(bmp4, x, y);
                mCanvas.drawBitmap(bmp4, w - x + xs, h - y + ys,
                        null);
            }
            return blankBitmap;
        }

        /**
         * Centers the delete icon, scaled to a square of dimens_50dp, on a new w by h bitmap. For
         * w 200, h 100 and a 50 px icon, it is drawn at (75, 25).
         */
        public Bitmap mergeBitmap_del(int w, int h) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                    Skin.C(context, R.mipmap.icon_delete_red));
            Bitmap blankBitmap = Bitmap.createBitmap(w, h, bmp.getConfig());
            float bw = context.getResources().getDimension(R.dimen.dimens_50dp);
            int x = (int) bw;
            int y = x;
            bmp = ImageUtil.zoomBitmap(bmp, x, y);
            Canvas mCanvas = new Canvas(blankBitmap);
            x = (w - x) / 2;
            y = (h - y) / 2;
            mCanvas.drawBitmap(bmp, x, y, null);
            return blankBitmap;
        }

    }
}
