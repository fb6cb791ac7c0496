/*
 * Lists locally stored download records for one tab, either finished records or all unfinished
 * ones, and lets the user select, delete, start, pause or retry downloads, or open a related
 * course page. The fragment loads the records from the xUtils database into list_down, and the
 * inner adapter renders that same list object, tracking selected and expanded rows by record id.
 * Downloads are driven through StyleDownInterface: the fragment and adapter call onStartLoading,
 * onDownNext or onStopLoading, and the host reports each finished group back through DownResult,
 * which then starts the next waiting group. onAttach must run before onCreateView so that db and
 * uid are ready for the query.
 */
package com.zalrevio.v11.stylemall.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.order.activity.StyleDownActivity;
import com.zalrevio.v11.stylemall.order.interfaces.StyleDownInterface;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.down_list_bean;

/**
 * Fragment holding the record list, the edit toolbar and the select-all state; type picks which
 * records GetListData loads.
 */
public class StyleDownListFrament extends Fragment implements View.OnClickListener  {
    private Context context;
    private ListView down_list_lv;
    /**
     * Created in intiView, so it is null until the view exists; GetListData checks for that.
     */
    private StyleDowListAdapter adapter = null;
    /**
     * Value 1 selects finished records (type 4); any other value, including the default 0, selects
     * everything else.
     */
    private int type;
    private DbUtils db;
    /**
     * Replaced in onAttach by the logged-in user's uid and used as an owner filter in GetListData.
     */
    private String uid = "0";
    private StyleDownInterface interfaces;
    /**
     * Shared by reference with the adapter, so removals made here or in the adapter's row handlers
     * change both views of the data.
     */
    private List<down_list_bean> list_down = new ArrayList<down_list_bean>();
    /**
     * Tracks the select-all toggle only; toggling single rows through the adapter does not update
     * it.
     */
    private boolean isAllSele = false;
    private View all_sele_iv;
    private LinearLayout edit_ll;

    /**
     * When Android recreates the fragment it uses this no-argument constructor, so type becomes 0
     * and interfaces stays null.
     */
    public StyleDownListFrament(){}
    public StyleDownListFrament(int type,StyleDownInterface interfaces){
        super();
        this.type = type;
        this.interfaces = interfaces;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opening the database and reading the uid here ensures both exist before onCreateView
        // calls GetListData.
        this.db = DBLIB.DB(context);
        this.uid = UserLoginDate.getBrand(db).getUid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View views = Skin.CL(context,R.layout.fragment_style_down_list);
        // Views and the adapter must exist before GetListData, which notifies the adapter once
        // rows are loaded.
        intiView(views);
        GetListData();
        return views;
    }

    private void intiView(View views){
        edit_ll = (LinearLayout)views.findViewById(R.id.edit_ll);
        // The edit toolbar starts hidden; isEdit shows it when the activity switches to edit mode.
        edit_ll.setVisibility(View.GONE);
        down_list_lv = (ListView)views.findViewById(R.id.down_list_lv);
        // When list_down is empty, the ListView shows layout_empty in place of the rows.
        down_list_lv.setEmptyView(views.findViewById(R.id.layout_empty));
        adapter = new StyleDowListAdapter(getActivity(),list_down,interfaces);
        down_list_lv.setAdapter(adapter);

        all_sele_iv = views.findViewById(R.id.all_sele_iv);

        ImageButton del_b = (ImageButton)views.findViewById(R.id.del_b);
        del_b.setOnClickListener(this);
        // This looks up the same view as the all_sele_iv field; only the click listener is set
        // here.
        ImageButton all_sele_iv = (ImageButton)views.findViewById(R.id.all_sele_iv);
        all_sele_iv.setOnClickListener(this);
        ImageButton start_b = (ImageButton)views.findViewById(R.id.start_b);
        start_b.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.all_sele_iv){ //全选
            if(isAllSele){
                isAllSele = false;
                // Switching the icon first and then clearing the adapter's selection keeps the
                // header and the row checkmarks in step.
                all_sele_iv.setBackgroundResource(Skin.C(context,R.mipmap.pay_sele_off));
                adapter.RemoveSeleAll();
            }else{
                isAllSele = true;
                all_sele_iv.setBackgroundResource(Skin.C(context,R.mipmap.pay_sele_on));
                // addSeleAll puts every current record id into the selection, so a following
                // delete or start covers the whole list.
                adapter.addSeleAll();
            }

        }

        if(v.getId() == R.id.del_b){ //删除
            // Deletes the database row of each selected record, then drops it from the shared
            // list.
            for(int i = 0;i<list_down.size();i++){
               down_list_bean items = list_down.get(i);
                int in = adapter.getIsSeleList().indexOf(items.getId());
                if(in != -1){
                    try {
                        items.DeleBean(context);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    list_down.remove(i);
                    // Stepping back after a removal keeps the loop from skipping the element that
                    // slid into index i; e.g. removing index 2 of 5 moves the old index 3 into 2,
                    // which is checked next.
                    i--;
                }
            }
            adapter.notifyDataSetChanged();
        }

        if(v.getId() == R.id.start_b){ //开始
            // Every selected record is marked and saved, but only the first selected group is
            // started here and marked "5". The others stay at "1" until DownResult's scan picks
            // them up one at a time.
            int gid = -1;
            // The selection holds record ids, so records are matched by getId rather than by
            // position.
            for(int i = 0;i<list_down.size();i++){
                down_list_bean items = list_down.get(i);
                int in = adapter.getIsSeleList().indexOf(items.getId());
                if(in != -1){
                    // gid is fixed by the first selected record in list order, which is the
                    // highest id because the list is sorted by id descending.
                    if(gid == -1){
                        gid = items.getGroupId();
                    }
                        items.setType(items.getGroupId() == gid ? "5" : "1");
                    try {
                        items.UpdataDownType(context);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Nothing is started when no record is selected, as gid then stays -1.
            if(gid != -1){
                interfaces.onStartLoading(gid);
            }
        }
    }

    /**
     * Reads the activity's static isEdit flag; redrawing the adapter turns each row's arrow into a
     * selection box or back.
     */
    public void isEdit(){
        if(StyleDownActivity.isEdit){
            edit_ll.setVisibility(View.VISIBLE);
        }else{
            edit_ll.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called with a group id and its result code, which is stored as the new type string of every
     * record in that group, e.g. group 7 with code 4 saves "4" for all of its records.
     */
    public void DownResult(int groupId,int download_code){
        if(list_down != null) {
            for (int i = 0; i < list_down.size(); i++) {
                down_list_bean items = list_down.get(i);
                if (items.getGroupId() == groupId) {
                    items.setType(download_code + "");
                    try {
                        items.UpdataDownType(context);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Finds the first record, in list order, still marked "1" or "5" and hands its group
            // to the host as the next download; the method returns after one hand-off, so groups
            // run one at a time.
            for (int i = 0; i < list_down.size(); i++) {
                down_list_bean items = list_down.get(i);
                if (items.getType().equals("1") || items.getType().equals("5")) {
                    if (interfaces != null) {
                        // This "5" is set in memory only and not saved; the database keeps the
                        // earlier value until DownResult stores a result for that group.
                        items.setType("5");
                        adapter.notifyDataSetChanged();
                        interfaces.onDownNext(items.getGroupId());
                        return;
                    }
                }
            }
            // Reached only when no record is waiting; the host is then told that this tab's
            // downloads are over, passing type so it knows which tab reported.
            if (list_down.size() > 0) {
                adapter.notifyDataSetChanged();
                interfaces.onDownOverUpdata(type);
            }
        }
    }


    /**
     * Clearing first lets this be called again to reload; any query exception leaves list null, so
     * the list stays empty.
     */
    public void GetListData(){
        list_down.clear();
        List<down_list_bean> list = null;
        try {
            if (type == 1) {
                // Finished records only, limited to rows owned by "0" or the current uid; the true
                // flag asks xUtils to sort by id descending.
                list = db.findAll(Selector.from(down_list_bean.class)
                        .where("type", "=", 4)
                        .orderBy("id", true)
                        .and(WhereBuilder.b("owner_id", "=", "0").or("owner_id", " = ", uid)));
            } else {
                // The same owner filter but the opposite type test, so the two tabs split the
                // records between them.
                list = db.findAll(Selector.from(down_list_bean.class).where("type", "!=", 4)
                        .orderBy("id",true)
                        .and(WhereBuilder.b("owner_id","=","0").or("owner_id"," = ",uid)));
            }
        } catch (Exception e) {
        }
        if (list != null) {
            list_down.addAll(list);
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Adapter over the fragment's list_down; selection (isSele) and expanded rows (isOpen) are
     * kept as record ids, not positions.
     */
    public class StyleDowListAdapter  extends BaseAdapter {

        private Activity context;
        private List<down_list_bean> list;
        /**
         * Ids of rows whose lower panel is expanded in normal mode.
         */
        private List<Integer> isOpen;
        /**
         * Ids of rows ticked in edit mode; the fragment reads this list directly for delete and
         * start.
         */
        private List<Integer> isSele;
        private StyleDownInterface interfaces;
        private BitmapUtils bitmapUtils;
        /**
         * Progress dialog for the course lookup, closed in both callbacks of httpget.
         */
        private TipsDialog dialog;

        public StyleDowListAdapter(Activity context, List<down_list_bean> list, StyleDownInterface interfaces) {
            this.context = context;
            this.list = list;
            bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
            isOpen = new ArrayList<Integer>();
            isSele = new ArrayList<Integer>();
            this.interfaces = interfaces;
        }

        public List<Integer> getIsSeleList(){
            return isSele;
        }

        /**
         * Clears before adding so that no id is added twice, e.g. a list of 3 records always
         * leaves exactly 3 ids.
         */
        public void addSeleAll(){
            isSele.clear();
            for(int i = 0;i<list.size();i++){
                isSele.add(list.get(i).getId());
            }
            notifyDataSetChanged();
        }

        public void RemoveSeleAll(){
            isSele.clear();
            notifyDataSetChanged();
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
            // Rows are recycled: a new row is inflated and its holder stored as the tag only when
            // convertView is null.
            ViewHolder holder = null;
            View views = convertView;
            if (convertView == null) {
                holder = new ViewHolder();
                views = Skin.CL(context,R.layout.item_style_down_list);
                holder.name_tv = (TextView)views.findViewById(R.id.name_tv);
                holder.code_tv = (TextView) views.findViewById(R.id.code_tv);
                holder.type_tv = (TextView) views.findViewById(R.id.type_tv);
                holder.img_iv = (ImageView)views.findViewById(R.id.img_iv);
                holder.type_ib = (ImageButton)views.findViewById(R.id.type_ib);
                holder.del_ib = (ImageButton)views.findViewById(R.id.del_ib);
                holder.botton_top_ll = (LinearLayout) views.findViewById(R.id.botton_top_ll);
                holder.arraw_iv = (ImageView)views.findViewById(R.id.arraw_iv);
                holder.jc_b = (Button)views.findViewById(R.id.jc_b);
                views.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name_tv.setText(list.get(position).getName());
            holder.code_tv.setText(list.get(position).getCode());

            // The stored type code is turned into a localized label and a matching action icon;
            // "1" gets a trailing dot to tell it apart from "5", which has the same label.
            String t = list.get(position).getType();

            if(t.equals("1")){ //下载中
                t = Language.Text("正在下载",context)+".";
                holder.type_ib.setBackgroundResource(Skin.C(context,R.mipmap.down_stop));
            }else if(t.equals("2")){ //下载暂停
                t = Language.Text("下载暂停",context);
                holder.type_ib.setBackgroundResource(Skin.C(context,R.mipmap.down_start));
            }else if(t.equals("3")){ //下载失败
                t = Language.Text("下载失败",context);
                holder.type_ib.setBackgroundResource(Skin.C(context,R.mipmap.down_restart));
            }else if(t.equals("4")){ //已下载
                t = Language.Text("已下载",context);
                holder.type_ib.setBackgroundResource(Skin.C(context,R.mipmap.down_restart));
            }else if(t.equals("5")){ //正在下载
                t = Language.Text("正在下载",context);
                holder.type_ib.setBackgroundResource(Skin.C(context,R.mipmap.down_stop));
            }else if(t.equals("7")){ //解压失败
                t = Language.Text("解压失败",context);
                holder.type_ib.setBackgroundResource(Skin.C(context,R.mipmap.down_restart));
            }

            holder.type_tv.setText(t);

            bitmapUtils.display(holder.img_iv,list.get(position).getImgUrl());

            // New listeners are bound on every call, so each one carries the position this
            // recycled row now shows.
            holder.arraw_iv.setOnClickListener(new ClickListener(position,holder));
            holder.type_ib.setOnClickListener(new ClickListener(position,holder));
            holder.del_ib.setOnClickListener(new ClickListener(position,holder));
            int id = list.get(position).getId();

            // In edit mode the arrow acts as a checkbox and the lower panel is always collapsed;
            // otherwise it is an expand arrow turned 180 degrees while collapsed.
            if(StyleDownActivity.isEdit){
                holder.arraw_iv.setRotation(0);
                holder.botton_top_ll.setVisibility(View.GONE);
                int in = isSele.indexOf(id);
                if(in == -1){
                    holder.arraw_iv.setBackgroundResource(Skin.C(context,R.mipmap.pay_sele_off));
                }else{
                    holder.arraw_iv.setBackgroundResource(Skin.C(context,R.mipmap.pay_sele_on));
                }
            }else{
                holder.arraw_iv.setBackgroundResource(Skin.C(context,R.mipmap.down_arrow));
                int in = isOpen.indexOf(id);
                if(in == -1){
                    holder.arraw_iv.setRotation(180);
                    holder.botton_top_ll.setVisibility(View.GONE);
                }else{
                    holder.arraw_iv.setRotation(0);
                    holder.botton_top_ll.setVisibility(View.VISIBLE);
                }
            }
            holder.jc_b.setOnClickListener(new ClickListener(position,holder));
            return views;
        }

        /**
         * Handles taps on one row's buttons, using the position captured when the row was last
         * bound.
         */
        public class ClickListener implements View.OnClickListener {
            int position;
            ViewHolder holder;
            public ClickListener(int position,ViewHolder holder) {
                this.position = position;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // Cycles the record's state: "1" pauses without calling the host, "5" pauses and
                // stops the running download, and "2", "3", "4" or "7" go back to "1" and ask the
                // host to fetch the group.
                if(v.getId() == R.id.type_ib){ //下载按钮
                    String t = list.get(position).getType();
                    if(t.equals("1")) { //正在下载
                        list.get(position).setType("2");
                    }else if(t.equals("2")){ //下载暂停
                        list.get(position).setType("1");
                        interfaces.onDownNext(list.get(position).getGroupId());
                    }else if(t.equals("3")){ //下载失败
                        list.get(position).setType("1");
                        interfaces.onDownNext(list.get(position).getGroupId());
                    }else if(t.equals("4")){ //已下载
                        list.get(position).setType("1");
                        interfaces.onDownNext(list.get(position).getGroupId());
                        // Restarting a finished or unzip-failed record also resets its progress to
                        // "0".
                        list.get(position).setPercent("0");
                    }else if(t.equals("5")){ //正在下载
                        list.get(position).setType("2");
                        interfaces.onStopLoading();
                    }else if(t.equals("7")){ //解压失败
                        list.get(position).setType("1");
                        interfaces.onDownNext(list.get(position).getGroupId());
                        list.get(position).setPercent("0");
                    }
                    // Whatever branch ran, the new type is saved so that a reload of the list
                    // shows the same state.
                    try {
                        list.get(position).UpdataDownType(context);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                }

                if(v.getId() == R.id.del_ib){  //删除
                    down_list_bean items = list.get(position);
                    try {
                        items.DeleBean(context);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // Removing from the shared list also removes the record from the fragment's
                    // list_down; the redraw rebinds the listeners with updated positions.
                    list.remove(position);
                    notifyDataSetChanged();

                }

                if(v.getId() == R.id.arraw_iv){
                    int id = list.get(position).getId();
                    // The same arrow view toggles selection in edit mode and expansion otherwise,
                    // each kept in its own id list.
                    if(StyleDownActivity.isEdit){ //编辑
                        int in = isSele.indexOf(id);
                        if(in == -1){
                            isSele.add(id);
                        }else{
                            // in is an index into the list, so this removes that element, not the
                            // value id.
                            isSele.remove(in);
                        }
                    }else{
                        int in = isOpen.indexOf(id);
                        if(in == -1){
                            isOpen.add(id);
                        }else{
                            isOpen.remove(in);
                        }
                    }
                    notifyDataSetChanged();
                }

                if(v.getId() == R.id.jc_b){
                    // The record's group id is sent as the wizard id for the course lookup.
                    int wizardId = list.get(position).getGroupId();
                    httpget(wizardId+"");
                }

            }
        }

        /**
         * Requests the wizard for the given id, then on success reads the "url" field from the
         * JSON reply and opens "CourseActivity" with it under Constants.URL.
         */
        public void httpget(String wizardId){
            HttpGet get = new HttpGet(context);
            dialog = HttpGet.HttpDialog(context);
            get.libResource_findWizard(wizardId);
            get.setInterface(new HTTPInterface() {
                @Override
                public void onSuccess_(String data, String status) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        // A reply without a "url" field throws JSONException, which is only
                        // logged, so no page opens.
                        JSONObject jsonObj = new JSONObject(data);
                        String url = jsonObj.getString("url");

                        Intent intents = new Intent();
                        intents.putExtra(Constants.URL,url);
                        StartFunction.startActivity(context,intents,"CourseActivity");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String url, String errMsg, String errCode) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The error message is passed to HttpGet.HttpError for display after the
                    // dialog closes.
                    HttpGet.HttpError(context,errMsg);

                }
            });
        }

        /**
         * Caches a row's views so that recycled rows skip the findViewById lookups.
         */
        public final class ViewHolder {
            public TextView name_tv;
            public TextView code_tv;
            public TextView type_tv;
            public ImageView img_iv;
            public ImageButton type_ib;
            public ImageButton del_ib;
            public LinearLayout botton_top_ll;
            public ImageView arraw_iv;
            public Button jc_b;
        }

    }

}
