/*
 * Keeps a shop search history and starts a product search. The history lives in preferences under
 * "JsonSearchData_shop" as one underscore-joined string. initView splits that string into
 * search_history_list, which the inner adapter shows, and each later change rewrites the string
 * and rebuilds or refreshes the list. A search can come from the button, the Enter key or a tapped
 * history row; it puts the keyword at the front of the string, saves it, sends a
 * PhyProductSearchBean to the result screen and closes this screen. Row taps reach
 * onItemHistoryClick through SearchHistoryInterface, with action 1 for delete and 2 for search
 * again.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.style.interfaces.SearchHistoryInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索界面
 */
public class ShopSearchActivity_new extends BastActivity implements SearchHistoryInterface  {

    private Context context;
    private Button back_b, del_b, clear_b;
    private EditText search_et;
    private ListView search_history_lv;
    /**
     * Each entry is one keyword, in the same order as the stored string, newest first.
     */
    private List<String> search_history_list;
    private LinearLayout top_menu_rl;

    /**
     * In-memory copy of the underscore-joined history, which search and onDestroy write back to
     * preferences.
     */
    private String JsonSearchData;
    private Intent intent;

    private SearchHistoryAdapter searchhistoryadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_shop_search_new);
        initView();
    }

    private void initView() {
        back_b = (Button) findViewById(R.id.back_b);
        search_et = (EditText) findViewById(R.id.search_et);
        del_b = (Button) findViewById(R.id.del_b);
        search_history_lv = (ListView) findViewById(R.id.search_history_lv);
        search_history_list = new ArrayList<>();

        searchhistoryadapter = new SearchHistoryAdapter(context, search_history_list, this);
        search_history_lv.setAdapter(searchhistoryadapter);
        clear_b = (Button) findViewById(R.id.clear_b);
        top_menu_rl = (LinearLayout) findViewById(R.id.top_menu_rl);

        search_et.setHint(Language.Text("SouSuo", context));
        del_b.setText(Language.Text("SouSuo", context));
        clear_b.setText(Language.Text("QKSSLS", context));
        // Hidden by default and shown below only when the loaded history has at least one entry.
        clear_b.setVisibility(View.GONE);
        search_et.setOnKeyListener(onKey);
        JsonSearchData = SPfactory.getString("JsonSearchData_shop", context);

        // An empty string means no history; split would otherwise give one empty entry
        // ("".split("_") has length 1), shown as a blank row.
        if (!JsonSearchData.equals("")) {
            String[] ID = JsonSearchData.split("_");
            for (int i = 0; i < ID.length; i++) {
                search_history_list.add(ID[i]);
            }
            if (search_history_list.size() > 0) {
                clear_b.setVisibility(View.VISIBLE);
            }
            searchhistoryadapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the three buttons by id. The clear branch only empties memory and the list; the
     * emptied string reaches preferences in onDestroy or with the next search.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back_b) {
            finish();
        }
        if (v.getId() == R.id.del_b) {
            search();
        }
        if (v.getId() == R.id.clear_b) {
            JsonSearchData = "";
            search_history_list.clear();
            searchhistoryadapter.notifyDataSetChanged();
            clear_b.setVisibility(View.GONE);
        }
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // if keyCode is ENTER, return true and query
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //自动隐藏软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The search runs only when the input method reports active. Enter key-down is
                // consumed either way, while Enter key-up and other keys pass through.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    search();
                }
                return true;
            }
            return false;
        }
    };


    /**
     * Blank text does nothing. Otherwise the history is updated and stored before the result
     * screen opens, and then this screen finishes.
     */
    public void search() {
        String conetnt = search_et.getText().toString();
        if (!conetnt.equals("")) {
            JsonSearchData = setJsonSearchData(conetnt, JsonSearchData);
            SPfactory.set("JsonSearchData_shop", JsonSearchData, context);

            // Passes -1 for brand and sort, and the text as both the group title and the keyword.
            StarActivityList(context,-1, conetnt, conetnt, -1);
            finish();
        }
    }

    /**
     * Builds the query bean with only category, keyword and sort taken from the arguments, page 0
     * and the other fields fixed. The bean goes under the key that ShopSearchListActivity.initData
     * reads, and GroupName becomes that screen's title text. FLAG_ACTIVITY_CLEAR_TOP reuses a
     * result screen already in the task and drops the screens above it.
     */
    public void StarActivityList(Context context, int BrandID, String GroupName, String Keyword, int Sort) {//启动下拉列表界面

        PhyProductSearchBean bean = new PhyProductSearchBean();
        bean.setAttrJson(null);//产品属性
        bean.setCategoryId(BrandID);
        bean.setEndTime(-1L);//结束时间
        bean.setKeyword(Keyword);//搜索的关键词
        bean.setPage(0);// 页数
        bean.setSort(Sort);
        bean.setStartTime(-1L);//开始时间
        bean.setTagIds(null);//标签查询
        bean.setIds(null);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.tutor.objecttran.ser", bean);
        intent.putExtras(bundle);
        intent.putExtra(Constants.GROUPNAME, GroupName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        StartFunction.startActivity(context, intent, "ShopSearchListActivity");
    }

    /**
     * Writes back the in-memory history; this is how a clear without a later search gets saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPfactory.set("JsonSearchData_shop", JsonSearchData, context);
    }


    @Override
    public void onItemHistoryClick(int action, int pos) {

        // The entry at pos is dropped and the rest joined again, so deleting b from "a_b_c" gives
        // "a_c" and deleting a lone "a" gives "". The list is then rebuilt from the string.
        if (action == 1) {//删除item
            search_history_list.remove(pos);
            JsonSearchData = TextUtils.join("_", search_history_list);
            search_history_list.clear();
            if (!JsonSearchData.equals("")) {
                String[] ID = JsonSearchData.split("_");
                for (int i = 0; i < ID.length; i++) {
                    search_history_list.add(ID[i]);
                }
            }

            if (search_history_list.size() > 0) {
                clear_b.setVisibility(View.VISIBLE);
            } else {
                clear_b.setVisibility(View.GONE);
            }
            searchhistoryadapter.notifyDataSetChanged();
        }
        // The row text is put in the box and run like a typed search. An entry among the first
        // nine stays where it is, since setJsonSearchData finds it as a duplicate; a tenth entry
        // is dropped by the cap and added again at the front.
        if (action == 2) {//搜索history的item
            search_et.setText(search_history_list.get(pos));
            search();
        }

    }

    /**
     * Returns the new history string for a keyword. Empty history gives the keyword alone.
     * Otherwise the keyword is prepended unless it equals one of the first nine entries, and a
     * history of ten or more entries is first cut to nine, so the result holds at most ten.
     * Example: history "a_b" with "c" gives "c_a_b", and with "b" stays "a_b".
     */
    public String setJsonSearchData(String conetnt, String history) {
        if (history.equals(""))
            return conetnt;
        String[] ID = history.split("_");

        boolean ck = true;

        for (int i = 0; i < ID.length; i++) {
            // Entries from index 9 on are dropped. At the last entry the first nine are joined
            // again. The duplicate check covers only the nine kept entries.
            if (i > 8) {//只存前十个的数据
                if (i == ID.length - 1) {
                    history = TextUtils.join("_", Arrays.copyOf(ID, 9));
                }
            } else {

                if (ID[i].equals(conetnt)) {
                    ck = false;
                }

            }
        }

        if (ck) { // 如果没有相同的搜索记录

            return conetnt + "_" + history;
        } else {
            return history;
        }


    }


    /**
     * Works on the activity's own list object rather than a copy, so getCount follows each change
     * the activity makes once notifyDataSetChanged runs.
     */
    public class SearchHistoryAdapter extends BaseAdapter {
        public final class ViewHolder {
            private ImageButton del_ib;
            private TextView con_tv;
        }

        private List<String> search_history_list;
        private Context context;
        private LayoutInflater inflater;
        private SearchHistoryInterface interfaces;
        private Intent intent;

        public SearchHistoryAdapter(Context context, List<String> search_history_list, SearchHistoryInterface shopsearchiem_adapt_intf) {
            this.context = context;
            this.search_history_list = search_history_list;
            this.interfaces = shopsearchiem_adapt_intf;
        }

        @Override
        public int getCount() {
            return search_history_list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Rows are inflated through Skin.CL, and their two views are cached in a ViewHolder tag.
         * Listeners are replaced on each call so that a recycled row reports its current position,
         * not the one it was built for. The text set at creation is overwritten below.
         */
        @Override
        public View getView(int s, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = Skin.CL(context, R.layout.item_problem_search_new);
                holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
                holder.del_ib = (ImageButton) convertView.findViewById(R.id.del_ib);
                holder.con_tv.setText(Language.Text("BZ2AAAD", context));


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.del_ib.setOnClickListener(new OnClick(s));
            holder.con_tv.setOnClickListener(new OnClick(s));


            holder.con_tv.setText(search_history_list.get(s));
            return convertView;
        }

        /**
         * Carries the row position into the callback; the delete button sends action 1 and the
         * text sends action 2.
         */
        public class OnClick implements View.OnClickListener {
            private int pos;

            public OnClick(int s) {
                pos = s;
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.del_ib) {
                    interfaces.onItemHistoryClick(1, pos);
                }
                if (v.getId() == R.id.con_tv) {
                    interfaces.onItemHistoryClick(2, pos);
                }

            }
        }
    }
}
