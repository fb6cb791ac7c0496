/*
 * Lists the user's picture folders and lets one folder per design value be marked as the default,
 * storing its id and title in SPfactory under keys suffixed with the current Constants.DESIGN int.
 * onCreate opens the database, builds the list, reads the user id, then starts MyAsyncTask, which
 * loads the folders off the main thread and swaps them into list_l for the adapter. Tapping a
 * row's marker toggles the stored default and rebinds every row, and each row rereads the stored
 * id. onSave copies the stored pair into fields, and onDestroy writes those fields back out.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.content.Context;
import android.content.Intent;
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
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.user_date;

public class DefaultFolderActivity extends BastActivity {

    protected Context context;
    /**
     * Stays "0" when UserLoginDate finds no user record, and is then passed as is to the folder
     * query.
     */
    String uid = "0";
    /**
     * Cached default folder id, where -2 is the value used throughout this screen for no default.
     */
    int DEGAULT_TUKU_ID = 0 ;
    String DEGAULT_TUKU_Title ;

    protected RecyclerView list_lv;
    protected List<DrawingHoneListBean> list_l;
    protected DefaultFolderAdapter list_adapter;

    protected DbUtils db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_default_folder);

        setUIMode(UIMode.IMMERSIVE);

        // db must exist before getUID and the task run, because both of them read from it.
        db = DBLIB.DB(context);
        InitView();
        // getUID has to run before the task starts, because the background query reads uid.
        getUID();
        // Running on the thread pool keeps this load from queuing behind other AsyncTasks on the
        // default serial executor.
        new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void InitView() {
        //图库列表
        list_lv = (RecyclerView) findViewById(R.id.list_lv);
        // A grid with one column, so the folders appear as a vertical list.
        list_lv.setLayoutManager(new GridLayoutManager(this, 1));
        list_l = new ArrayList<>();
        list_adapter = new DefaultFolderAdapter(list_l, context);
        list_lv.setAdapter(list_adapter);

        // Keys carry the current design int as a suffix, so design 1 reads DEGAULT_TUKU_ID1, and a
        // missing id yields -2.
        DEGAULT_TUKU_ID = SPfactory.getInt("DEGAULT_TUKU_ID" + SPfactory.getInt(Constants.DESIGN, context), context, -2);
        DEGAULT_TUKU_Title = SPfactory.getString("DEGAULT_TUKU_Title" + SPfactory.getInt(Constants.DESIGN, context), context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the cached pair under suffix 0 and suffix 1, whatever the current design is, so
        // both slots get the value last loaded by InitView or onSave.
        SPfactory.set("DEGAULT_TUKU_ID"+0, DEGAULT_TUKU_ID, context);
        SPfactory.set("DEGAULT_TUKU_Title"+0, DEGAULT_TUKU_Title, context);

        SPfactory.set("DEGAULT_TUKU_ID"+1, DEGAULT_TUKU_ID, context);
        SPfactory.set("DEGAULT_TUKU_Title"+1, DEGAULT_TUKU_Title, context);
    }

    protected void getUID() {
        user_date X = UserLoginDate.getBrand(db);
        if (X != null) {
            uid = X.getUid();
        }
    }

    public void onSave(View view) {

        // Clicks already persist the choice, so saving only reloads the stored pair into the
        // fields that onDestroy writes out later.
        DEGAULT_TUKU_ID = SPfactory.getInt("DEGAULT_TUKU_ID"+SPfactory.getInt(Constants.DESIGN, context), context, -2);
        DEGAULT_TUKU_Title = SPfactory.getString("DEGAULT_TUKU_Title" + SPfactory.getInt(Constants.DESIGN, context), context);

        Toast.makeText(context, Language.Text("保存成功", context) + "!", Toast.LENGTH_SHORT).show();
    }

    public void onFinish(View view) {
        finish();
    }

    public class DefaultFolderAdapter extends RecyclerView.Adapter<DefaultFolderAdapter.MyViewHolder> {

        protected List<DrawingHoneListBean> list;
        protected Context context;
        protected TipsDialog dialog;

        public DefaultFolderAdapter(List<DrawingHoneListBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Reports one row fewer than the list holds, so the last element of list is never
            // bound.
            return list.size() - 1;
        }

        //创建viewHolder
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context, R.layout.item_drawing_home_list);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewholder, int pos) {
            DrawingHoneListBean temp = list.get(pos);
            viewholder.title_tv.setText(temp.getTitle());
            viewholder.con_tv.setText(temp.getCon());
            // The intro line is hidden when it is absent, empty or the literal text "null".
            if (temp.getIntro_tv() == null || temp.getIntro_tv().equals("") || temp.getIntro_tv().equals("null")) {
                viewholder.intro_tv.setVisibility(View.GONE);
            } else {
                viewholder.intro_tv.setVisibility(View.VISIBLE);
                viewholder.intro_tv.setText(temp.getIntro_tv());
            }
            viewholder.is_default_tv.setVisibility(View.VISIBLE);
            viewholder.is_default_v.setVisibility(View.VISIBLE);

            // Read fresh on every bind, so notifyDataSetChanged after a toggle repaints all
            // markers from the stored value.
            int DEGAULT_TUKU_ID = SPfactory.getInt("DEGAULT_TUKU_ID"+SPfactory.getInt(Constants.DESIGN, context), context, -2);
            if (temp.getId() == DEGAULT_TUKU_ID) {
                viewholder.is_default_tv.setText(Language.Text("默认图库", context));
                viewholder.is_default_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
                viewholder.is_default_v.setBackgroundResource(Skin.C(context, R.mipmap.btn_yigouxuan));
            } else {
                viewholder.is_default_tv.setText(Language.Text("设为默认图库", context));
                viewholder.is_default_tv.setTextColor(context.getResources().getColor(R.color.black));
                viewholder.is_default_v.setBackgroundResource(R.mipmap.btn_weigouxuan_bai);
            }

            viewholder.cover_iv.setImageBitmap(temp.getBmp());
            // Both listeners capture the bound position, but onClick only handles the marker
            // view's id.
            viewholder.item_rl.setOnClickListener(new MyClick(pos));
            viewholder.is_default_v.setOnClickListener(new MyClick(pos));
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            protected TextView title_tv;
            protected TextView con_tv;
            protected TextView intro_tv;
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
                is_default_tv = (TextView) itemView.findViewById(R.id.is_default_tv);
                is_default_v = (View) itemView.findViewById(R.id.is_default_v);

                // This screen only picks a default, so the add, delete and sort controls are
                // hidden.
                add_b_ll.setVisibility(View.GONE);
                del_b.setVisibility(View.GONE);
                sort_b.setVisibility(View.GONE);
            }
        }

        public class MyClick implements View.OnClickListener {
            int position;

            public MyClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // item_rl matches no case, so clicks on the row itself do nothing, and the Intent
                // is not used.
                switch (view.getId()) {
                    case R.id.is_default_v:
                        // A toggle: with 5 stored, tapping id 7 stores 7 and its title, while
                        // tapping id 5 again resets to -2 and an empty title.
                        if (SPfactory.getInt("DEGAULT_TUKU_ID"+SPfactory.getInt(Constants.DESIGN, context), context, -2) != list.get(position).getId()) {
                            SPfactory.set("DEGAULT_TUKU_ID" + SPfactory.getInt(Constants.DESIGN, context), list.get(position).getId(), context);
                            SPfactory.set("DEGAULT_TUKU_Title" + SPfactory.getInt(Constants.DESIGN, context), list.get(position).getTitle(), context);
                        } else {
                            SPfactory.set("DEGAULT_TUKU_ID" + SPfactory.getInt(Constants.DESIGN, context), -2, context);
                            SPfactory.set("DEGAULT_TUKU_Title" + SPfactory.getInt(Constants.DESIGN, context), "", context);
                        }
                        // Rebinds every row, so the previous default loses its marker as well.
                        notifyDataSetChanged();
                        break;
                }
            }
        }

        //修改排序
        protected void ChangeView(DbUtils db, String user_id) {
            // Writes each folder's list index as its group sort value, updating only the sort
            // column and only when the value differs; a DbException is printed and the loop moves
            // on to the next folder.
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        group X = SelePhotoDate.getGroupToId(context, db, list.get(i).getId(), user_id);
                        if (X != null && X.getSort() != i) {
                            X.setSort(i);
                            db.update(X, "sort");
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    public class MyAsyncTask extends AsyncTask<String, Integer, String> {

        TipsDialog dialog = null;
        int design;
        List<DrawingHoneListBean> list;

        public MyAsyncTask() {
            // Built on the main thread in the constructor, and design is captured here so the
            // whole load uses a single value.
            dialog = HttpGet.HttpDialog(context);
            design = SPfactory.getInt(Constants.DESIGN, context);
            list = new ArrayList<DrawingHoneListBean>();
        }

        @Override
        protected String doInBackground(String... name) {
            // Fills the task's own list off the main thread, while list_l, which the adapter
            // holds, is touched only in onPostExecute on the main thread.
            list.addAll(DrawingHomeActivity.getFoldeList(context, db, uid, design));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Cleared and refilled in place because the adapter keeps a reference to this same
            // list object.
            list_l.clear();
            list_l.addAll(list);
            list_adapter.notifyDataSetChanged();

            // Dismissed only when it is showing, since this task never shows the dialog itself.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
}
