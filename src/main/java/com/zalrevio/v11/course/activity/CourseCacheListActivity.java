/*
 * Shows the downloaded media records of one type stored in the local database. A tap on a row
 * opens the file on disk. An edit mode lets the user tick rows and delete both the files and their
 * database rows. The activity and its adapter share the same list_shipin and id_s objects, so both
 * sides see any change at once. Edit mode is signalled only by whether botton_mune_ll is shown,
 * which getView reads to show or hide each row's checkbox. Deletion goes from del_iv to a confirm
 * dialog whose buttons call back into onClick.
 */
package com.zalrevio.v11.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;

public class CourseCacheListActivity extends BastActivity implements OnItemClickListener, OnClickListener {
    private Context context;
    private ListView mPullDownView;
    private CourseCacheLiseAdapter adapter;
    private List<MediaResourceVO> list_shipin;
    private DbUtils db;
    private LinearLayout botton_mune_ll;
    private String res;
    private ImageView del_iv, down_iv;
    private CheckBox checkBox1;
    /**
     * Ids of the ticked records; the adapter holds this same list, so row checkboxes and the
     * select-all box both edit it.
     */
    List<Integer> id_s;
    private Button edit_b;
    /**
     * Read from the intent extra "type", default 0; it filters the query and picks the title, with
     * 1 choosing the "SPJC" text.
     */
    int type;
    /**
     * Last confirm dialog shown, kept so the dialog buttons and onDestroy can dismiss it.
     */
    TipsDialog dialog;
    private TextView title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_course_cache_list);
        setUIMode(UIMode.IMMERSIVE);
        // The database is opened before initView because the adapter built there is given this
        // handle.
        db = DBLIB.DB(context);
        initView();
        // getData must follow initView, as it fills list_shipin and notifies the adapter created
        // there.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onBack(View v) {
        finish();
    }

    public void initView() {
        TextView checkBox1_tv = (TextView) findViewById(R.id.checkBox1_tv);
        checkBox1_tv.setText(Language.Text("QuXuan", context));
        TextView done_b = (TextView) findViewById(R.id.all_down_b);
        done_b.setText(Language.Text("QBXZ", context));
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        // This text is overwritten further down by the type-dependent title on the same view.
        title_tv.setText(Language.Text("ZZHC", context));
        type = getIntent().getIntExtra("type", 0);
        mPullDownView = (ListView) findViewById(R.id.pull_down_view);
        mPullDownView.setOnItemClickListener(this);
        mPullDownView.setEmptyView(findViewById(R.id.layout_empty));
        botton_mune_ll = (LinearLayout) findViewById(R.id.botton_mune_ll);
        botton_mune_ll.setVisibility(View.GONE);
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        del_iv = (ImageView) findViewById(R.id.del_iv);
        del_iv.setOnClickListener(this);
        down_iv = (ImageView) findViewById(R.id.down_iv);
        down_iv.setVisibility(View.GONE);
        edit_b = (Button) findViewById(R.id.edit_b);
        edit_b.setOnClickListener(this);
        // Both lists are created once and passed by reference, so getData can clear and refill
        // list_shipin in place without a new adapter.
        list_shipin = new ArrayList<>();
        id_s = new ArrayList<>();
        adapter = new CourseCacheLiseAdapter(context, list_shipin, db, botton_mune_ll, id_s);
        mPullDownView.setAdapter(adapter);
        this.title_tv = (TextView) findViewById(R.id.title_tv);
        if (type == 1) {
            this.title_tv.setText(Language.Text("SPJC", context));
        } else {
            this.title_tv.setText(Language.Text("TWJC", context));
        }

        // Checking fills id_s with every loaded id, e.g. rows with ids 4, 7, 9 give [4, 7, 9];
        // unchecking empties it; the redraw then syncs each row's box.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    id_s.clear();
                    for (int i = 0; i < list_shipin.size(); i++) {
                        id_s.add(list_shipin.get(i).getId());
                    }
                } else {
                    id_s.clear();
                }
                adapter.update(id_s);
            }
        });
    }

    public void getData() {
        // Queries only when a database handle exists and CountService.IsExist reports true;
        // otherwise the list keeps its current contents.
        if (db != null && CountService.IsExist(db)) {
            try {
                // Selects resource rows whose state equals 5 and whose type equals this screen's
                // type.
                List<MediaResourceVO> list = db
                        .findAll(Selector.from(MediaResourceVO.class).where("state", "=", 5).and("type", "=", type));
                // A null result leaves the old rows shown; otherwise the shared list is replaced
                // in place and the view refreshed.
                if (list != null) {
                    list_shipin.clear();
                    list_shipin.addAll(list);
                    List<String> list_urls = new ArrayList<String>();
                    for (int i = 0; i < list_shipin.size(); i++) {
                        list_urls.add(list_shipin.get(i).getUrl());
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (DbException e) {
                // A query failure is only logged, and the list keeps what it held before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The file path is target + "/" + name, the same form the delete step uses, e.g. target
        // "/data/c" and name "a.mp4" give "/data/c/a.mp4".
        String s = list_shipin.get(position).getTarget() + "/" + list_shipin.get(position).getName();
        if (FileMassege.fileIsExists(s)) {
            FileMassege.openFile(context, new File(s));
        } else {
            Toast.makeText(context, Language.Text("文件不存在", context), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.del_iv) {
            // The confirm dialog opens only when at least one row is ticked; its buttons use this
            // activity as listener, so their clicks return to this method.
            if (id_s.size() > 0) {
                dialog = isSeleDialog(context, this);
            }
        }
        // Every loaded row whose id is in id_s has its file removed if present and then its
        // database row deleted; a database error is logged and the loop goes on to the next row.
        if (v.getId() == R.id.done_b) {//执行删除 
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            for (int i = 0; i < list_shipin.size(); i++) {
                if (id_s.indexOf(list_shipin.get(i).getId()) != -1) {
                    MediaResourceVO vo = list_shipin.get(i);
                    if (FileMassege.fileIsExists(vo.getTarget() + "/" + vo.getName())) {
                        FileMassege.delete(new File(vo.getTarget() + "/" + vo.getName()));
                    }
                    try {
                        db.deleteById(MediaResourceVO.class, vo.getId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reloading shows only the rows left; clearing id_s and hiding the menu then end edit
            // mode.
            getData();
            id_s.clear();
            botton_mune_ll.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.cancel_b) {//取消删除对话框 
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The menu's current visibility decides the toggle; the redraw makes getView show or hide
        // every row checkbox to match.
        if (v.getId() == R.id.edit_b) {
            if (botton_mune_ll.isShown()) {
                botton_mune_ll.setVisibility(View.GONE);
                edit_b.setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_edit));
            } else {
                botton_mune_ll.setVisibility(View.VISIBLE);
                edit_b.setBackgroundResource(Skin.C(context, R.mipmap.picture_cancel));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds and shows a centred dialog from its layout and wires both buttons to the given
     * listener. The caller keeps the returned dialog to dismiss it later.
     */
    public static TipsDialog isSeleDialog(Context context, OnClickListener onClickListener) {
        TipsDialog build = TipsDialog.creatTipsDialog(context, R.layout.dialog_del_down_vedio,
                Gravity.CENTER, 0);
        Button cancel_b = (Button) build.findViewById(R.id.cancel_b);
        Button done_b = (Button) build.findViewById(R.id.done_b);
        cancel_b.setOnClickListener(onClickListener);
        done_b.setOnClickListener(onClickListener);
        build.setCancelable(true);
        build.show();
        return build;
    }

    /**
     * Binds the shared resource list to rows, reading selection and edit mode from the objects the
     * activity passed in.
     */
    public class CourseCacheLiseAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<MediaResourceVO> list;
        private DbUtils db;
        private LinearLayout botton_mune_ll;
        private List<Integer> id_s;

        public CourseCacheLiseAdapter(Context context, List<MediaResourceVO> list, DbUtils db, LinearLayout botton_mune_ll,
                                      List<Integer> id_s) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;
            this.db = db;
            this.botton_mune_ll = botton_mune_ll;
            this.id_s = id_s;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = Skin.CL(context, R.layout.item_include_course);
                holder.icon_iv = (ImageView) convertView.findViewById(R.id.icon_iv);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
                holder.video_v = convertView.findViewById(R.id.video_v);
                holder.file_v = convertView.findViewById(R.id.file_v);
                holder.checkBox1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MediaVO vo = null;
            try {
                vo = db.findFirst(Selector.from(MediaVO.class).where("id", "=", list.get(position).getParentId()));
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (vo != null) {
                // With a parent found, the title is parent title + "-" + resource name, e.g. "Unit
                // 2-a.mp4", and the subtitle comes from the parent.
                holder.title_tv.setText(vo.getTitle() + "-" + list.get(position).getName());
                holder.con_tv.setText(vo.getSubtitle());
            } else {
                holder.title_tv.setText(list.get(position).getName());
                holder.con_tv.setText("");
            }
            // Type 1 shows the video marker and loads a thumbnail from the resource URL with
            // ".mp4" replaced by ".jpg", e.g. ".../x.mp4" becomes ".../x.jpg".
            if (list.get(position).getType() == 1) {
                holder.video_v.setVisibility(View.VISIBLE);
                holder.file_v.setVisibility(View.GONE);
                BitmapUtilsFactory.getBitmapUtils(context).display(holder.icon_iv,
                        list.get(position).getUrl().replace(".mp4", ".jpg"));
            } else {
                holder.video_v.setVisibility(View.GONE);
                holder.file_v.setVisibility(View.VISIBLE);
                // Other types show the file marker, use the parent's thumb and reset the title to
                // just the resource name.
                if (vo != null) {
                    BitmapUtilsFactory.getBitmapUtils(context).display(holder.icon_iv, vo.getThumb());
                    holder.title_tv.setText(list.get(position).getName());
                }
            }
            // A recycled row still carries the listener of its previous position
            holder.checkBox1.setOnCheckedChangeListener(null);
            // Checkboxes appear only while the bottom menu is shown, ticked when this row's id is
            // in id_s.
            if (botton_mune_ll.isShown()) {
                holder.checkBox1.setVisibility(View.VISIBLE);
                if (id_s.indexOf(list.get(position).getId()) != -1) {
                    holder.checkBox1.setChecked(true);
                } else {
                    holder.checkBox1.setChecked(false);
                }
            } else {
                holder.checkBox1.setVisibility(View.GONE);
            }
            holder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking adds the id only if absent, so id_s never holds duplicates;
                    // unchecking removes the entry at the index found, not by value.
                    int positions = id_s.indexOf(list.get(position).getId());
                    if (isChecked) {
                        if (positions == -1) {
                            id_s.add(list.get(position).getId());
                        }
                    } else {
                        if (positions != -1) {
                            id_s.remove(positions);
                        }
                    }
                }
            });
            return convertView;
        }

        public final class ViewHolder {
            ImageView icon_iv;
            TextView title_tv;
            TextView con_tv;
            CheckBox checkBox1;
            View video_v;
            View file_v;
        }

        /**
         * The argument is not read: the adapter already holds the same id list, so a redraw alone
         * reflects the new selection.
         */
        public void update(List<Integer> id_s) {
            notifyDataSetChanged();
        }
    }
}
