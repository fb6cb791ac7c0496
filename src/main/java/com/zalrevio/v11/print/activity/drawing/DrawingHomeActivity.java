/*
 * Runs the drawing home screen: a row of brand covers, a list of galleries with a fixed 'all' row
 * first and a 'recently deleted' row last, and a badge counting the preselected items. MyAsyncTask
 * loads the brands and the gallery rows (built by getFoldeList) off the UI thread, then copies
 * them into the lists the two adapters already hold. The stored DESIGN value (0 for images, 1 for
 * designs) decides which data, covers and preselection list are used, and changing it triggers a
 * reload. Edit mode turns on drag reordering, and leaving it writes each row's position back as
 * its group's sort value. Preselected ids live in two static lists that onCreate restores from
 * preferences and onDestroy saves.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

/**
 * Implements UpdateListInterface so that dialogs and AddSeleBmpId can call onUpdate after the
 * preselection changes, which refreshes the badge count.
 */
public class DrawingHomeActivity extends BastActivity implements
        View.OnClickListener,UpdateListInterface {

    /**
     * Static so the static helpers and dialogs below can reach the activity. It is set at the
     * start of onCreate, so anything using it must run after that.
     */
    protected static Context context;
    /**
     * Backing list of the gallery RecyclerView. The adapter holds this same object, so reloads
     * clear and refill it rather than replace it. Index 0 is the 'all' row (id -1) and the last
     * index is 'recently deleted' (id -2).
     */
    protected List<DrawingHoneListBean> list_l;
    protected ImageButton sele_b;
    protected DrawingHomeListAdapter list_adapter;
    protected GridView grid_gv;
    /**
     * Backing list of the brand grid, shared with grid_adapter in the same way as list_l.
     */
    protected List<group> brand_list;
    protected DrawingHomeGridAdapter grid_adapter;
    /**
     * Design mode seen by the last load or icon refresh. onResume compares it with the stored
     * DESIGN value to detect a change made on another screen.
     */
    protected int design;
    protected DbUtils db;
    /**
     * Preselected image ids, shared across the process. They are persisted in List.toString form,
     * e.g. "[3, 7]", and read back in onCreate.
     */
    public static List<Integer> sele_bmp_id=new ArrayList<Integer>();
    /**
     * Preselected design ids, kept and persisted the same way as sele_bmp_id.
     */
    public static List<Integer> sele_Design_id=new ArrayList<Integer>();
    protected RecyclerView list_lv;
    /**
     * True while the gallery list is in edit mode; drives the back handling and which row controls
     * are shown.
     */
    protected  boolean isEdit = false;

    /**
     * Request code used when NewMapDepotActivity is opened from a row or from the add button.
     */
    public static int GOTOADDNewMap_requestCode = 1;
    public static int GOTOADDNewMap_resultCode = 1;
    
    /**
     * Stays "0" when getUID finds no logged-in user record.
     */
    String uid="0";
    public TextView num_tv;
    public TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because db, the adapters and every SPfactory call below read this
        // static context.
        context = this;
        setContentView(R.layout.activity_drawing_home);
        // 设置UI模式为沉浸式
        setUIMode(UIMode.IMMERSIVE);
        //实例化数据库
        db= DBLIB.DB(context);

        //获取用户数据
        getUID();

        // Order matters here. InitView creates the views and adapters that ChangeView,
        // InitTouchHelper and seleShow use, and it may reset DESIGN for certain package ids before
        // seleShow reads it.
        InitView();
        ChangeView(false);
        InitTouchHelper();
        seleShow();


        // Loads now unless the update flag is 1. In that case onResume does the load and clears
        // the flag, so a fresh start loads exactly once either way.
        if(SPfactory.getInt(Constants.SQLUpDate,context)!=1){
            new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // -2 表示未设置默认图库
        int brand_id=  SPfactory.getInt("DEGAULT_TUKU_ID"+SPfactory.getInt(Constants.DESIGN,context),
                context, -2);
        // A stored default gallery skips this screen and opens that gallery directly. A value of
        // -1 means the 'all' row, which gets the localized title instead of a stored one.
        if(brand_id!=-2){
            Intent intent=new Intent();
            intent.putExtra(Constants.GROUPID,brand_id);
            String groupname= Language.Text("全部图库",context);
            if(brand_id!=-1){
                groupname=SPfactory.getString("DEGAULT_TUKU_Title"+SPfactory.getInt(Constants.DESIGN,context),context);
            }
            intent.putExtra(Constants.GROUPNAME,groupname);
            StartFunction.startActivity(context,intent,"DrawingChildActivity");
        }
        // Parses the List.toString form saved in onDestroy: "[3, 7, 12]" becomes "3,7,12" and then
        // the values 3, 7 and 12. Any piece that is not an integer is skipped, so "[]" splits into
        // one empty piece and leaves the list empty. Without brackets, nothing is added.
        String s=  SPfactory.getString("sele_Design_id",context);
        sele_Design_id.clear();
        if(s.indexOf("[")==-1||s.indexOf("]")==-1){

        }else {
            s=  s.replace("[","");
            s=  s.replace("]","");
            s=  s.replace(" ","");
            List l=Arrays.asList(s.split(","));
            for(int i=0;i<l.size();i++){
                try {

                    sele_Design_id.add(Integer.valueOf((String)l.get(i)));
                }catch (Exception e){

                }

            }
        }

        // Same parsing for the preselected image ids.
        String s2=  SPfactory.getString("sele_bmp_id",context);
        sele_bmp_id.clear();
        if(s2.indexOf("[")==-1||s2.indexOf("]")==-1){

        }else {
            s2=  s2.replace("[","");
            s2=  s2.replace("]","");
            s2=  s2.replace(" ","");
            List l2=Arrays.asList(s2.split(","));
            for(int i=0;i<l2.size();i++){
                try {
                    sele_bmp_id.add(Integer.valueOf((String)l2.get(i)));
                }catch (Exception e){
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the design mode was changed since the last load, e.g. by another screen.
        if(design!=SPfactory.getInt(Constants.DESIGN,context)){
            new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
        // Another screen sets this flag to 1 to request a reload. It is cleared here so the reload
        // happens once.
        if(SPfactory.getInt(Constants.SQLUpDate,context)==1){
            new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            SPfactory.set(Constants.SQLUpDate,0,context);
        }
        // Refreshes the badge on every return, since other screens may have changed the static
        // selection lists.
        try {
            setNum();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves both lists in the bracketed form that onCreate parses.
        SPfactory.set("sele_bmp_id",sele_bmp_id.toString(),context);
        SPfactory.set("sele_Design_id",sele_Design_id.toString(),context);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        // Back first leaves edit mode; only a back press outside edit mode closes the screen.
        if (v.getId() == R.id.back_b) {
            if(isEdit){
                ChangeView(false);
            }else {
                finish();
            }

        }

        if (v.getId() == R.id.edit_b) {
            // filter() debounces: a tap within a second of the previous tap shows a toast and is
            // ignored.
            if (!filter()) {
                Toast.makeText(context,Language.Text("DJGYPF",context),Toast.LENGTH_LONG).show();
                return;
            }
            ChangeView(true);
        }

        if (v.getId() == R.id.print_b) {
            // Both preselection lists go to the print screen together, whichever design mode is
            // active.
            TopImageBean topImageBean=new TopImageBean(sele_bmp_id,sele_Design_id);
            intent.putExtra(Constants.TOPIMAGEID,topImageBean);
            StartFunction.startActivity(context, intent, "PrintNewActivity");
        }

        if (v.getId() == R.id.design_b) {
            if (!filter()) {
                Toast.makeText(context,Language.Text("DJGYPF",context),Toast.LENGTH_SHORT).show();
                return;
            }
            // Toggles between images (0) and designs (1). Any value other than 0 switches to 0.
            if (SPfactory.getInt(Constants.DESIGN, context) == 0) {
                design =1;
            }else {
                design =0;
            }
            SPfactory.set(Constants.DESIGN, design, context);
            // Reloads for the new mode. setNum then counts the other preselection list, which may
            // clear it if its first id no longer exists.
            new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            try {
                setNum();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (v.getId() == R.id.edit_cencel_b) {
            ChangeView(false);
        }
        if (v.getId() == R.id.sele_b) {

            // The badge is visible only when setNum found a non-zero count, so its visibility
            // doubles as the 'anything selected' test.
            if(num_tv.isShown()){
            String tips_title=Language.Text("YXTA",context);
             ExistSelectedDialog(context,this);
            }else {
                Toast.makeText(context,Language.Text("NHMXZ",context),Toast.LENGTH_SHORT).show();
            }


        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //如果按下的是返回键
                if (event.getRepeatCount() == 0) {// 是否第一次被按下
                    if(isEdit){
                        ChangeView(false);
                    }else {
                        finish();
                    }
                }
                break;

            default:
                break;
        }


        return false;
    }

    /**
     * Loads brands and gallery rows in the background and publishes them to the adapters on the UI
     * thread.
     */
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        TipsDialog dialog = null;

        List<DrawingHoneListBean> list;
        List<group> list_b;

        public MyAsyncTask() {
            // The constructor runs on the calling thread, so the progress dialog and the design
            // snapshot are taken before any background work starts.
            dialog = HttpGet.HttpDialog(context);
            design =SPfactory.getInt(Constants.DESIGN, context);
            list = new ArrayList<>();
            list_b=new ArrayList<group>();

        }

        @Override
        protected String doInBackground(String... params) {
           // Fills only task-local lists; the shared adapter lists are touched later, in
           // onPostExecute on the UI thread.
           list_b.addAll(SelePhotoDate.getAllBrand(context, db, uid));
            list.addAll(getFoldeList(context, db, uid, design));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Copies into the same list objects the adapters hold, then notifies them.
            brand_list.clear();
            brand_list.addAll(list_b);
            grid_adapter.notifyDataSetChanged();
            // 判断是否显示
            if (brand_list.size() > 0) {
                grid_gv.setVisibility(View.VISIBLE);
            } else {
                grid_gv.setVisibility(View.GONE);
            }
            list_l.clear();
            list_l.addAll(list);
            list_adapter.notifyDataSetChanged();
            if ( dialog != null&&dialog.isShowing()) {
                dialog.dismiss();
            }

            // Resizes the grid to one column per brand, then refreshes the mode icon.
            setGridViewW(brand_list.size());
           seleShow();

        }
    }

    /**
     * Switches the gallery list between normal and edit mode, updating header, toolbar and drag
     * permission, and saves the row order when edit mode ends.
     */
    protected void ChangeView(boolean isEdit) {
        this.isEdit=isEdit;
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.print_rl);
        Button edit_cencel_b = (Button) findViewById(R.id.edit_cencel_b);
        if (isEdit) {
            title_tv.setText(Language.Text("编辑图库",context));
            rl.setVisibility(View.GONE);
            sele_b.setVisibility(View.GONE);
            edit_cencel_b.setVisibility(View.VISIBLE);
            // getMovementFlags reads this field at each gesture, so rows can be dragged only while
            // in edit mode.
            dragFlags=ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            num_tv.setVisibility(View.GONE);
        } else {
            title_tv.setText(Language.Text("MJCH",context));

            rl.setVisibility(View.VISIBLE);
            sele_b.setVisibility(View.VISIBLE);
            try {
                setNum();
            } catch (DbException e) {
                e.printStackTrace();
            }
            edit_cencel_b.setVisibility(View.GONE);
            dragFlags=0;

            // Writes each row's index as its group's sort value, only where it differs. Example:
            // after rows 2 and 3 are swapped, those two groups get sort 2 and 3 and the others are
            // left alone. Rows whose id finds no group are skipped.
            if(list_l.size()>0) {
                for (int i = 0; i < list_l.size(); i++) {
                    try {

                        group group = SelePhotoDate.getGroupToId(context, db, list_l.get(i).getId(),uid);
                        if(group!=null) {
                            if (group.getSort()!=i) {
                                group.setSort(i);
                                db.update(group, "sort");
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Rebinding shows or hides each row's edit controls.
        if(list_adapter!=null) {
            list_adapter.isEdit(isEdit);
        }
        seleShow();
    }


    /**
     * Finds the views and attaches the adapters to list_l and brand_list, which start empty until
     * MyAsyncTask fills them.
     */
    public void InitView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        list_lv = (RecyclerView) findViewById(R.id.list_lv);
        list_lv.setLayoutManager(new GridLayoutManager(this, 1));
        list_l = new ArrayList<>();
        list_adapter = new DrawingHomeListAdapter(list_l,context);
        list_lv.setAdapter(list_adapter);
        grid_gv =  findViewById(R.id.grid_gv);
        brand_list=new ArrayList<>();
        grid_adapter = new DrawingHomeGridAdapter(context, brand_list,db);
        grid_gv.setAdapter(grid_adapter);

        sele_b=findViewById(R.id.sele_b);
        // A brand tap opens that brand's gallery with its id and a display name.
        grid_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,View v,int position,long id) {
                Intent intent=new Intent();
                intent.putExtra(Constants.GROUPID,brand_list.get(position).getId());
                String name = brand_list.get(position).getName_cn();
                // The name defaults to Chinese; the English name is used only when LANGUAGE is
                // "en".
                if (SPfactory.getString(
                        "LANGUAGE", context).equals("en")) {
                    name = brand_list.get(position).getName_en();
                } else if (SPfactory.getString(
                        "LANGUAGE", context).equals("cn")) {
                    name = brand_list.get(position).getName_cn();
                }
                intent.putExtra(Constants.GROUPNAME,name);
                StartFunction.startActivity(context,intent,"DrawingChildActivity");
            }

        });
        num_tv=findViewById(R.id.num_tv);

        // These two package ids are forced into image mode (0) each time the views are set up.
        if(SPfactory.getString(Constants.soid,context).equals("com.kms.v11")){
            SPfactory.set(Constants.DESIGN, 0, context);
        }else if(SPfactory.getString(Constants.soid,context).equals("com.colorpath.v11")){
            SPfactory.set(Constants.DESIGN, 0, context);
        }
    }

    /**
     * Re-reads DESIGN and shows the matching mode icon on the selection button.
     */
    protected void seleShow() {
        design =SPfactory.getInt(Constants.DESIGN, context);
        if (design == 0) {

            sele_b.setBackgroundResource(Skin.C(context,R.mipmap.nav_btn_tuan));
        } else {
            sele_b.setBackgroundResource(Skin.C(context,R.mipmap.nav_btn_kuanshi));
        }
    }

    /**
     * Takes the uid from the stored user record, if there is one.
     */
    protected void getUID() {
        user_date user_date= UserLoginDate.getBrand(db);
        if(user_date!=null){
            uid=user_date.getUid();
        }
    }

    private static Context getPrivContext() {
        return context;
    }
    //增加已选图片，登录时限已过时先重新登录
    public static void AddSeleBmpId(DbUtils db, int id,
                                    final Context context, final UpdateListInterface f) {

        // When the login window has expired, logs in again with the stored account and password.
        // Only on success is the id added and f notified; on error a login prompt is shown and the
        // id is not added.
        if (SelePhotoDate.check_Login_Time(db, id, context) == false) {
            final user_date user_date = UserLoginDate.getBrand(db);
            HttpGet httpGet = new HttpGet(context);
            httpGet.login(user_date.getAccount(), user_date.getPassword(), ToDone.isToDone(user_date.getAccount(),user_date.getPassword(),context));
            httpGet.setInterface(new HTTPInterface() {

                @Override
                public void onSuccess_(String data, String url) {
                    // Only the login response is handled; callbacks for other URLs are ignored.
                    if (url.equals(new HttpConstants().login)) {
                        LoginBean bean = HttpJSON.login(data);
                        user_date loginUser = UserLoginDate.getBrand(db);
                        // Refreshes the login time and expiry, so the next check_Login_Time for
                        // this user can pass without another login.
                        loginUser.setLogin_time(DataTimeFactory.ToUTClong());
                        loginUser.setAvailability_time(bean.getExpireTime()
                                + "");
                        UserLoginDate.UpdateUser(db, loginUser);
                        sele_bmp_id.add(id);
                        f.onUpdate(null);
                    }

                }

                @Override
                public void onError(String url, String errMsg, String errCode) {
                    new StartActivityClass(context).LoginTipsDialog(Language.Text("登录超时,无法使用该图案,重新登录以获得使用权限",context));
                }
            });
        } else {// 在登录时限内，直接添加ID
            // Still inside the login window, so the id is added at once.
            sele_bmp_id.add(id);
            f.onUpdate(null);
        }
    }

    
    /**
     * Lays all brands out in one row, one 80dp column each. Example: 3 brands with 80dp = 160px
     * give a 480px-wide grid with 3 columns.
     */
    protected void setGridViewW(int size) {
        int viewGroupWight = (int)getResources().getDimension(R.dimen.dimens_80dp)*size;
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(viewGroupWight,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        grid_gv.setLayoutParams(layout_params );
        grid_gv.setNumColumns(size);

    }

    /**
     * Drag directions for the list: 0 outside edit mode and UP|DOWN in edit mode, set by
     * ChangeView.
     */
    int dragFlags=0;
    int swipeFlags=0;
    ItemTouchHelper helper;

    /**
     * Attaches drag handling to the gallery list. Long press starts a drag, and getMovementFlags
     * allows it only when dragFlags is non-zero.
     */
    protected void InitTouchHelper() {

        // 对拖动事件进行监听
        // 都是重写对应的方法
        helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            /**
             *
             * @param recyclerView
             * @param viewHolder
             * @return 该方法可以设置 支持的拖动和侧滑的方向
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // 调用内置方法，参数一为支持拖拽的方向，参数二为支持滑动的方向
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            /**
             *
             * @param recyclerView
             * @param original 被拖拽的item
             * @param target 拖拽到originla上覆盖的item
             * @return 是否已处理移动
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder original, RecyclerView.ViewHolder target) {
                // The first row ('all') and the last row ('recently deleted') stay fixed. A move
                // is applied only when neither the dragged row nor the target is at either end.
                // Example with 5 rows: dragging row 2 onto row 1 swaps them, while dragging onto
                // row 0 or 4 does nothing.
                int fromPosition = original.getAdapterPosition();
                int targetPosition = target.getAdapterPosition();//获得拖动和被覆盖的position
                if(fromPosition==0||fromPosition==list_l.size()-1){

                }else {
                    if (targetPosition==0||targetPosition==list_l.size()-1) {

                    }else{
                    // 交换数据
                    Collections.swap(list_l, fromPosition, targetPosition);
                    // 更新UI
                    list_adapter.notifyItemMoved(fromPosition, targetPosition);
                    }
                }
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // After a drag, a full rebind gives every row new MyClick listeners. They hold the
                // position captured at bind time, which notifyItemMoved alone would leave stale.
                list_adapter.notifyDataSetChanged();
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {


                list_l.remove(viewHolder.getAdapterPosition());
                list_adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            /**
             * 拖拽支持长按
             * @return 是否支持长按
             */
            @Override
            public boolean isLongPressDragEnabled() {
                // Long press starts the drag; outside edit mode the zero flags from
                // getMovementFlags block it.
                return true;
            }
        });


        // 关联相关联的recyclerview
        helper.attachToRecyclerView(list_lv);

    }

    /**
     * Binds gallery rows. Its MyClick listener handles opening, adding, deleting and default
     * selection, including the delete confirmation dialog.
     */
    public class DrawingHomeListAdapter extends
            RecyclerView.Adapter<DrawingHomeListAdapter.MyViewHolder> {

        protected TipsDialog dialog;
        protected List<DrawingHoneListBean> list;
        boolean isEdit;
        protected Context context;

        /**
         * Keeps the caller's list object rather than a copy, so changes to list_l show here after
         * a notify.
         */
        public DrawingHomeListAdapter(List<DrawingHoneListBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            View v = Skin.CL(context, R.layout.item_drawing_home_list);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder helper, int position) {
            DrawingHoneListBean bean=list.get(position);
            helper.title_tv.setText(bean.getTitle());
            helper.con_tv.setText(bean.getCon());
            // The intro is shown only when it is non-null, non-empty and not the text "null".
            if(bean.getIntro_tv()!=null&&!bean.getIntro_tv().equals("")&&!bean.getIntro_tv().equals("null")){
                helper.intro_tv.setVisibility(View.VISIBLE);
                helper.intro_tv.setText(bean.getIntro_tv());
            }else {
                helper.intro_tv.setVisibility(View.GONE);
            }

            // Outside edit mode, rows show only their content; the edit controls and the default
            // marker are hidden.
            if(isEdit==false ){
                helper.del_b.setVisibility(View.GONE);
                helper.sort_b.setVisibility(View.GONE);
                helper.is_default_tv.setVisibility(View.GONE);
                helper.is_default_v.setVisibility(View.GONE);
                helper.item_rl.setVisibility(View.VISIBLE);
            }else {
                helper.is_default_tv.setVisibility(View.GONE);
                helper.is_default_v.setVisibility(View.GONE);

                // Negative ids are the fixed rows and never get delete or sort buttons. In edit
                // mode only the 'all' row (-1) stays visible, so 'recently deleted' (-2) is
                // hidden.
                if(bean.getId()<0){

                   if(bean.getId()!=-1){
                       helper.item_rl.setVisibility(View.GONE);
                   }else {
                       helper.item_rl.setVisibility(View.VISIBLE);
                   }

                    helper.del_b.setVisibility(View.GONE);
                    helper.sort_b.setVisibility(View.GONE);

                }else {
                    helper.del_b.setVisibility(View.VISIBLE);
                    helper.sort_b.setVisibility(View.VISIBLE);
                    helper.item_rl.setVisibility(View.VISIBLE);
                }

                // Falls back to -1 when no default is stored, so the 'all' row then counts as the
                // default.
                int id=SPfactory.getInt("DEGAULT_TUKU_ID"+SPfactory.getInt(Constants.DESIGN,context),
                        context, -1);

                if(bean.getId()==id){
                    helper.is_default_tv.setText(Language.Text("默认图库",context));
                    helper.is_default_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
                    helper.is_default_v.setBackgroundResource(Skin.C(context, R.mipmap.btn_yigouxuan));
                }else {
                    helper.is_default_tv.setText(Language.Text("设为默认图库",context));
                    helper.is_default_tv.setTextColor(context.getResources().getColor(R.color.black));

                    helper.is_default_v.setBackgroundResource(R.mipmap.btn_weigouxuan_bai);
                }




            }
            helper.cover_iv.setImageBitmap(bean.getBmp());
            // Each listener records the position at bind time; clearView rebinds after drags to
            // keep these positions current.
            helper.item_rl.setOnClickListener(new MyClick(position));
            helper.del_b.setOnClickListener(new MyClick(position));
            helper.add_b_ll.setOnClickListener(new MyClick(position));
            helper.is_default_v.setOnClickListener(new MyClick(position));
            // Only the last row shows the add button.
            if (list.size()<=position+1) {
                helper.add_b_ll.setVisibility(View.VISIBLE);
            } else {
                helper.add_b_ll.setVisibility(View.GONE);
            }


        }

        /**
         * Stores the mode and rebinds every row, so edit controls appear or disappear at once.
         */
        public void isEdit(boolean isEdit) {
            this.isEdit = isEdit;
           notifyDataSetChanged();
        }

        /**
         * Same sort write-back as the activity's ChangeView, run before leaving for
         * NewMapDepotActivity so the current order is kept.
         */
        protected void ChangeView(DbUtils db,String uid) {
            if(list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    try {

                        group group = SelePhotoDate.getGroupToId(context, db, list.get(i).getId(),uid);
                        if(group!=null) {
                            if (group.getSort()!=i) {
                                group.setSort(i);
                                db.update(group, "sort");
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            protected TextView title_tv, con_tv,intro_tv;
            protected ImageButton del_b;
            protected ImageButton sort_b;
            protected ImageView cover_iv;
            protected RelativeLayout item_rl;
            protected LinearLayout add_b_ll;
            protected TextView is_default_tv;
            protected View is_default_v;

            public MyViewHolder(View itemView) {
                super(itemView);
                title_tv = (TextView) itemView.findViewById(R.id.title_tv);
                con_tv = (TextView) itemView.findViewById(R.id.con_tv);
                intro_tv = (TextView) itemView.findViewById(R.id.intro_tv);
                del_b = (ImageButton) itemView.findViewById(R.id.del_b);
                sort_b = (ImageButton) itemView.findViewById(R.id.sort_b);
                cover_iv = (ImageView) itemView.findViewById(R.id.cover_iv);
                item_rl = (RelativeLayout) itemView.findViewById(R.id.item_rl);
                add_b_ll = (LinearLayout) itemView.findViewById(R.id.add_b_ll);

                is_default_tv=(TextView) itemView.findViewById(R.id.is_default_tv);
                is_default_v=(View)itemView.findViewById(R.id.is_default_v);
            }
        }

        /**
         * Handles row clicks and also the delete dialog's buttons, because isSeleDialog is given a
         * MyClick for the same position. The cases are told apart by view id.
         */
        public class MyClick implements View.OnClickListener {

            int position;

            public MyClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (v.getId() == R.id.is_default_v) {

                    // The default gallery's id and title are stored per design mode, under keys
                    // suffixed with the DESIGN value.
                    SPfactory.set(
                            "DEGAULT_TUKU_ID"
                                    + SPfactory.getInt(Constants.DESIGN,
                                    context), list.get(position).getId(),
                            context);
                    SPfactory.set(
                            "DEGAULT_TUKU_Title"
                                    + SPfactory.getInt(Constants.DESIGN,
                                    context), list.get(position).getTitle(),
                            context);
                    notifyDataSetChanged();
                }

                if (v.getId() == R.id.del_b) {

                        // The QDSCXM text has an A% placeholder, which is replaced with the
                        // gallery's title.
                        String tips = Language.Text("QDSCXM",
                                context);
                       tips=tips.replace("A%",list.get(position).getTitle());

                        // Kept in the adapter's dialog field so the done_b and cancel_b branches
                        // can dismiss it.
                        dialog = isSeleDialog(context,
                                tips,  new MyClick(position));



                }
                if (v.getId() == R.id.item_rl) {
                    // Every row except the last opens a gallery; the last row ('recently deleted')
                    // opens DrawingDelActivity.
                    if (position < list.size() - 1) {
                        if (isEdit == false) {
                            intent.putExtra(Constants.GROUPID, list.get(position).getId());
                            intent.putExtra(Constants.GROUPNAME, list.get(position).getTitle());
                            StartFunction.startActivity(context, intent, "DrawingChildActivity");
                        } else {
                            user_date user_date= UserLoginDate.getBrand(DBLIB.DB(context));
                            String uid="";
                            if(user_date!=null){
                                uid=user_date.getUid();
                            }
                            // In edit mode the current order is saved first, then the gallery
                            // opens for editing with its id, using GOTOADDNewMap_requestCode.
                            DbUtils db=DBLIB.DB(context);
                            ChangeView(db,uid);
                            intent.putExtra("id",list.get(position).getId());
                            StartFunction.startActivityForResult((Activity) context, intent, "NewMapDepotActivity",GOTOADDNewMap_requestCode);
                        }
                    } else {
                        StartFunction.startActivity(context, intent, "DrawingDelActivity");
                    }
                }
                if (v.getId() == R.id.done_b) {
                    try {
                        // Deleting the current default resets it to -1 with an empty title, so
                        // onCreate's auto-open then goes to the 'all' row.
                        int id=SPfactory.getInt("DEGAULT_TUKU_ID"+SPfactory.getInt(Constants.DESIGN,context),
                                context, -1);
                        if(list.get(position).getId()==id){
                            SPfactory.set(
                                    "DEGAULT_TUKU_ID"
                                            + SPfactory.getInt(Constants.DESIGN,
                                            context), -1,
                                    context);
                            SPfactory.set(
                                    "DEGAULT_TUKU_Title"
                                            + SPfactory.getInt(Constants.DESIGN,
                                            context), "",
                                    context);
                        }
                        SelePhotoDate.DeleteMapDepot(DBLIB.DB(context), list.get(position).getId());
                        // Reloads all rows so counts and covers reflect the deletion.
                        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    // Closes the confirmation dialog whether or not the delete succeeded.
                    if ( dialog!=null&&dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (v.getId() == R.id.cancel_b) {
                    if ( dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                    if (v.getId() == R.id.add_b_ll) {
                        // The add button saves the current row order and then opens
                        // NewMapDepotActivity to create a gallery.
                        DbUtils db=DBLIB.DB(context);
                        user_date user_date= UserLoginDate.getBrand(db);
                        String uid="";
                        if(user_date!=null){
                            uid=user_date.getUid();
                        }

                        if(list.size()>0) {
                            for (int i = 0; i < list.size(); i++) {
                                try {

                                    group group = SelePhotoDate.getGroupToId(context, db, list.get(i).getId(),uid);
                                    if(group!=null) {
                                        if (group.getSort()!=i) {
                                            group.setSort(i);
                                            db.update(group, "sort");
                                        }
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Opened without an id extra, unlike the edit path from item_rl.
                        StartFunction.startActivityForResult((Activity) context, intent, "NewMapDepotActivity",DrawingHomeActivity.GOTOADDNewMap_requestCode);

                }
            }


        }
    }

    /**
     * Shows one cover per brand in the horizontal grid; brand taps are handled by the listener set
     * in InitView.
     */
    public class DrawingHomeGridAdapter extends BaseAdapter {
        @SuppressWarnings("unused")
        private LayoutInflater inflater;
        private Context context;
        private List<group> brand_list;
        private DbUtils db;

        public DrawingHomeGridAdapter(Context context, List<group> brand_list, DbUtils db) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.brand_list=brand_list;
            this.db=db;
        }
        @Override
        public int getCount() {
            return brand_list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Reuses a recycled view and its holder when one is given; otherwise inflates a new
            // one and tags it with its holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = Skin.CL(context, R.layout.item_drawing_home_grid);
                holder.img_iv=view.findViewById(R.id.img_iv);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The cover is fetched through the shared BitmapUtils, using the URL that
            // SelePhotoDate returns for the brand's id.
            BitmapUtilsFactory.getBitmapUtils(context)
                    .display(holder.img_iv,SelePhotoDate.getCoverUrl(context,db,brand_list.get(position).getId()));
            return view;

        }
        public final class ViewHolder {
            ImageView img_iv;
        }
    }


    /**
     * Builds the gallery rows in order: the 'all' row (id -1), one row per group, then 'recently
     * deleted' (id -2). Each row has a title, an item count and a cover for the given design mode.
     */
    public static List<DrawingHoneListBean> getFoldeList(Context context,DbUtils db, String uid, int design) {

        List<DrawingHoneListBean> list = new ArrayList<DrawingHoneListBean>();
        try {
            DrawingHoneListBean bean = new DrawingHoneListBean();
            bean.setId(-1);
            bean.setTitle(Language.Text("全部图库",context));

            // Image mode counts and collages all resources; design mode counts designs and uses
            // the first design's cover.
            if (design == 0) {
                List<resource> images = SelePhotoDate.getAllResource(context,db, uid,"create_time");
                bean.setBmp(CreateImageCover(images,context));
                bean.setCon(images.size()+"");
            } else {
                List<group> images = SelePhotoDate.getAllDesign(context,db, uid);
                bean.setBmp(CreateDesignCover(images,context,db));
                bean.setCon(images.size()+"");
            }
            list.add(bean);


            // One row per group, in the order getGroup returns.
            List<group> groups = SelePhotoDate.getGroup(context,db, 0,uid,Constants.DESIGN);
            for (int i = 0; i < groups.size(); i++) {
                DrawingHoneListBean bean2 = new DrawingHoneListBean();
                bean2.setId(groups.get(i).getId());
                String language = SPfactory.getString(
                        "LANGUAGE", context);
                String intro = groups.get(i).getUrl() + "";
                language = SPfactory.getString(
                        "LANGUAGE", context);
                String tittle=SelePhotoDate.getLanguageNameLang(db,language,groups.get(i));
                bean2.setTitle(tittle);
                bean2.setIntro_tv(SelePhotoDate.getLanguageIntro(db,intro,language));

                // A stored logo file takes priority; otherwise a cover is built from the group's
                // own items.
                Bitmap bitmap =SelePhotoDate.getLogofile(context,db, groups.get(i).getId());//封面
                if (design == 0) {
                    List<resource> resources = SelePhotoDate
                            .getAllResourceForzidingyi(context,db, uid,
                                    groups.get(i).getId(),"create_time");

                    if(bitmap!=null){
                        bean2.setBmp(bitmap);
                    }else {
                        bean2.setBmp(CreateImageCover(resources,context));
                    }

                    bean2.setCon(resources.size() + "");
                } else {
                    List<group> designs = SelePhotoDate
                            .getAllDesignForzidingyi(context,db, uid,
                                    groups.get(i).getId(),"create_time");

                    if(bitmap!=null){
                        bean2.setBmp(bitmap);
                    }else {
                        bean2.setBmp(CreateDesignCover(designs,context,db));
                    }
                    bean2.setCon(designs.size() + "");
                }
                list.add(bean2);


            }


            // The trailing 'recently deleted' row, with a count of deleted items and a drawn
            // trash-icon cover.
            DrawingHoneListBean bean3 = new DrawingHoneListBean();
            bean3.setId(-2);
            bean3.setTitle(Language.Text("最近删除",context));

            // The cover height is 120dp. Its width is 4/3 of that for designs or 6/7 for images,
            // using integer division. Example at 240px: designs give 240/3*4 = 320, images give
            // 240/7*6 = 34*6 = 204.
            int w=(int)context.getResources().getDimension(R.dimen.dimens_120dp);
            int w2=w/3*4;
            if (design == 0) {
                bean3.setCon(SelePhotoDate.getDelResourceSize(context,db, uid)+"");
                w2=w/7*6;
            } else {
                bean3.setCon(SelePhotoDate.getDelDesignSize(context,db, uid)+"");

            }
            bean3.setBmp(mergeBitmap_del(w2,w,context));
            list.add(bean3);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;

    }

    /**
     * Builds a 2x2 collage from the first four resources at most. Missing slots stay null and are
     * left blank by mergeBitmap.
     */
    public static Bitmap CreateImageCover(List<resource> images,Context context){
        List<Bitmap> list=new ArrayList<Bitmap>();
        for (int i = 0; i < 4; i++) {
            if(images.size()>i){
                Bitmap bitmap = null;
                // Thumbnail path: the files directory, then V11NAIL, then the resource's url.
                String Path = FileMassege.getFilesDir() + Constants.V11NAIL
                        + images.get(i).getUrl();
                try {
                    bitmap=   BmpResourceAsyncTask.onCreateIco(context, Path);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the thumbnail can't be decoded, a placeholder built with the white frame
                // image is used, scaled to 80x120.
                if(bitmap==null){
                    bitmap= ImageUtil.getNewBitMap(Path,BitmapFactory.decodeResource( context.getResources(),  Skin.C(context,R.mipmap.white_xu_kuang)),0,0);
                    bitmap= ImageUtil.zoomBitmap(bitmap,80,120);
                }
              list.add(bitmap);
            }else {
                list.add(null);
            }
        }
        // Final size is 6/7 of 120dp wide by 120dp high. With 120dp = 240px, 240/7 = 34, so the
        // collage is 204 x 240.
        int w=(int)context.getResources().getDimension(R.dimen.dimens_120dp)/7*6;
        int w2=(int)context.getResources().getDimension(R.dimen.dimens_120dp);
        return ImageUtil.zoomBitmap(mergeBitmap(list.get(0),list.get(1),list.get(2),list.get(3),context),w,w2);
    }

    /**
     * Draws up to four tiles onto the collage background, each scaled to 64x96 and placed in a
     * corner.
     */
    public static Bitmap mergeBitmap(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4,Context context) {
        int  imgW=(int)context.getResources().getDimension(R.dimen.dimens_10dp);

        Bitmap bitmap_new = BitmapFactory.decodeResource(context.getResources(),GetResourcesUtils.ResourceChange(context, R.mipmap.picture_synthesis));
        bitmap_new=ImageUtil.zoomBitmap(bitmap_new,185,217);
        int width = bitmap_new.getWidth();
        int height = bitmap_new.getHeight();
        // Adds a 10dp margin on every side of the scaled background. Example: a 185x217 background
        // with a 20px margin gives a 225x257 canvas.
        Bitmap mergedBitmap = Bitmap.createBitmap(width+imgW*2, height+imgW*2, bitmap_new.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(bitmap_new, imgW, imgW, null);
        // 铺上第一张图
        if(bitmap1!=null) {
            bitmap1= ImageUtil.zoomBitmap(bitmap1,64,96);
            canvas.drawBitmap(bitmap1, imgW, imgW, null);
        }

        // 再铺上第二张图
        if(bitmap2!=null) {
            bitmap2= ImageUtil.zoomBitmap(bitmap2,64,96);
            // Right-hand tiles start at width-64+margin; in that example 185-64+20 = 141.
            canvas.drawBitmap(bitmap2, width-64+imgW, imgW, null);
        }

        // 再铺上第三张图
        if(bitmap3!=null) {
            bitmap3= ImageUtil.zoomBitmap(bitmap3,64,96);
            // Bottom tiles start at height-96+margin; in that example 217-96+20 = 141.
            canvas.drawBitmap(bitmap3, imgW, height-96+imgW, null);
        }

        // 再铺上第四张图
        if(bitmap4!=null) {
            bitmap4= ImageUtil.zoomBitmap(bitmap4,64,96);
            canvas.drawBitmap(bitmap4, width-64+imgW, height-96+imgW, null);
        }

        return mergedBitmap;
    }

    /**
     * Returns the first design's cover scaled to 4:3, or null when the list is empty or loading
     * fails.
     */
    public static Bitmap CreateDesignCover(List<group> groups,Context context,DbUtils db){
        Bitmap bitmap=null;
        if(groups.size()>0){
            try {
                bitmap=    SelePhotoDate.getCoverfile(context,db, groups.get(0).getId(),4,3,0);;
                // Example at 120dp = 240px: 240/3*4 gives a 320 x 240 cover.
                int w=(int)context.getResources().getDimension(R.dimen.dimens_120dp)/3*4;
                int h=(int)context.getResources().getDimension(R.dimen.dimens_120dp);
                if(bitmap!=null){
                    bitmap= ImageUtil.zoomBitmap(bitmap,w,h);
                }

            }catch (Exception e){
                e.printStackTrace();
                bitmap=null;
            }
        }

        return  bitmap;

    }

    /**
     * Returns a blank width x height bitmap with the 50dp delete icon centered.
     */
    public static Bitmap mergeBitmap_del(int width,int height,Context context) {

        Bitmap bitmap_new = BitmapFactory.decodeResource(context.getResources(),GetResourcesUtils.ResourceChange(context, R.mipmap.icon_delete_red));;
        Bitmap mergedBitmap = Bitmap.createBitmap(width, height, bitmap_new.getConfig());
        int bitmap_width=(int)context.getResources().getDimension(R.dimen.dimens_50dp);
        bitmap_new=ImageUtil.zoomBitmap(bitmap_new,bitmap_width,bitmap_width);
        if (mergedBitmap == null || bitmap_new == null) {
            return null;
        }

        Canvas canvas = new Canvas(mergedBitmap);
        // Centering example: a 320x240 canvas with a 100px icon draws it at (110, 70).
        canvas.drawBitmap(bitmap_new, (width-bitmap_width)/2, (height-bitmap_width)/2, null);

        return mergedBitmap;
    }

    /**
     * Shared by every caller of filter(), so the edit and design buttons debounce each other.
     */
    private static long lastClickTime = 0L;
    public static final long INTERVAL = 1000L;

    /**
     * Returns false when called less than INTERVAL ms after the previous call. Example: calls at
     * 0, 600 and 1400 ms give true, false, false, because 1400-600 = 800 is still under 1000.
     */
    public static boolean filter() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < INTERVAL) {

            // Updated even when a call is rejected, so steady rapid tapping stays blocked until a
            // full second passes between taps.
            lastClickTime = time;
            return false;
        }
        lastClickTime = time;
        return true;
    }


    /**
     * Shows the preselected items in a grid, with a title giving the count against its limit and a
     * button to clear them. FUI is handed to the grid adapter.
     */
    public static TipsDialog ExistSelectedDialog(final Context context, UpdateListInterface FUI) {

        final TipsDialog tipsDialog = TipsDialog.creatTipsDialog(
                context, R.layout.dialog_print_sele, Gravity.CENTER, 0);

        final TextView title_tv=(TextView) tipsDialog.findViewById(R.id.title_tv);
        final Button cancel_b = (Button) tipsDialog.findViewById(R.id.cancel_b);
        Button del_b= (Button) tipsDialog.findViewById(R.id.del_b);
        final GridView grid_gv=(GridView) tipsDialog.findViewById(R.id.grid_gv);
        final DrawingHomeExistSeleAdapter drawingHomeExistSeleAdapter = new DrawingHomeExistSeleAdapter(context,FUI);
        grid_gv.setAdapter(drawingHomeExistSeleAdapter);

        String title="";
        int design =SPfactory.getInt(Constants.DESIGN, context);
        // The limit shown is 4 for designs and 20 for images; e.g. 3 images give "(3/20)".
        if (design == 1) {
            title="("+DrawingHomeActivity.sele_Design_id.size()+"/4)";

        } else {
            title="("+DrawingHomeActivity.sele_bmp_id.size()+"/20)";
        }

        title= Language.Text("预选图A%",context).replace("A%",title);

        if(design==1){
            title="("+DrawingHomeActivity.sele_Design_id.size()+"/4)";
            title= Language.Text("预选款式A%",context).replace("A%",title);
        }
        // The finished title goes through Language.Text once more before it is shown.
        title= Language.Text(title,context);

        title_tv.setText(title);

        int viewGroupWight = (int)context.getResources().getDimension(R.dimen.dimens_250dp);
        // Grid height is derived from the 250dp width. Example at 500px: 500/5 = 100, /2 = 50, *12
        // = 600px.
        int viewGroupHeight = viewGroupWight/5/2*12;
        WidgetController.setLinearLayoutViewWH(grid_gv, viewGroupWight, viewGroupHeight );

        cancel_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });

        del_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After delsele, the counts are read again from the static lists to refresh the
                // title.
                drawingHomeExistSeleAdapter.delsele();

                String title0="("+0+"/"+0+")";
                int desi =SPfactory.getInt(Constants.DESIGN, context);
                if (desi == 1) {
                    title0="("+DrawingHomeActivity.sele_Design_id.size()+"/4)";

                } else {
                    title0="("+DrawingHomeActivity.sele_bmp_id.size()+"/20)";
                }
                title0= Language.Text("预选图A%",context).replace("A%",title0);


                if(desi==1){
                    title0="("+DrawingHomeActivity.sele_Design_id.size()+"/4)";
                    title0= Language.Text("预选款式A%",context).replace("A%",title0);
                }
                title0= Language.Text(title0,context);


                title_tv.setText(title0);

            }
        });

        tipsDialog.setCancelable(true);
        tipsDialog.show();
        return tipsDialog;
    }





    /**
     * Shows a confirmation text with cancel and done buttons and returns the dialog, so the caller
     * can dismiss it later.
     */
    public static TipsDialog isSeleDialog(Context context, String tips,
                                          View.OnClickListener listener) {

        final TipsDialog dialog = TipsDialog.creatTipsDialog(context,
                R.layout.dialog_del_drawing, Gravity.CENTER, 0);

        final Button cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
        final Button done_b = (Button) dialog.findViewById(R.id.done_b);
        final TextView title_tv=(TextView) dialog.findViewById(R.id.title_tv);
        title_tv.setText(tips);

        // Both buttons get the same listener; the caller tells them apart by view id.
        cancel_b.setOnClickListener(listener);
        done_b.setOnClickListener(listener);

        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }



    /**
     * Called back after the selection changes; refreshes the badge count.
     */
    @Override
    public void onUpdate(Intent data) {
        try {
            setNum();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Counts the preselection list for the current mode and shows it on the badge, hiding the
     * badge when the count is zero.
     */
    protected void setNum() throws DbException {
        int design =SPfactory.getInt(Constants.DESIGN, context);
        int size=0;
        if (design == 0) {
            size=sele_bmp_id.size();
            if(size>0){
                // 测试资源是否存在
                gallery r=SelePhotoDate.getGallery(context, db, sele_bmp_id.get(0));
                // Only the first id is checked; if it no longer resolves, the whole image list is
                // dropped. Example: stored [5, 9] with gallery 5 gone clears both ids and hides
                // the badge.
                if(r==null){
                    sele_bmp_id.clear();
                    size=0;

                }
            }
        } else {
            size=sele_Design_id.size();
            if(size>0){
                // 测试资源是否存在
                group design_r=SelePhotoDate.getGroupToId_kuanshi(context, db, sele_Design_id.get(0));
                // Same check for designs: if the first design id has no group, the whole design
                // list is cleared.
                if(design_r==null){
                    sele_Design_id.clear();
                    size=0;

                }
            }

        }

      // A zero count hides the badge, which the sele_b click handler then treats as 'nothing
      // selected'.
      if(size==0){

          num_tv.setVisibility(View.GONE);
      }else {
          num_tv.setVisibility(View.VISIBLE);
          num_tv.setText(size + "");
      }

    }


}
