/*
 * Shows a paged grid of either printable pattern resources or design groups read from the local
 * database, and lets the user add items to the selection lists held statically in
 * DrawingHomeActivity. A load runs through MyAsyncTask: it reads the whole sorted list off the UI
 * thread, turns the next page, starting at the current list size, into beans with bitmaps, and
 * appends them in onPostExecute. The adapter draws an overlay on each item from the selection
 * state, and taps call back into the activity to refresh the count badge and start the
 * fly-to-button animation. Every part reads the DESIGN preference (0 for print patterns, otherwise
 * designs). The visible progress bar acts as a busy flag that blocks new loads and tab switches.
 */
package com.zalrevio.v11.ortherprintmodel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.activity.LocalPrintActivity;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.fragment.DrawingChildScreenFrament;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.print.interfaces.UpdateViewInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ProgressBarCircularIndeterminate;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

/**
 * Passes itself to the adapter as both the list-update listener and the animation listener, so
 * taps in the grid come back to setNum and onStartAnimation.
 */
public class DrawSeleListActivity extends BastFragmentActivity implements View.OnClickListener, UpdateListInterface, UpdateViewInterface {
    protected RecyclerView list_lv;
    protected List<DrawingHoneListBean> list_l;
    protected Context context;
    protected DrawingChildGridAdapter list_adapter;
    protected ProgressBarCircularIndeterminate progressBar_pbci;
    protected TextView title_tv;
    protected ImageButton sele_b;
    protected LinearLayout id_tab_chat_ll, id_tab_friend_ll;
    private ImageView animation_v;
    protected TipsDialog dialog;
    protected DbUtils db;
    public TextView num_tv;
    protected TopImageBean topImageBean;
    String uid = "0";
    protected StaggeredGridLayoutManager mLayoutManager;
    /**
     * Highest adapter position visible in any span, updated on every scroll and used to detect
     * that the end of the list has been reached.
     */
    int lastVisibleItem;
    /**
     * Running total of negated vertical scroll, so it is minus the distance scrolled down. It is
     * added to the animation's start y so the flying image starts at the tapped cell's on-screen
     * position. It is reset to 0 whenever the list is cleared.
     */
    private int totalDy = 0;
    int item_w, item_h;
    List<Integer> ID_list_group;
    TipsDialog dialog_tips;
    List<group> list_brand;
    DrawingChildScreenFrament screenFiltrate_f;
    /**
     * True sorts by create_time and false by use_count, both on the first load and on later pages.
     */
    boolean isTimeDesc;//ture最新

    /**
     * The order matters: the database must exist before getUID, initView must create list_lv
     * before initDate adds its listener, and seleShow must set the span count before the first
     * page loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_draw_sele_list);
        db = DBLIB.DB(context);
        isTimeDesc = true;
        getUID();
        initView();
        initDate();
        updateTopPager();
        seleShow();
        MyAsyncTask mAsyncTask = new MyAsyncTask();
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setNum();
        // A stored value of 1 hides the pattern/design switch button, leaving the screen in its
        // current mode.
        if (SPfactory.getInt(Constants.IS_SHOW_DESIGN, context) == 1) {
            Button design_b = (Button) findViewById(R.id.design_b);
            design_b.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The badge count is the size of the global selection list for the current mode. When the
     * count grows, the new number appears after 900 ms, roughly when the 800 ms animation reaches
     * the button. For example, badge 3 and s=4 shows 4 after the delay, while badge 5 and s=2
     * shows 2 at once. A badge text that fails to parse is left as it is.
     */
    protected void setNum() {
        int s = 0;
        if (SPfactory.getInt(Constants.DESIGN, context) == 0) {
            s = DrawingHomeActivity.sele_bmp_id.size();
        } else {
            s = DrawingHomeActivity.sele_Design_id.size();
        }
        if (s == 0) {
            num_tv.setVisibility(View.GONE);
            num_tv.setText("0");
        } else {
            // The badge is only made visible while the selection button itself is on screen.
            if (sele_b.isShown()) {
                num_tv.setVisibility(View.VISIBLE);
            }
            try {
                int i = Integer.valueOf(num_tv.getText().toString());
                if (i < s) {
                    final int num2 = s;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            num_tv.setText(num2 + "");
                        }
                    }, 900);
                } else {
                    num_tv.setText(s + "");
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * When no logged-in user record exists, uid stays "0" and queries run with that value.
     */
    protected void getUID() {
        user_date user = UserLoginDate.getBrand(db);
        if (user != null) {
            uid = user.getUid();
        }
    }

    public void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        sele_b = (ImageButton) findViewById(R.id.sele_b);
        id_tab_chat_ll = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
        id_tab_friend_ll = (LinearLayout) findViewById(R.id.id_tab_friend_ll);
        id_tab_chat_ll.setOnClickListener(this);
        id_tab_friend_ll.setOnClickListener(this);
        list_lv = (RecyclerView) findViewById(R.id.list_lv);
        // Four columns to start with; seleShow switches to two in design mode.
        mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        list_lv.setLayoutManager(mLayoutManager);
        list_l = new ArrayList<DrawingHoneListBean>();
        list_adapter = new DrawingChildGridAdapter(list_l, context, this, this);
        list_lv.setAdapter(list_adapter);
        progressBar_pbci = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar_pbci);
        progressBar_pbci.setVisibility(View.GONE);
        ID_list_group = new ArrayList<>();
        num_tv = (TextView) findViewById(R.id.num_tv);
        num_tv.setText("0");
        animation_v = (ImageView) findViewById(R.id.animation_v);
        animation_v.setVisibility(View.GONE);
        // This listener is separate from the one set in initDate, and both receive scroll events.
        list_lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView,  int dx, int dy) {
                totalDy -= dy;
            }
        });
    }

    protected void updateTopPager() {
        ImageView id_chat_iv, id_friend_iv;
        id_chat_iv = (ImageView) findViewById(R.id.id_chat_iv);
        id_friend_iv = (ImageView) findViewById(R.id.id_friend_iv);
        if (isTimeDesc) {
            id_chat_iv.setBackgroundResource(Skin.C(context, R.mipmap.new_pre));
            id_friend_iv.setBackgroundResource(Skin.C(context, R.mipmap.hot));
        } else {
            id_chat_iv.setBackgroundResource(Skin.C(context, R.mipmap.new_c));
            id_friend_iv.setBackgroundResource(Skin.C(context, R.mipmap.hot_pre));
        }
    }

    /**
     * Loads the next page when scrolling stops at the last item. For example, with 64 items,
     * lastVisibleItem 63 gives 63+1 == 64 and starts a load. Once all data is loaded, such a load
     * adds nothing.
     */
    protected void initDate() {
        list_lv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == list_adapter.getItemCount()
                        && !progressBar_pbci.isShown()) {
                    MyAsyncTask mAsyncTask = new MyAsyncTask();
                    mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A staggered grid reports one last-visible position per span, so the array size
                // must match the current span count and the furthest one is taken.
                int[] lastPositions = new int[mLayoutManager.getSpanCount()];
                mLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            }
        });
    }

    /**
     * Expects a non-empty array, which holds here because the span count is at least 1.
     */
    protected int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Print patterns use a four-column grid and designs a two-column grid, matching the cell sizes
     * used in binding and in onStartAnimation.
     */
    protected void seleShow() {
        if (SPfactory.getInt(Constants.DESIGN, context) == 0) {//0印刷
            sele_b.setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_tuan));
            mLayoutManager.setSpanCount(4);
        } else {
            sele_b.setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_kuanshi));//款式
            mLayoutManager.setSpanCount(2);
        }
    }

    @Override
    public void onClick(View view) {
        List<Integer> sele_id = list_adapter.getEditSeleIDs();
        Intent intent;
        if (view.getId() == R.id.back_b) {
            finish();
        }
        if (view.getId() == R.id.print_b) {
            intent = new Intent();
            intent.setClass(context, LocalPrintActivity.class);
            startActivity(intent);
        }
        // The list must be cleared before the new load because AddPit and AddDesign start at
        // list_l.size(). Without that, the new mode would skip as many entries as the old list
        // held.
        if (view.getId() == R.id.design_b) {//款式和图案切换
            if (DrawingHomeActivity.filter()) {
                if (!progressBar_pbci.isShown()) {
                    list_l.clear();
                    list_adapter.notifyDataSetChanged();
                    totalDy = 0;
                    // Toggles the stored mode, where 0 becomes 1 and any other value becomes 0,
                    // before seleShow, setNum and the load read it.
                    int d = SPfactory.getInt(Constants.DESIGN, context) == 0 ? 1 : 0;
                    SPfactory.set(Constants.DESIGN, d, context);
                    seleShow();
                    setNum();
                    MyAsyncTask mAsyncTask = new MyAsyncTask();
                    mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Toast.makeText(context, Language.Text("DJGYPF", context), Toast.LENGTH_SHORT).show();
            }
        }
        if (view.getId() == R.id.sele_b) {//查看已经款式预览
            // The badge is visible only when something is selected, so its visibility decides
            // whether the selection dialog opens.
            if (num_tv.isShown()) {
                new DrawingHomeActivity();
                DrawingHomeActivity.ExistSelectedDialog(context, this);
            } else {
                Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
            }
        }
        // Tab switches are ignored while a load is running, which keeps two tasks from appending
        // to the same emptied list.
        if (view.getId() == R.id.id_tab_chat_ll) {
            if (!progressBar_pbci.isShown()) {
                list_l.clear();
                list_adapter.notifyDataSetChanged();
                totalDy = 0;
                isTimeDesc = true;
                updateTopPager();
                MyAsyncTask mAsyncTask = new MyAsyncTask();
                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        if (view.getId() == R.id.id_tab_friend_ll) {
            if (!progressBar_pbci.isShown()) {
                list_l.clear();
                list_adapter.notifyDataSetChanged();
                totalDy = 0;
                isTimeDesc = false;
                updateTopPager();

                MyAsyncTask mAsyncTask = new MyAsyncTask();
                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Page size for print patterns; AddDesign uses a page of 32.
     */
    private static final int addSize = 32 * 2;

    //在后台执行比较耗时的操作
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * Mode captured on the UI thread when the task is built, so a later switch does not change
         * which table this task reads.
         */
        int design;
        List<DrawingHoneListBean> loaded = new ArrayList<DrawingHoneListBean>();

        public MyAsyncTask() {
            design = SPfactory.getInt(Constants.DESIGN, context);
            // Showing the progress bar marks a load as running, which the scroll listener and tab
            // handlers check before starting another.
            progressBar_pbci.setVisibility(View.VISIBLE);
            forceStopRecyclerViewScroll(list_lv);
        }

        /**
         * Reads the full sorted list and converts only one page. A thrown exception is printed,
         * and whatever was already added to loaded is still appended in onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (design == 0) {
                    AddPit(isTimeDesc ? SelePhotoDate.getAllResource(context, db, uid, "create_time") : SelePhotoDate.getAllResource(context, db, uid, "use_count"));
                } else {
                    AddDesign(isTimeDesc ? SelePhotoDate.getAllDesign(context, db, uid, "create_time") : SelePhotoDate.getAllDesign(context, db, uid, "use_count"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Converts entries start to start+31, skipping indices past the end. For example, with 32
         * items shown and 40 groups, indices 32..39 add 8 beans. The cover is scaled to 4:3 with
         * height dimens_120dp, and integer division makes 361 px high give 120*4 = 480 px wide.
         */
        public void AddDesign(List<group> list) throws DbException {
            DrawingHoneListBean date;
            int start = list_l.size();
            for (int i = start; i < start + 32; i++) {
                if (i < list.size()) {//防止溢出
                    date = new DrawingHoneListBean();
                    date.setId(list.get(i).getId());
                    date.setTitle(list.get(i).getName_cn());
                    date.setCon(list.get(i).getParent_id() + "");
                    date.setCover(SelePhotoDate.getCoverUrl(context, db, list.get(i).getId()));
                    Bitmap bmp = SelePhotoDate.getCoverfileShowNum(context, db, list.get(i).getId(), 4, 3, 0);
                    int zoom_h = (int) context.getResources().getDimension(R.dimen.dimens_120dp);
                    int zoom_w = zoom_h / 3 * 4;
                    date.setBmp(ImageUtil.zoomBitmap(bmp, zoom_w, zoom_h));
                    loaded.add(date);
                }
            }
        }

        /**
         * Converts up to addSize resources starting at the current list size, the same way
         * AddDesign does.
         */
        public void AddPit(List<resource> list) throws DbException {
            DrawingHoneListBean date;
            int start = list_l.size();
            for (int i = start; i < start + addSize; i++) {
                if (i < list.size()) {//防止溢出
                    date = new DrawingHoneListBean();
                    date.setId(list.get(i).getFile_id());
                    date.setTitle(list.get(i).getName());
                    date.setCon(list.get(i).getId() + "");
                    date.setCover(list.get(i).getUrl());
                    // The local thumbnail path joins the files directory, the V11NAIL folder and
                    // the cover value.
                    String fileURL = FileMassege.getFilesDir() + Constants.V11NAIL + date.getCover() ;
                    boolean isFile = FileMassege.fileIsExists(fileURL);

                    if(isFile){
                        Bitmap localBmp = BmpResourceAsyncTask.onCreateIco(context,fileURL) ;
                        date.setBmp(localBmp);
                    }else{
                        // When there is no local file, a bitmap is built from the cover value over
                        // a white frame resource and scaled to 80x120.
                        Bitmap bitmap = ImageUtil.getNewBitMap(date.getCover(), BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.white_xu_kuang)), 0, 0);
                        date.setBmp(ImageUtil.zoomBitmap(bitmap, 80, 120));
                    }
                    loaded.add(date);
                }
            }
        }

        /**
         * Runs on the UI thread, the only place the shared list grows. Hiding the progress bar
         * here allows the next load.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            list_l.addAll(loaded);
            list_adapter.notifyDataSetChanged();
            progressBar_pbci.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 discards the items marked in edit mode.
        if (requestCode == 1) {
            if (resultCode == 1) {//清空数据
                list_adapter.clearEditSeleIDs();
                list_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The global selection lists are public statics, so the badge is recounted whenever the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 停止RecyclerView的滑动
     *
     * @param recyclerView RecyclerView
     */
    public static void forceStopRecyclerViewScroll(RecyclerView recyclerView) {
        // Sends a synthetic cancel touch at (0,0) so RecyclerView ends any drag in progress before
        // a page is appended.
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(cancelEvent);
    }

    /**
     * The adapter calls this after each image tap with a null intent. The grid is rebound so
     * overlays follow the new selection.
     */
    @Override
    public void onUpdate(Intent intent) {
        setNum();
        list_adapter.notifyDataSetChanged();
    }

    /**
     * Works out the tapped cell's offset in the grid. Print mode: item_w = (screen width - 10dp) /
     * 4, item_h = grid_h + 10dp, row = position/4 and column = position%4, and x centres the
     * grid_w image in its column. For example, a 1080 px screen with 10dp = 30 px gives item_w
     * 262, and position 5 gives row 1, column 1, x = 262 + 131 - grid_w/2. Design mode uses two
     * columns with x at the column's left edge.
     */
    @Override
    public void onStartAnimation(Bitmap bmp, int position) {
        int x, y;
        if (SPfactory.getInt(Constants.DESIGN, context) == 0) {//0印刷
            int w = (int) context.getResources().getDimension(R.dimen.dimens_grid_w);
            int h = (int) context.getResources().getDimension(R.dimen.dimens_grid_h);
            WidgetController.setRelativeLayoutViewWH(animation_v, w, h);
            item_h = (int) (context.getResources().getDimension(R.dimen.dimens_10dp) + context.getResources().getDimension(R.dimen.dimens_grid_h));
            item_w = (int) ((ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dimens_10dp)) / 4);//宽度

            y = item_h * (position / 4);
            x = (int) (position % 4 * item_w + item_w / 2 - context.getResources().getDimension(R.dimen.dimens_grid_w) / 2);
        } else {
            int h = (int) context.getResources().getDimension(R.dimen.dimens_100dp);
            int w = h / 3 * 4;
            WidgetController.setRelativeLayoutViewWH(animation_v, w, h);
            item_h = (int) (context.getResources().getDimension(R.dimen.dimens_10dp) + context.getResources().getDimension(R.dimen.dimens_100dp));
            item_w = (int) ((ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dimens_10dp)) / 2);//宽度

            y = item_h * (position / 2);
            x = position % 2 * item_w;
        }
        animation_v.setScaleType(ImageView.ScaleType.FIT_XY);
        animation_v.setImageBitmap(bmp);
        // Adds the 5dp cell padding, the scroll offset and a fixed 100dp vertical offset to the
        // grid position.
        startAnimation((int) (x + context.getResources().getDimension(R.dimen.dimens_5dp)), (int) (y + context.getResources().getDimension(R.dimen.dimens_5dp)) + totalDy + (int) context.getResources().getDimension(R.dimen.dimens_100dp));
    }

    /**
     * @param fromXDelta x坐标
     * @param fromYDelta y坐标
     */
    public void startAnimation(int fromXDelta, int fromYDelta) {
        // Both deltas are relative to animation_v's laid-out position. The image moves from the
        // tapped cell to screen width minus 30dp and y 0 while shrinking from 1.1x to 0.3x about
        // its top-left corner, both over 800 ms.
        animation_v.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                fromXDelta, ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dimens_30dp), fromYDelta, 0);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(800);
        Animation scaletion = new ScaleAnimation(1.1f, 0.3f, 1.1f, 0.3f);
        scaletion.setInterpolator(new DecelerateInterpolator());
        scaletion.setDuration(800);//设置动画持续时间
        // With false, each child keeps its own decelerate interpolator instead of sharing the
        // set's.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaletion);
        set.addAnimation(translateAnimation);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation_v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the set. It runs once the view, just made visible, is drawn,
        // and the view is hidden again when it ends.
        animation_v.setAnimation(set);
    }

    /**
     * Binds the beans in the activity's list, the same list object passed in. Three overlay
     * bitmaps are cached and shared by all cells: selected, selected while editing, and marked in
     * edit mode.
     */
    public class DrawingChildGridAdapter extends RecyclerView.Adapter<DrawingChildGridAdapter.MyViewHolder> {
        private List<DrawingHoneListBean> list;
        private Context context;
        /**
         * IDs marked in edit mode. They are kept apart from the global selection lists until
         * something else acts on them.
         */
        private List<Integer> sele_edit_id;//编辑模式 暂时选定图片
        boolean isEdit;//编辑模式
        Bitmap bmp_sele, bmp_edit, Edit_bmp_sele;// 被选中的butmap
        private TipsDialog dialog;
        private DbUtils db;
        int w, h;
        private UpdateListInterface in;
        private UpdateViewInterface animation_sele;


        public List<Integer> getEditSeleIDs() {
            return sele_edit_id;
        }

        public void clearEditSeleIDs() {
            sele_edit_id.clear();
        }

        public DrawingChildGridAdapter(List<DrawingHoneListBean> list, Context context, UpdateListInterface in, UpdateViewInterface animation_sele) {
            this.list = list;
            this.context = context;
            sele_edit_id = new ArrayList<Integer>();
            this.in = in;
            this.animation_sele = animation_sele;
            db = DBLIB.DB(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //加载皮肤的View
            View view = Skin.CL(context, R.layout.item_drawing_child_grid);
            return new MyViewHolder(view);
        }

        /**
         * Overlay choice: an ID in the global list for the mode gets Edit_bmp_sele in edit mode
         * and bmp_sele otherwise. An ID only in sele_edit_id gets bmp_edit, and any other ID gets
         * no overlay.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final DrawingHoneListBean date = list.get(position);
            // Only items that have a bitmap are sized, given an overlay and made clickable. Others
            // are shown empty.
            if (date.getBmp() != null) {
                // Cell size is recomputed from the mode on every bind and stored in the fields w
                // and h, which the overlay cache below compares against.
                int design = SPfactory.getInt(Constants.DESIGN, context);

                if (design == 0) {//0印刷
                    w = (int) context.getResources().getDimension(R.dimen.dimens_grid_w);
                    h = (int) context.getResources().getDimension(R.dimen.dimens_grid_h);
                } else {
                    h = (int) context.getResources().getDimension(R.dimen.dimens_100dp);
                    w = h / 3 * 4;
                }
                WidgetController.setRelativeLayoutViewWH(holder.img_iv, w, h);
                WidgetController.setRelativeLayoutViewWH(holder.sele_v, w, h);

                if (date.getBmp() != null) {
                    holder.img_iv.setImageBitmap(date.getBmp());
                } else {
                    holder.img_iv.setImageResource(Skin.C(context, R.mipmap.ic_launcher));
                }
                // An overlay is rebuilt only when its size no longer matches, such as after a
                // switch between pattern and design cells.
                if (bmp_sele == null) {
                    bmp_sele = mergeBitmap(w, h, design);
                } else {
                    if (!(bmp_sele.getWidth() == w && bmp_sele.getHeight() == h)) {

                        bmp_sele = mergeBitmap(w, h, design);
                    }
                }

                if (bmp_edit == null) {
                    bmp_edit = mergeBitmap_edit(w, h, design);
                } else {
                    if (!(bmp_edit.getWidth() == w && bmp_edit.getHeight() == h)) {

                        bmp_edit = mergeBitmap_edit(w, h, design);
                    }
                }
                if (Edit_bmp_sele == null) {
                    Edit_bmp_sele = mergeBitmap_print(w, h, design);
                } else {
                    if (!(Edit_bmp_sele.getWidth() == w && Edit_bmp_sele.getHeight() == h)) {

                        Edit_bmp_sele = mergeBitmap_print(w, h, design);
                    }
                }

                //判断是否被选中
                if (design == 0) {//0印刷
                    if (DrawingHomeActivity.sele_bmp_id.indexOf(date.getId()) == -1) {
                        if (sele_edit_id.indexOf(date.getId()) == -1) {
                            holder.sele_v.setImageBitmap(null);
                        } else {
                            holder.sele_v.setImageBitmap(bmp_edit);
                        }
                    } else {
                        if (isEdit) {
                            holder.sele_v.setImageBitmap(Edit_bmp_sele);
                        } else {
                            holder.sele_v.setImageBitmap(bmp_sele);
                        }
                    }
                } else {
                    if (DrawingHomeActivity.sele_Design_id.indexOf(date.getId()) == -1) {
                        if (sele_edit_id.indexOf(date.getId()) == -1) {
                            holder.sele_v.setImageBitmap(null);
                        } else {
                            holder.sele_v.setImageBitmap(bmp_edit);
                        }
                    } else {
                        if (isEdit) {
                            holder.sele_v.setImageBitmap(Edit_bmp_sele);
                        } else {
                            holder.sele_v.setImageBitmap(bmp_sele);
                        }
                    }
                }
                // A new listener holding this bind's position is attached on each bind, so a
                // recycled holder never keeps a stale index.
                holder.img_iv.setOnClickListener(new MyClick(position));
            } else {
                holder.img_iv.setImageBitmap(null);
                holder.sele_v.setImageBitmap(null);
                holder.img_iv.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_iv, sele_v;

            public MyViewHolder(View itemView) {
                super(itemView);
                img_iv = (ImageView) itemView.findViewById(R.id.img_iv);
                sele_v = (ImageView) itemView.findViewById(R.id.sele_v);
                // FIT_XY stretches each bitmap to the fixed cell size set during binding.
                img_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        public class MyClick implements View.OnClickListener {
            int position;

            public MyClick(int position) {
                this.position = position;
            }

            /**
             * In edit mode a tap toggles the item in sele_edit_id, and items already in the global
             * selection are refused with a toast. Otherwise a tap removes an item that is already
             * selected or adds a new one. A new one is added only below the cap, 20 patterns or 4
             * designs; at the cap the full-list dialog appears. For example, a new tap with 20
             * patterns selected opens the dialog and adds nothing.
             */
            @Override
            public void onClick(View view) {
                DrawingHoneListBean date = list.get(position);
                if (view.getId() == R.id.img_iv) {
                    int design = SPfactory.getInt(Constants.DESIGN, context);
                    if (isEdit) {
                        if (design == 0) {//0印刷
                            if (DrawingHomeActivity.sele_bmp_id.indexOf(date.getId()) == -1) {
                                if (sele_edit_id.indexOf(date.getId()) == -1) {
                                    sele_edit_id.add(date.getId());
                                } else {
                                    // indexOf turns the ID into an index, so remove(int) drops
                                    // that element rather than treating the Integer ID as an
                                    // index.
                                    sele_edit_id.remove(sele_edit_id.indexOf(date.getId()));
                                }
                            } else {
                                Toast.makeText(context, Language.Text("XZZTXBNBJ", context), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (DrawingHomeActivity.sele_Design_id.indexOf(date.getId()) == -1) {
                                if (sele_edit_id.indexOf(date.getId()) == -1) {
                                    sele_edit_id.add(date.getId());
                                } else {
                                    sele_edit_id.remove(sele_edit_id.indexOf(date.getId()));
                                }
                            } else {
                                Toast.makeText(context, Language.Text("XZZTXBNBJ", context), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (design == 0) {//0印刷
                            int k = DrawingHomeActivity.sele_bmp_id.indexOf(date.getId());
                            if (k == -1) {//没有添加
                                if (DrawingHomeActivity.sele_bmp_id.size() >= 20) {
                                    setTips(context, in);
                                } else {
                                    DrawingHomeActivity.AddSeleBmpId(db, date.getId(), context, in);
                                    animation_sele.onStartAnimation(date.getBmp(), position);
                                }
                            } else {
                                DrawingHomeActivity.sele_bmp_id.remove(k);
                            }
                        } else {
                            int k = DrawingHomeActivity.sele_Design_id.indexOf(date.getId());
                            if (k == -1) {//没有添加
                                if (DrawingHomeActivity.sele_Design_id.size() >= 4) {
                                    setTips(context, in);
                                } else {
                                    DrawingHomeActivity.sele_Design_id.add(date.getId());
                                    animation_sele.onStartAnimation(date.getBmp(), position);
                                }
                            } else {
                                DrawingHomeActivity.sele_Design_id.remove(k);
                            }
                        }
                    }
                    // Runs after every image tap, including refused ones, so the badge and
                    // overlays are refreshed each time.
                    in.onUpdate(null);
                }
            }
        }

        /**
         * Rebinds all cells so selected items switch between the normal and edit overlays.
         */
        public void isEdit(boolean isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }

        /**
         * 合并图片
         */
        public Bitmap mergeBitmap(int w, int h, int design) {
            // Draws the selected icon, scaled to 30dp square, in the top-left corner of an
            // otherwise empty w×h bitmap, using the icon's pixel config.
            Bitmap bitmap_bg = BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.icon_yixuan));
            Bitmap bitmap = Bitmap.createBitmap(w, h, bitmap_bg.getConfig());
            Canvas canvas = new Canvas(bitmap);
            int sele_size = (int) context.getResources().getDimension(R.dimen.dimens_30dp);
            bitmap_bg = ImageUtil.zoomBitmap(bitmap_bg, sele_size, sele_size);
            canvas.drawBitmap(bitmap_bg, 0, 0, null);
            return bitmap;
        }

        /**
         * Stretches the translucent background to w×h and centres a 30dp check icon. For example,
         * w=200, h=300 and a 90 px icon place it at (55, 105). Print mode then merges the frame
         * image over the result.
         */
        public Bitmap mergeBitmap_edit(int w, int h, int design) {
            Bitmap bitmap_bg = BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.back_tran_bg));
            Bitmap sele = BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.icon_check_baise));
            Bitmap bitmap = Bitmap.createBitmap(w, h, bitmap_bg.getConfig());
            int sele_size = (int) context.getResources().getDimension(R.dimen.dimens_30dp);
            Canvas canvas = new Canvas(bitmap);
            bitmap_bg = ImageUtil.zoomBitmap(bitmap_bg, w, h);
            canvas.drawBitmap(bitmap_bg, 0, 0, null);
            sele = ImageUtil.zoomBitmap(sele, sele_size, sele_size);
            canvas.drawBitmap(sele, (w - sele_size) / 2, (h - sele_size) / 2, null);
            if (design == 0) {//0印刷
                bitmap = ImageUtil.mergeBitmap_alpha(bitmap, BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.zhijiakuang)), context);
            }
            return bitmap;
        }

        /**
         * Stretches the white translucent background to w×h, adding the frame image in print mode.
         * Items that are already selected show this in edit mode.
         */
        public Bitmap mergeBitmap_print(int w, int h, int design) {
            Bitmap bitmap_bg = BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.white_tran_bg));
            Bitmap bitmap = Bitmap.createBitmap(w, h, bitmap_bg.getConfig());
            Canvas canvas = new Canvas(bitmap);
            bitmap_bg = ImageUtil.zoomBitmap(bitmap_bg, w, h);
            canvas.drawBitmap(bitmap_bg, 0, 0, null);
            if (design == 0) {//0印刷
                bitmap = ImageUtil.mergeBitmap_alpha(bitmap, BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.zhijiakuang)), context);
            }
            return bitmap;
        }
    }

    /**
     * The last assignment decides the message: the pattern text, or the design text when the mode
     * is 1. Either dialog button closes the dialog, and done_b then opens the selected-items
     * dialog so entries can be removed to make room.
     */
    private void setTips(final Context context, final UpdateListInterface in) {
        String tip = Language.Text("预选图已满", context);
        tip = Language.Text("预选图已满,是否需要删除?", context);
        if (SPfactory.getInt(Constants.DESIGN, context) == 1) {
            tip = Language.Text("预选款式已满", context);
            tip = Language.Text("预选款式已满,是否需要删除?", context);
        }
        new DrawingHomeActivity();
        dialog_tips = DrawingHomeActivity.isSeleDialog(context, tip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_tips != null)
                    dialog_tips.dismiss();
                if (view.getId() == R.id.done_b) {
                    new DrawingHomeActivity();
                    dialog_tips = DrawingHomeActivity.ExistSelectedDialog(context, in);
                }
            }
        });
    }
}
