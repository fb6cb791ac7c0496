/*
 * Shows a grid of pictures or designs for one group taken from the launch intent, loads it page by
 * page from the local database, and lets the user add items to shared selection lists or delete
 * them. A background task reads rows in pages and sorts them by create_time or use_count. It hands
 * the new rows to the grid adapter through the shared list_l. The adapter's taps change the static
 * selection lists on DrawingHomeActivity and call back into this activity to refresh the counter
 * badge and run a fly-to-basket animation. The DESIGN preference (0 for pictures, otherwise
 * designs) picks the data source, the column count, the selection list and the overlay style
 * everywhere.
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
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.fragment.DrawingChildScreenFrament;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.print.interfaces.UpdateViewInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.print.interfaces.SreenFiltrateInterface;
import com.zalrevio.v11.view.ProgressBarCircularIndeterminate;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

/**
 * The activity is both the adapter's update listener and its animation listener, so grid taps come
 * back through onUpdate and onStartAnimation.
 */
public class DrawingChildActivity extends BastFragmentActivity implements View.OnClickListener, UpdateListInterface, UpdateViewInterface {


    protected TextView title_tv;
    String title;
    /**
     * Stays "0" when no logged-in user record is found; it is passed to every database query as
     * the owner id.
     */
    String uid = "0";
    /**
     * Groups under the current group id, loaded lazily by setDefaultFragment or createIDS and then
     * reused. They feed both the filter fragment and the default id list for brand queries.
     */
    List<group> list_brand;
    private ImageView animation_v;

    protected DrawingChildGridAdapter list_adapter;

    /**
     * The same list instance is handed to the adapter, so adding to it or clearing it and then
     * notifying the adapter is how the grid changes.
     */
    protected List<DrawingHoneListBean> list_l;
    protected RecyclerView list_lv;
    /**
     * Group id from the intent: -1 means all items of the user, 0 skips the group lookup in
     * initDate, and any other value is looked up as a group.
     */
    int id_2;
    protected boolean isEdit = false;
    protected StaggeredGridLayoutManager mLayoutManager;
    /**
     * Highest adapter position currently visible across all spans, kept current by the scroll
     * listener and used to detect reaching the end.
     */
    int lastVisibleItem;
    protected DbUtils db;
    protected ProgressBarCircularIndeterminate progressBar_pbci;
    protected ImageButton sele_b;
    protected LinearLayout id_tab_search_ll;
    protected LinearLayout id_tab_chat_ll;
    protected LinearLayout id_tab_friend_ll;
    //是否按时间排序，false是根据使用次数排序
    boolean isTimeDesc;
    DrawingChildScreenFrament screenFiltrate_f;
    FrameLayout screen_fl;
    protected Context context;
    protected TipsDialog dialog;
    TipsDialog dialog_tips;
    /**
     * Group ids chosen in the filter panel; when empty, createIDS falls back to every id in
     * list_brand.
     */
    List<Integer> ID_list_group;
    public TextView num_tv;
    protected TopImageBean topImageBean;
    /**
     * Row height and column width of the grid, recomputed in onStartAnimation for each animation
     * start point.
     */
    int item_h;
    int item_w;
    /**
     * Multiplier on the picture page size; AddPit raises or lowers it from how fast the last page
     * loaded, capped at 8, and it survives across tasks.
     */
    private int AddPit_time = 1;
    //RecyclerView滑动Y位移总偏移量
    private int totalDy = 0;

    /**
     * The order matters: db must exist before getUID, initView creates the views and adapter that
     * initDate, ChangeView and seleShow use, and the first MyAsyncTask needs the progress bar and
     * layout manager already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_drawing_child);

        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        isTimeDesc = true;
        getUID();
        initView();
        initDate();
        ChangeView(false);
        updateTopPager();
        seleShow();
        // Loads the first page; the task's constructor shows the progress bar, which later blocks
        // other loads until it is hidden again.
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setNum();
        setDefaultFragment();
        // When the IS_SHOW_DESIGN preference is 1, the picture/design switch button is hidden but
        // still takes up its space.
        if (SPfactory.getInt(Constants.IS_SHOW_DESIGN, context) == 1) {
            Button design_b = (Button) findViewById(R.id.design_b);
            design_b.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the badge from the selection list of the current mode; the badge text also serves as
     * the last shown count. Example: badge "3" and size 4 waits 900 ms, just after the 800 ms
     * fly-in animation, before showing 4. Badge "5" and size 4 sets 4 at once.
     */
    protected void setNum() {
        int size = 0;
        if (SPfactory.getInt(Constants.DESIGN, context) == 0) {
            size = DrawingHomeActivity.sele_bmp_id.size();
        } else {
            size = DrawingHomeActivity.sele_Design_id.size();
        }
        if (size == 0) {
            num_tv.setVisibility(View.GONE);
            num_tv.setText("0");
        } else {
            // The badge only becomes visible while the selection button is shown, so in edit mode
            // it stays hidden even with selections.
            if (sele_b.isShown()) {
                num_tv.setVisibility(View.VISIBLE);
            }
            // Parsing the badge text can fail; any exception is swallowed and the badge keeps its
            // old text.
            try {
                if (Integer.valueOf(num_tv.getText().toString()) < size) {
                    final int num = size;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            num_tv.setText(num + "");
                        }
                    }, 900);
                } else {
                    num_tv.setText(size + "");
                }

            } catch (Exception e) {
            }
        }

    }

    protected void getUID() {
        // The logged-in user is read from the same database handle, which is why db is set before
        // this runs.
        user_date user = UserLoginDate.getBrand(db);
        if (user != null) {
            uid = user.getUid();
        }
    }

    /**
     * Binds views, starts the grid with four vertical columns, and wires the adapter to the shared
     * list_l with this activity as both callbacks.
     */
    public void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        sele_b = (ImageButton) findViewById(R.id.sele_b);
        id_tab_chat_ll = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
        id_tab_friend_ll = (LinearLayout) findViewById(R.id.id_tab_friend_ll);
        id_tab_chat_ll.setOnClickListener(this);
        id_tab_friend_ll.setOnClickListener(this);
        list_lv = (RecyclerView) findViewById(R.id.list_lv);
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
        id_tab_search_ll = (LinearLayout) findViewById(R.id.id_tab_search_ll);
        id_tab_search_ll.setOnClickListener(this);
        screen_fl = (FrameLayout) findViewById(R.id.frame_fl);
        screen_fl.setVisibility(View.GONE);
        animation_v = (ImageView) findViewById(R.id.animation_v);
        animation_v.setVisibility(View.GONE);
        // Keeps the running scroll offset that onStartAnimation adds to a cell's layout position.
        list_lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy = totalDy - dy;
            }
        });
    }

    /**
     * <p>
     * Description 更新Tab栏选中状态
     */
    protected void updateTopPager() {
        ImageView id_chat_iv = (ImageView) findViewById(R.id.id_chat_iv);
        ImageView id_friend_iv = (ImageView) findViewById(R.id.id_friend_iv);
        if (isTimeDesc) {
            id_chat_iv.setBackgroundResource(Skin.C(context, R.mipmap.new_pre));
            id_friend_iv.setBackgroundResource(Skin.C(context, R.mipmap.hot));
        } else {
            id_chat_iv.setBackgroundResource(Skin.C(context, R.mipmap.new_c));
            id_friend_iv.setBackgroundResource(Skin.C(context, R.mipmap.hot_pre));
        }
    }

    /**
     * Sets the title from the intent and then, for a real group, replaces it with the group's name
     * in the saved LANGUAGE and hides the filter tab for id -1 or group type 4. An unknown group
     * ends the activity; onCreate still runs to the end after finish().
     */
    protected void initDate() {
        title = getIntent().getStringExtra(Constants.GROUPNAME);
        title_tv.setText(title);
        id_2 = getIntent().getIntExtra(Constants.GROUPID, 0);

        if (id_2 != 0) {
            if (id_2 == -1) {
                LinearLayout id_tab_search_ll = (LinearLayout) findViewById(R.id.id_tab_search_ll);
                id_tab_search_ll.setVisibility(View.GONE);
            } else {
                try {
                    group bas_group = SelePhotoDate.getGroupToId(context, db, id_2, uid);
                    if (bas_group != null) {
                        if (bas_group.getType() == 4) {
                            LinearLayout id_tab_search_ll = (LinearLayout) findViewById(R.id.id_tab_search_ll);
                            id_tab_search_ll.setVisibility(View.GONE);
                        }
                        String LANGUAGE = SPfactory.getString("LANGUAGE", context);
                        String title = SelePhotoDate.getLanguageNameLang(db, LANGUAGE, bas_group);
                        title_tv.setText(title);
                    } else {
                        finish();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        }
        // Paging trigger: when scrolling stops and the last item is visible, the next page loads
        // unless the progress bar shows a running task. Example: with 32 rows and lastVisibleItem
        // 31, 31 + 1 == 32 starts a load.
        list_lv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == list_adapter.getItemCount()) {
                    if (!progressBar_pbci.isShown()) {
                        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A staggered grid reports one last position per span, so the largest of them is
                // the real last visible item.
                int[] lastItems = new int[mLayoutManager.getSpanCount()];
                mLayoutManager.findLastVisibleItemPositions(lastItems);
                lastVisibleItem = findMax(lastItems);
            }

        });
    }

    /**
     * Reads index 0 first, so the array must hold at least one element; the span count guarantees
     * that here.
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
     * Pictures show in four columns and designs in two, and the selection button icon follows the
     * mode; callers reload the list after changing it.
     */
    protected void seleShow() {
        if (SPfactory.getInt(Constants.DESIGN, context) == 0) {
            sele_b.setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_tuan));
            mLayoutManager.setSpanCount(4);
        } else {
            sele_b.setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_kuanshi));
            mLayoutManager.setSpanCount(2);
        }
    }

    /**
     * 切换编辑（删除）状态的界面
     */
    protected void ChangeView(boolean isEdit) {
        this.isEdit = isEdit;
        list_adapter.isEdit(isEdit);
        RelativeLayout print_rl = (RelativeLayout) findViewById(R.id.print_rl);
        LinearLayout edit_botton_ll = (LinearLayout) findViewById(R.id.edit_botton_ll);
        LinearLayout id_switch_tab_ll = (LinearLayout) findViewById(R.id.id_switch_tab_ll);

        if (isEdit) {
            print_rl.setVisibility(View.GONE);
            sele_b.setVisibility(View.GONE);
            num_tv.setVisibility(View.GONE);
            edit_botton_ll.setVisibility(View.VISIBLE);
            id_switch_tab_ll.setVisibility(View.GONE);
        } else {
            print_rl.setVisibility(View.VISIBLE);
            sele_b.setVisibility(View.VISIBLE);
            setNum();
            edit_botton_ll.setVisibility(View.GONE);
            id_switch_tab_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves every button, including the confirm dialog's buttons; each id is tested
     * in turn, and the adapter's live edit selection is read up front.
     */
    @Override
    public void onClick(View v) {
        List<Integer> editSeleIDs = list_adapter.getEditSeleIDs();
        Intent intent = new Intent();
        // Back closes the filter panel first, then leaves edit mode and clears its picks, and only
        // then finishes; onKeyDown uses the same order.
        if (v.getId() == R.id.back_b) {
            if (screen_fl.isShown()) {
                ShowScreenFiltrate();
            } else if (isEdit) {
                ChangeView(false);
                list_adapter.clearEditSeleIDs();
            } else {
                finish();
            }
        }
        if (v.getId() == R.id.edit_b) {
            if (DrawingHomeActivity.filter()) {
                ChangeView(true);
            } else {
                Toast.makeText(context, Language.Text("DJGYPF", context), Toast.LENGTH_LONG).show();
            }
        }
        if (v.getId() == R.id.print_b) {
            // Sends both static selection lists to the print screen in one bean.
            topImageBean = new TopImageBean(DrawingHomeActivity.sele_bmp_id, DrawingHomeActivity.sele_Design_id);
            intent.putExtra(Constants.TOPIMAGEID, topImageBean);
            StartFunction.startActivity(context, intent, "PrintNewActivity");
        }

        // Switches between pictures and designs. It is refused while a load runs because
        // MyAsyncTask reads DESIGN and the list size when it is constructed; the preference is
        // flipped before the new task is created so the task sees the new mode.
        if (v.getId() == R.id.design_b) {
            if (DrawingHomeActivity.filter()) {
                if (progressBar_pbci.isShown()) {
                    return;
                }
                list_l.clear();
                list_adapter.notifyDataSetChanged();
                totalDy = 0;
                int key;
                if (SPfactory.getInt(Constants.DESIGN, context) == 0) {
                    key = 1;
                } else {
                    key = 0;
                }
                SPfactory.set(Constants.DESIGN, key, context);
                seleShow();
                setNum();
                new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(context, Language.Text("DJGYPF", context), Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == R.id.edit_cencel_b) {
            ChangeView(false);
            list_adapter.clearEditSeleIDs();
        }
        // The adapter builds its edit list as an ArrayList, so the cast holds; this activity
        // finishes right after starting the add screen.
        if (v.getId() == R.id.add_b) {
            if (list_adapter.getEditSeleIDs().size() > 0) {
                intent.putIntegerArrayListExtra("IDs", (ArrayList<Integer>) editSeleIDs);
                StartFunction.startActivityForResult((Activity) context, intent, "DrawingAddActivity", 1);
                finish();
            } else {
                Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
            }
        }
        // The confirmation text carries an "A%" placeholder that is replaced by the count; this
        // activity is the dialog's listener, so its done_b and cancel_b come back into this
        // method.
        if (v.getId() == R.id.del_b) {
            if (editSeleIDs.size() > 0) {
                String text = Language.Text("QDSCXZTAM", context);
                text = text.replace("A%", editSeleIDs.size() + "");
                dialog = DrawingHomeActivity.isSeleDialog(context, text, this);
            } else {
                Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
            }
        }
        // A negative group id (the all-items view) marks the deletion as resource-level; the mode
        // picks whether pictures or designs are deleted, and SQLUpDate is set to 1 only when the
        // delete call does not throw.
        if (v.getId() == R.id.done_b) {
            boolean IS_RESOURCE;
            if (id_2 < 0) {
                IS_RESOURCE = true;
            } else {
                IS_RESOURCE = false;
            }
            int design = SPfactory.getInt(Constants.DESIGN, context);
            try {
                if (design == 0)
                    SelePhotoDate.DeletePicture(context, db, (ArrayList<Integer>) editSeleIDs, IS_RESOURCE, id_2, uid, 0);
                else
                    SelePhotoDate.DeleteDesign(context, db, (ArrayList<Integer>) editSeleIDs, IS_RESOURCE, id_2, uid, 0);
                SPfactory.set(Constants.SQLUpDate, 1, context);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Removes deleted rows in place; i-- makes the loop check the row that shifts into
            // slot i. Example: rows [a,b,c] with a and b deleted: a is removed at i=0, i steps
            // back, then b is found at index 0 again.
            for (int i = 0; i < list_l.size(); i++) {
                int index = editSeleIDs.indexOf(list_l.get(i).getId());
                if (index != -1) {
                    list_l.remove(i);
                    i--;
                }
            }
            list_adapter.clearEditSeleIDs();
            ChangeView(false);
        }
        if (v.getId() == R.id.cancel_b) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // A visible badge means the current mode has selections, so the existing-selection dialog
        // opens; otherwise a toast is shown.
        if (v.getId() == R.id.sele_b) {
            if (num_tv.isShown()) {
                new DrawingHomeActivity();
                DrawingHomeActivity.ExistSelectedDialog(context, this);
            } else {
                Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
            }
        }
        // Sort by time: if the filter panel is open, the tap only closes it; otherwise the list
        // reloads from the start unless a load is running.
        if (v.getId() == R.id.id_tab_chat_ll) {
            if (screen_fl.isShown()) {
                ShowScreenFiltrate();
            } else {
                if (!progressBar_pbci.isShown()) {
                    list_l.clear();
                    list_adapter.notifyDataSetChanged();
                    totalDy = 0;
                    isTimeDesc = true;
                    updateTopPager();
                    new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        // Same as the time tab but sorts by use count.
        if (v.getId() == R.id.id_tab_friend_ll) {
            if (screen_fl.isShown()) {
                ShowScreenFiltrate();
            } else {
                if (!progressBar_pbci.isShown()) {
                    list_l.clear();
                    list_adapter.notifyDataSetChanged();
                    totalDy = 0;
                    isTimeDesc = false;
                    updateTopPager();
                    new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        if (v.getId() == R.id.id_tab_search_ll) {
            ShowScreenFiltrate();
        }
    }

    /**
     * Result code 1 from request 1 clears the edit picks and redraws the overlays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                list_adapter.clearEditSeleIDs();
                list_adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Other screens can change the static selection lists, so the badge is recomputed on every
     * resume.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event acts (repeat count 0); it follows the same order as the
        // back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (screen_fl.isShown()) {
                ShowScreenFiltrate();
            } else if (isEdit) {
                ChangeView(false);
                list_adapter.clearEditSeleIDs();
            } else {
                finish();
            }
            return false;
        }
        return false;
    }

    /*********************************** 异步加载 ***************************************/
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        /**
         * 每次加载数量
         */
        private static final int addSize_d = 16;
        /**
         * Base picture page is 32 rows, multiplied by AddPit_time in AddPit; designs load 16 per
         * page.
         */
        private int addSize = 2 * addSize_d;
        int design = SPfactory.getInt(Constants.DESIGN, context);
        /**
         * Taking the offset from the list size at construction means a cleared list starts again
         * at row 0.
         */
        private int loaded = list_l.size();
        private List<DrawingHoneListBean> added = new ArrayList<DrawingHoneListBean>();

        //在doInBackground执行前执行
        public MyAsyncTask() {
            // The visible progress bar is the busy flag checked by every reload and paging path.
            progressBar_pbci.setVisibility(View.VISIBLE);
            forceStopRecyclerViewScroll(list_lv);
        }

        /**
         * Picks the query from id_2, the group type and the mode: -1 reads everything of the user,
         * type 1 reads by brand id list, type 4 reads by this group id, and other types add
         * nothing. Each query returns the full sorted list, and only one page of it is converted.
         * Exceptions are printed, and onPostExecute still appends whatever was built.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                if (id_2 == -1) {
                    if (design == 0) {
                        List<resource> list;
                        if (isTimeDesc) {
                            list = SelePhotoDate.getAllResource(context, db, uid, "create_time");
                        } else {
                            list = SelePhotoDate.getAllResource(context, db, uid, "use_count");
                        }
                        AddPit(list);
                    } else {
                        List<group> list;
                        if (isTimeDesc) {
                            list = SelePhotoDate.getAllDesign(context, db, uid, "create_time");
                        } else {
                            list = SelePhotoDate.getAllDesign(context, db, uid, "use_count");
                        }
                        AddDesign(list);
                    }
                } else {
                    group bas_group = SelePhotoDate.getGroupToId(context, db, id_2, uid);
                    if (bas_group != null) {
                        if (bas_group.getType() == 1) {
                            // Built once per task; it holds the filter ids or, if none are chosen,
                            // every sub-group id.
                            String ids = createIDS();
                            if (design == 0) {
                                List<resource> list;
                                if (isTimeDesc) {
                                    list = SelePhotoDate.getAllResourceForBrand(context, db, uid, ids.toString(),
                                            "create_time");
                                } else {
                                    list = SelePhotoDate.getAllResourceForBrand(context, db, uid, ids.toString(),
                                            "use_count");
                                }
                                AddPit(list);
                            } else {
                                List<group> list;
                                if (isTimeDesc) {
                                    list = SelePhotoDate.getAllDesignForBrand(context, db, uid, ids.toString(),
                                            "create_time");
                                } else {
                                    list = SelePhotoDate.getAllDesignForBrand(context, db, uid, ids.toString(),
                                            "use_count");
                                }
                                AddDesign(list);
                            }
                        } else if (bas_group.getType() == 4) {
                            if (design == 0) {
                                List<resource> list;
                                if (isTimeDesc) {
                                    list = SelePhotoDate.getAllResourceForzidingyi(context, db, uid, id_2,
                                            "create_time");
                                } else {
                                    list = SelePhotoDate.getAllResourceForzidingyi(context, db, uid, id_2, "use_count");
                                }
                                AddPit(list);
                            } else {
                                List<group> list;
                                if (isTimeDesc) {
                                    list = SelePhotoDate.getAllDesignForzidingyi(context, db, uid, id_2, "create_time");
                                } else {
                                    list = SelePhotoDate.getAllDesignForzidingyi(context, db, uid, id_2, "use_count");
                                }
                                AddDesign(list);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Joins ids with commas, for example filter [3, 7, 9] gives "3,7,9". An empty filter with
         * an empty list_brand gives an empty string.
         */
        public String createIDS() throws DbException {
            if (list_brand == null)
                list_brand = SelePhotoDate.getGroup(context, db, id_2, uid, Constants.DESIGN);
            StringBuffer ids = new StringBuffer("");
            if (ID_list_group.size() > 0) {
                for (int i = 0; i < ID_list_group.size(); i++) {
                    if (i == 0) {
                        ids.append("" + ID_list_group.get(i));
                    } else {
                        ids.append("," + ID_list_group.get(i));
                    }
                }
            } else {
                for (int i = 0; i < list_brand.size(); i++) {
                    if (i == 0) {
                        ids.append("" + list_brand.get(i).getId());
                    } else {
                        ids.append("," + list_brand.get(i).getId());
                    }
                }
            }
            return ids.toString();
        }

        /**
         * <p>
         * Description 加载款式图
         *
         * @throws DbException
         */
        public void AddDesign(List<group> list) throws DbException {
            int start = loaded;
            for (int i = start; i < start + addSize_d; i++) {
                if (i < list.size()) {
                    DrawingHoneListBean p = new DrawingHoneListBean();
                    p.setId(list.get(i).getId());
                    p.setTitle(list.get(i).getName_cn());
                    p.setCon(list.get(i).getParent_id() + "");
                    p.setCover(SelePhotoDate.getCoverUrl(context, db, list.get(i).getId()));
                    Bitmap bmp = SelePhotoDate.getCoverfileShowNum(context, db, list.get(i).getId(), 4,
                            3, 0.0f);
                    int list_h = (int) context.getResources().getDimension(R.dimen.dimens_120dp);
                    int list_w = list_h / 3 * 4;
                    p.setBmp(ImageUtil.zoomBitmap(bmp, list_w, list_h));
                    added.add(p);
                }
            }
        }

        /**
         * <p>
         * Description 加载附件图
         *
         * @throws DbException
         */
        public void AddPit(List<resource> list) throws DbException {
            int start = loaded;
            long time1 = new Date().getTime();
            for (int i = start; i < start + addSize * AddPit_time; i++) {
                if (i < list.size()) {
                    DrawingHoneListBean p = new DrawingHoneListBean();
                    p.setId(list.get(i).getFile_id());
                    p.setTitle(list.get(i).getName());
                    p.setCon(list.get(i).getId() + "");
                    p.setCover(list.get(i).getUrl());
                    // Local thumbnail path is the app files directory plus the V11NAIL folder plus
                    // the cover url.
                    String url_p = FileMassege.getFilesDir() + Constants.V11NAIL + p.getCover();
                    if (FileMassege.fileIsExists(url_p)) {
                        p.setBmp(BmpResourceAsyncTask.onCreateIco(context, url_p));
                    } else {
                        Bitmap bg_bmp = BitmapFactory.decodeResource(context.getResources(),
                                Skin.C(context, R.mipmap.white_xu_kuang));
                        Bitmap bmp = ImageUtil.getNewBitMap(p.getCover(), bg_bmp, 0, 0);
                        p.setBmp(ImageUtil.zoomBitmap(bmp, 80, 120));
                    }
                    added.add(p);
                }
            }
            long time2 = new Date().getTime();
            long dx = time2 - time1;
            // Retunes only when the page took under 500 ms and the multiplier is below 8. Example:
            // 200 ms gives 1000/200 = 5; 50 ms gives 20, capped to 8; 0 ms is clamped to 1 and
            // also ends at 8. The multiplier can drop too, e.g. from 5 to 2 at 400 ms.
            if (dx < 500 && AddPit_time < 8) {
                AddPit_time = (int) (1000 / Math.max(dx, 1));
                if (AddPit_time > 8) {
                    AddPit_time = 8;
                }
            }
        }

        /**
         * Runs on the UI thread, appends the page to the shared list and hides the progress bar,
         * which lets the next load start.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            list_l.addAll(added);
            list_adapter.notifyDataSetChanged();
            progressBar_pbci.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the filter fragment with the sub-groups of the current group and places it in the
     * frame that ShowScreenFiltrate toggles. Its callback stores the chosen group ids and reloads
     * the list.
     */
    protected void setDefaultFragment() {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (list_brand == null)
            try {
                list_brand = SelePhotoDate.getGroup(context, db, id_2, uid, Constants.DESIGN);
            } catch (DbException e) {
                e.printStackTrace();
            }
        screenFiltrate_f = new DrawingChildScreenFrament(new SreenFiltrateInterface() {


            @Override
            public void onDateSet(String year_str, String month_str, List<Integer> list_brand_state,
                                  List<Integer> seleTypeModel) {
                // Only the group selection from the filter is used. It replaces the previous
                // filter, and the list reloads from the start unless a load is running.
                ID_list_group.clear();
                ID_list_group.addAll(list_brand_state);
                // Toggles the panel, so when the callback comes from the open panel this hides it.
                ShowScreenFiltrate();
                if (!progressBar_pbci.isShown()) {
                    list_l.clear();
                    list_adapter.notifyDataSetChanged();
                    totalDy = 0;
                    new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, list_brand);
        transaction.replace(R.id.frame_fl, screenFiltrate_f);
        transaction.commit();
    }

    /**
     * Toggles the filter panel and rotates the arrow to match; on opening it pushes the current
     * ID_list_group into the fragment so the shown choices match the active filter.
     */
    protected void ShowScreenFiltrate() {
        ImageView id_arrow_iv = (ImageView) findViewById(R.id.id_arrow_iv);
        if (screen_fl.isShown()) {
            screen_fl.setVisibility(View.GONE);
            id_arrow_iv.setRotation(0);
        } else {
            screen_fl.setVisibility(View.VISIBLE);
            id_arrow_iv.setRotation(180f);
            if (screenFiltrate_f != null) {
                screenFiltrate_f.UpdateList(ID_list_group);
            }
        }

    }

    /**
     * 强制停止 RecyclerView的滑动
     */
    public static void forceStopRecyclerViewScroll(RecyclerView recyclerView) {
        long now = SystemClock.uptimeMillis();
        MotionEvent cancelEvent = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(cancelEvent);
    }

    /**
     * Called by the adapter after every image tap, so the badge and every row's overlay reflect
     * the changed selections.
     */
    @Override
    public void onUpdate(Intent intent) {
        setNum();
        list_adapter.notifyDataSetChanged();
    }

    /**
     * Grid adapter over the activity's shared list. It keeps its own list of ids picked in edit
     * mode and caches three overlay bitmaps sized to the current cell.
     */
    public class DrawingChildGridAdapter extends RecyclerView.Adapter<DrawingChildGridAdapter.MyViewHolder> {
        private List<DrawingHoneListBean> list;
        private List<Integer> sele_edit_id;
        private Context context;
        boolean isEdit;
        int h;
        int w;
        private DbUtils db;
        private UpdateListInterface in;
        private UpdateViewInterface animation_sele;
        private TipsDialog dialog;

        /**
         * Returns the live list, so callers see later changes and the activity can cast it to
         * ArrayList.
         */
        public List<Integer> getEditSeleIDs() {
            return sele_edit_id;
        }

        public void clearEditSeleIDs() {
            sele_edit_id.clear();
        }

        /**
         * Opens its own database handle for use in tap handling.
         */
        public DrawingChildGridAdapter(List<DrawingHoneListBean> list, Context context, UpdateListInterface in,
                                       final UpdateViewInterface animation_sele) {
            this.list = list;
            this.context = context;
            sele_edit_id = new ArrayList<Integer>();
            this.in = in;
            this.animation_sele = animation_sele;
            db = DBLIB.DB(context);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context, R.layout.item_drawing_child_grid);
            MyViewHolder vh = new MyViewHolder(view);
            return vh;
        }

        /**
         * Sizes each cell by mode, rebuilds cached overlays only when the cell size changes, and
         * picks one overlay. A row in the home selection gets the print overlay in edit mode and
         * the selected mark otherwise; a row only in the edit picks gets the edit mark; any other
         * row gets none.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final DrawingHoneListBean p = list.get(position);
            // Items without a bitmap are shown empty and get no click listener.
            if (p.getBmp() != null) {
                int key = SPfactory.getInt(Constants.DESIGN, context);
                if (key == 0) {
                    w = (int) context.getResources().getDimension(R.dimen.dimens_grid_w);
                    h = (int) context.getResources().getDimension(R.dimen.dimens_grid_h);
                } else {
                    // Design cells are 4:3, with the same integer math as AddDesign: a height of
                    // 100 px gives 132 px wide.
                    h = (int) context.getResources().getDimension(R.dimen.dimens_100dp);
                    w = h / 3 * 4;
                }
                //初始化大小
                WidgetController.setRelativeLayoutViewWH(holder.img_iv, w, h);
                WidgetController.setRelativeLayoutViewWH(holder.sele_v, w, h);
                if (p.getBmp() != null) {
                    holder.img_iv.setImageBitmap(p.getBmp());
                } else {
                    holder.img_iv.setImageResource(Skin.C(context, R.mipmap.ic_launcher));
                }
                // All three overlays share the cell size, so they are rebuilt when switching
                // between picture and design mode changes w or h.
                if (bmp_sele == null) {
                    bmp_sele = mergeBitmap(w, h, key);
                } else if (bmp_sele.getWidth() != w || bmp_sele.getHeight() != h) {
                    bmp_sele = mergeBitmap(w, h, key);
                }
                if (bmp_edit == null) {
                    bmp_edit = mergeBitmap_edit(w, h, key);
                } else if (bmp_edit.getWidth() != w || bmp_edit.getHeight() != h) {
                    bmp_edit = mergeBitmap_edit(w, h, key);
                }
                if (Edit_bmp_sele == null) {
                    Edit_bmp_sele = mergeBitmap_print(w, h, key);
                } else if (Edit_bmp_sele.getWidth() != w || Edit_bmp_sele.getHeight() != h) {
                    Edit_bmp_sele = mergeBitmap_print(w, h, key);
                }

                if (key == 0) {
                    if (DrawingHomeActivity.sele_bmp_id.indexOf(p.getId()) == -1) {
                        if (sele_edit_id.indexOf(p.getId()) == -1) {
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
                    if (DrawingHomeActivity.sele_Design_id.indexOf(p.getId()) == -1) {
                        if (sele_edit_id.indexOf(p.getId()) == -1) {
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
                // The listener keeps the bind-time position; the full rebinds after every change
                // keep it in step with the list.
                holder.img_iv.setOnClickListener(new MyClick(position));
            } else {
                holder.img_iv.setImageBitmap(null);
                holder.sele_v.setImageBitmap(null);
                holder.img_iv.setOnClickListener(null);
            }

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img_iv;
            ImageView sele_v;

            public MyViewHolder(View view) {
                super(view);
                img_iv = (ImageView) view.findViewById(R.id.img_iv);
                sele_v = (ImageView) view.findViewById(R.id.sele_v);
                // FIT_XY stretches the bitmap to the fixed cell size set in onBindViewHolder.
                img_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Rebinds all rows because the overlay choice depends on edit mode.
         */
        public void isEdit(boolean isEdit) {
            this.isEdit = isEdit;
            this.notifyDataSetChanged();
        }

        /**
         * In edit mode a tap toggles the row in the edit picks, refused with a toast if it is
         * already in the home selection. Otherwise a tap toggles the home selection, capped at 20
         * pictures or 4 designs, with a prompt when full and the fly-in animation on add. Every
         * tap on the image ends with onUpdate.
         */
        public class MyClick implements View.OnClickListener {
            int position;

            public MyClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                DrawingHoneListBean temp = list.get(position);

                if (v.getId() == R.id.img_iv) {
                    int key = SPfactory.getInt(Constants.DESIGN, context);
                    if (isEdit) {
                        if (key == 0) {
                            int indexOf = DrawingHomeActivity.sele_bmp_id.indexOf((Integer) temp.getId());
                            // 已经被选图或款式设定了，不能再设定；
                            if (indexOf == -1) {
                                int index = sele_edit_id.indexOf(temp.getId());
                                if (index == -1) {
                                    sele_edit_id.add(temp.getId());
                                } else {
                                    // remove(int) drops by index, so the matching id is removed
                                    // rather than an element at the id's value.
                                    sele_edit_id.remove(sele_edit_id.indexOf(temp.getId()));
                                }
                            } else {
                                Toast.makeText(context, Language.Text("XZZTXBNBJ", context), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            int indexOf = DrawingHomeActivity.sele_Design_id.indexOf(temp.getId());
                            if (indexOf == -1) {
                                int index = sele_edit_id.indexOf(temp.getId());
                                if (index == -1) {
                                    sele_edit_id.add(temp.getId());
                                } else {
                                    sele_edit_id.remove(sele_edit_id.indexOf(temp.getId()));
                                }
                            } else {
                                Toast.makeText(context, Language.Text("XZZTXBNBJ", context), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } else {
                        /**
                         * 判断预选图是否已满
                         */
                        if (key == 0) {
                            int indexOf = DrawingHomeActivity.sele_bmp_id.indexOf((Integer) temp.getId());
                            if (indexOf == -1) {
                                // At 20 picture selections no more are added and the
                                // full-selection prompt opens instead.
                                if (DrawingHomeActivity.sele_bmp_id.size() >= 20) {
                                    setTips(context, in);
                                } else {
                                    // Pictures are added through the home activity helper with the
                                    // database and listener, while designs below are added to the
                                    // list directly.
                                    DrawingHomeActivity.AddSeleBmpId(db, temp.getId(), context, in);
                                    animation_sele.onStartAnimation(temp.getBmp(), position);
                                }
                            } else {
                                DrawingHomeActivity.sele_bmp_id.remove(indexOf);
                            }
                        } else {
                            int indexOf = DrawingHomeActivity.sele_Design_id.indexOf(temp.getId());
                            if (indexOf == -1) {
                                // Designs are capped at 4 selections.
                                if (DrawingHomeActivity.sele_Design_id.size() >= 4) {
                                    setTips(context, in);
                                } else {
                                    DrawingHomeActivity.sele_Design_id.add((Integer) temp.getId());
                                    animation_sele.onStartAnimation(temp.getBmp(), position);
                                }
                            } else {
                                DrawingHomeActivity.sele_Design_id.remove(indexOf);
                            }
                        }
                    }
                    in.onUpdate(null);
                }
            }
        }

        /**
         * Cached overlays: selected mark, edit mark and print overlay, each sized to the last
         * bound cell.
         */
        Bitmap bmp_sele, bmp_edit, Edit_bmp_sele;

        /**
         * Draws the selected-mark icon, scaled to a 30dp square, at the top-left of a cell-sized
         * bitmap.
         */
        public Bitmap mergeBitmap(int w, int h, int design) {
            Bitmap bg_bmp = BitmapFactory.decodeResource(context.getResources(),
                    Skin.C(context, R.mipmap.icon_yixuan));
            Bitmap bmp = Bitmap.createBitmap(w, h, bg_bmp.getConfig());
            Canvas canvas = new Canvas(bmp);
            int d_sele = (int) context.getResources().getDimension(R.dimen.dimens_30dp);
            canvas.drawBitmap(ImageUtil.zoomBitmap(bg_bmp, d_sele, d_sele), 0, 0,
                    null);
            return bmp;
        }

        /**
         * Stretches the background to the cell and centres the 30dp check icon. Example: a 132x99
         * cell with a 30 px icon puts it at (51, 34). Pictures also get the frame image merged on
         * top.
         */
        public Bitmap mergeBitmap_edit(int w, int h, int design) {
            Bitmap bg_bmp = BitmapFactory.decodeResource(context.getResources(),
                    Skin.C(context, R.mipmap.back_tran_bg));
            Bitmap xu_bmp = BitmapFactory.decodeResource(context.getResources(),
                    Skin.C(context, R.mipmap.icon_check_baise));
            Bitmap bmp = Bitmap.createBitmap(w, h, bg_bmp.getConfig());
            int d_sele = (int) context.getResources().getDimension(R.dimen.dimens_30dp);
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(ImageUtil.zoomBitmap(bg_bmp, w, h), 0, 0, null);
            canvas.drawBitmap(ImageUtil.zoomBitmap(xu_bmp, d_sele, d_sele), (w - d_sele) / 2,
                    (h - d_sele) / 2, null);
            if (design == 0) {
                bmp = ImageUtil.mergeBitmap_alpha(bmp,
                        BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.zhijiakuang)),
                        context);
            }
            return bmp;
        }

        /**
         * Stretches the background to the cell; pictures also get the frame image merged on top.
         */
        public Bitmap mergeBitmap_print(int w, int h, int design) {
            Bitmap bg_bmp = BitmapFactory.decodeResource(context.getResources(),
                    Skin.C(context, R.mipmap.white_tran_bg));
            Bitmap bmp = Bitmap.createBitmap(w, h, bg_bmp.getConfig());
            Canvas canvas = new Canvas(bmp);
            canvas.drawBitmap(ImageUtil.zoomBitmap(bg_bmp, w, h), 0, 0, null);
            if (design == 0) {
                bmp = ImageUtil.mergeBitmap_alpha(bmp,
                        BitmapFactory.decodeResource(context.getResources(), Skin.C(context, R.mipmap.zhijiakuang)),
                        context);
            }
            return bmp;
        }

    }

    /**
     * <p>
     * Description 预选已满时的提示框<br>
     */
    private void setTips(final Context context, final UpdateListInterface listener) {
        Language.Text("预选图已满", context);
        String msg = Language.Text("预选图已满,是否需要删除?", context);
        if (SPfactory.getInt(Constants.DESIGN, context) == 1) {
            Language.Text("预选款式已满", context);
            msg = Language.Text("预选款式已满,是否需要删除?", context);
        }
        new DrawingHomeActivity();
        dialog_tips = DrawingHomeActivity.isSeleDialog(context, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_tips != null) {
                    dialog_tips.dismiss();
                }
                if (v.getId() == R.id.done_b) {
                    new DrawingHomeActivity();
                    dialog_tips = DrawingHomeActivity.ExistSelectedDialog(context, listener);
                }
            }
        });

    }

    ////////////////////////////////特效/////////////////////////////////////
    @Override
    public void onStartAnimation(Bitmap bmp, int position) {
        int key = SPfactory.getInt(Constants.DESIGN, context);
        int x, y;
        if (key == 0) {
            int w = (int) context.getResources().getDimension(R.dimen.dimens_grid_w);
            int h = (int) context.getResources().getDimension(R.dimen.dimens_grid_h);
            //初始化大小
            WidgetController.setRelativeLayoutViewWH(animation_v, w, h);
            /**
             * 确定一个item的行高
             */
            item_h = (int) (context.getResources().getDimension(R.dimen.dimens_10dp) + context.getResources().getDimension(
                    R.dimen.dimens_grid_h));
            item_w = (int) ((ScreenUtils.getScreenWidth(context) - (context.getResources().getDimension(R.dimen.dimens_10dp))) / 4f);
            // Column start plus half a column minus half the image width centres the image in its
            // column.
            x = (int) (((position % 4) * item_w) + item_w / 2 - context.getResources().getDimension(
                    R.dimen.dimens_grid_w) / 2f);
            //可视区域高度偏移
            y = item_h * (position / 4);
        } else {
            int h = (int) context.getResources().getDimension(R.dimen.dimens_100dp);
            int w = h / 3 * 4;
            WidgetController.setRelativeLayoutViewWH(animation_v, w, h);
            /**
             * 确定一个item的行高
             */
            item_h = (int) (context.getResources().getDimension(R.dimen.dimens_10dp) + context.getResources().getDimension(
                    R.dimen.dimens_100dp));
            item_w = (int) ((ScreenUtils.getScreenWidth(context) - (context.getResources().getDimension(R.dimen.dimens_10dp))) / 2);
            y = item_h * (position / 2);

            x = (position % 2) * item_w;

        }
        animation_v.setScaleType(ImageView.ScaleType.FIT_XY);
        animation_v.setImageBitmap(bmp);

        // Adds a 5dp inset on both axes.
        x = (int) (x + context.getResources().getDimension(R.dimen.dimens_5dp));
        y = (int) (y + context.getResources().getDimension(R.dimen.dimens_5dp));

        // The start Y adds the scroll offset, which is negative after scrolling down, and a fixed
        // 100dp offset.
        int tv_h = (int) context.getResources().getDimension(R.dimen.dimens_100dp);
        //动画前Y轴位移（y坐标+totalDy表示回滚后手指第一次点击位置到页面的距离）
        startAnimation(x, y + totalDy + tv_h);
    }

    /**
     * Flies the copy from the cell to 30dp left of the right screen edge at the top while
     * shrinking it from 1.1 to 0.3 over 800 ms, then hides it when it ends. The set keeps each
     * animation's own decelerating interpolator.
     */
    public void startAnimation(int x, int y) {
        animation_v.setVisibility(View.VISIBLE);
        float x_2 = ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dimens_30dp);
        TranslateAnimation ttt = new TranslateAnimation(x, x_2, y, 0);
        ttt.setInterpolator(new DecelerateInterpolator());
        ttt.setDuration(800);
        //缩放特效
        Animation animation = new ScaleAnimation(1.1f, 0.3f, 1.1f, 0.3f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(800);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(animation);//缩放
        set.addAnimation(ttt);//平移
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animation_v.setVisibility(View.GONE);
            }

        });
        animation_v.setAnimation(set);
    }

}
