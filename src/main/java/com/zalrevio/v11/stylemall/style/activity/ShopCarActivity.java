/*
 * Shows the shopping cart as an expandable list where the user ticks items, sees their total, and
 * then either deletes the ticked items or passes them on to a submit screen. onCreate builds the
 * views and then asks HttpGet for the cart. The success callback groups the returned GroupCart
 * items by name into two parallel lists that the activity and CarListAdapter share. The ticked
 * state lives only in the adapter, as a list of group-id strings, and every tick change calls back
 * into ChangeMoney to recompute the total. Deleting sends the ticked item ids, then installs a
 * fresh adapter and fetches the cart again.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.GroupCart;
import com.zalrevio.v11.bean.SubmitBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 作用：设计样式--购物车
 */
public class ShopCarActivity extends BastActivity {

    private Context context;
    private Button submit_b, del_b;
    private ExpandableListView car_list_elv;
    private CarListAdapter adapter;
    private LinearLayout money_ll;

    /**
     * Group names, one per distinct item name in first-seen order; index i here matches index i of
     * car_list_list.
     */
    private List<String> car_list;
    /**
     * Items of each group, parallel to car_list, so car_list_list.get(i) holds every item whose
     * name is car_list.get(i).
     */
    private List<List<GroupCart>> car_list_list;
    private TextView money_tv;
    private CheckBox all_sele_iv;

    /**
     * Progress dialog from HttpGet.HttpDialog, dismissed by either the success or the error
     * callback.
     */
    TipsDialog dialog;
    /**
     * Delete confirmation dialog, kept so the Cancel and Done clicks in myButtonCilck can dismiss
     * it.
     */
    TipsDialog isDelDialog;
    /**
     * Item ids sent in the most recent delete request.
     */
    List<Integer> IntGroudIDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_shop_car);
        initViewTopMenu();
        initView();
        // The fetch runs after initView because its callback fills the lists and refreshes the
        // adapter and list view created there.
        httpget(new HttpConstants().ShopCart_findGroup);
    }

    private void initView() {
        car_list = new ArrayList<>();
        car_list_list = new ArrayList<>();

        submit_b = (Button) findViewById(R.id.submit_b);
        car_list_elv = (ExpandableListView) findViewById(R.id.car_list_elv);
        // The adapter holds these same list objects, so clearing and refilling them in the
        // callback shows up after notifyDataSetChanged without a new adapter.
        adapter = new CarListAdapter(this, car_list, car_list_list);
        car_list_elv.setAdapter(adapter);
        car_list_elv.setDivider(null);

        money_tv = (TextView) findViewById(R.id.money_tv);
        money_ll = (LinearLayout) findViewById(R.id.money_ll);
        // One listener class handles the total row, select-all and delete, and it tells them apart
        // by view id.
        money_ll.setOnClickListener(new myButtonCilck());
        all_sele_iv = (CheckBox) findViewById(R.id.all_sele_iv);
        all_sele_iv.setOnClickListener(new myButtonCilck());
        del_b = (Button) findViewById(R.id.del_b);
        del_b.setOnClickListener(new myButtonCilck());


    }

    public void onSubmit(View v) {
        SubmitBean bean = new SubmitBean();
        // getSubmit returns only the ticked items, grouped as in the list, with empty groups
        // dropped.
        bean.setList(adapter.getSubmit());
        if (bean.getList().size() > 0) {
            Intent it = new Intent();
            it.putExtra(Constants.DETAIL, bean);
            StartFunction.startActivity(context, it, "SubmitActivity");
            // The cart screen closes once the selection has been handed on in the intent extra
            // under Constants.DETAIL.
            finish();
        } else {
            HttpGet.HttpError(context, Language.Text("NHMXZ", context));
        }
    }


    /**
     * 购物车请求：加载数据或删除选中项
     *
     * @param command
     */
    public void httpget(String command) {
        HttpGet get = new HttpGet(ShopCarActivity.this);
        // Which request runs is picked by comparing the command with the HttpConstants values; any
        // other command starts no request.
        if (command.equals(new HttpConstants().ShopCart_findGroup)) {
            dialog = HttpGet.HttpDialog(context);
            get.ShopCart_findGroup();
        } else if (command.equals(new HttpConstants().ShopCart_delete)) {
            // getGroudIDs also removes every matched group id from the adapter's selection as it
            // collects the item ids.
            IntGroudIDS = adapter.getGroudIDs();
            if (IntGroudIDS.size() > 0) {
                dialog = HttpGet.HttpDialog(context);
                get.ShopCart_delete(IntGroudIDS);
            } else {
                HttpGet.HttpError(context, Language.Text("NHMXZ", context));
            }
        }
        // A single callback serves both requests and tells them apart by the url it receives.
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A reply of exactly "0" is ignored apart from closing the dialog.
                if (!"0".equals(data)) {
                    try {
                        if (url.equals(new HttpConstants().ShopCart_findGroup)) {
                            List<GroupCart> list = HttpJSON.ShopCart_findGroup(data);
                            car_list.clear();
                            car_list_list.clear();
                            // Grouping example: items named A, B, A give car_list [A, B] and
                            // car_list_list [[first A, second A], [B]]; items with a null name are
                            // left out.
                            for (int i = 0; i < list.size(); i++) {
                                String gname = list.get(i).getName();
                                if (gname != null) {
                                    int num = car_list.indexOf(gname);
                                    if (num == -1) {
                                        car_list.add(gname);
                                        List<GroupCart> listc = new ArrayList<>();
                                        car_list_list.add(listc);
                                        car_list_list.get(car_list_list.size() - 1).add(list.get(i));
                                    } else {
                                        car_list_list.get(num).add(list.get(i));
                                    }
                                }
                            }
                            // Collapsing and then expanding each group leaves every group open
                            // after a reload.
                            for (int k = 0; k < car_list.size(); k++) {
                                car_list_elv.collapseGroup(k);
                                car_list_elv.expandGroup(k);
                            }
                            // The adapter reads the shared lists directly, so this one refresh
                            // redraws them.
                            adapter.notifyDataSetChanged();
                        } else if (url.equals(new HttpConstants().ShopCart_delete)) {
                            HttpGet.HttpError(context, Language.Text("SCCG", context));
                            // Fresh lists and a new adapter start the selection empty, because the
                            // selection lives in the adapter; the total and select-all show it. The
                            // cart is then fetched again from the server.
                            car_list = new ArrayList<>();
                            car_list_list = new ArrayList<>();
                            adapter = new CarListAdapter(ShopCarActivity.this, car_list, car_list_list);
                            car_list_elv.setAdapter(adapter);
                            ChangeMoney(new ArrayList<String>());
                            all_sele_iv.setChecked(false);
                            // The cart is reloaded through this same method, which shows the
                            // progress dialog again.
                            httpget(new HttpConstants().ShopCart_findGroup);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                HttpGet.HttpError(context, errMsg);
            }
        });
    }

    public void onBack(View view) {
        finish();
    }

    public void onShoppingCar(View view) {
        Intent intent_car = new Intent(getApplicationContext(), ShopCarActivity.class);
        startActivity(intent_car);
    }

    /**
     * 选中的budle号的金额变化
     *
     * @param groud_id_S
     */
    public void ChangeMoney(List<String> groud_id_S) {
        // The total is rebuilt from scratch on each call. For example, with selection ["7"] and
        // two items of group id 7 priced 30 and 20, money is 50.
        int money = 0;

        for (int i = 0; i < car_list_list.size(); i++) {
            for (int k = 0; k < car_list_list.get(i).size(); k++) {
                GroupCart gc = car_list_list.get(i).get(k);
                // Items are matched by the string form of their group id, so every item sharing a
                // ticked group id counts.
                if (groud_id_S.indexOf("" + gc.getGroupId()) != -1)
                    money += gc.getPrice();
            }
        }

        // The localized template has its A% placeholder replaced by the sum; an empty selection
        // shows 0.
        money_tv.setText(Language.Text("A% (O币)", context).replace("A%", "" + money));
    }

    public class myButtonCilck implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.money_ll) {

            } else if (v.getId() == R.id.all_sele_iv) {
                adapter.AllSele(all_sele_iv.isChecked());
            } else if (v.getId() == R.id.del_b) {
                // The dialog's Cancel and Done buttons are wired back to this listener, which is
                // why their ids are handled below.
                isDelDialog = isSeleDialog(context, this);
            } else if (v.getId() == R.id.cancel_b) {
                isDelDialog.dismiss();
            } else if (v.getId() == R.id.done_b) {
                // The dialog is closed before the delete starts, and the delete reads the ticked
                // ids from the adapter.
                isDelDialog.dismiss();
                httpget(new HttpConstants().ShopCart_delete);
            }
        }
    }

    /**
     * Builds the confirmation dialog from its layout, points both buttons at the given listener,
     * shows it and returns it so the caller can dismiss it.
     */
    public static TipsDialog isSeleDialog(final Context c, View.OnClickListener listener) {
        final TipsDialog mdialog = TipsDialog.creatTipsDialog(c, R.layout.dialog_car_del, Gravity.CENTER, 0);
        Button cancel_b = (Button) mdialog.findViewById(R.id.cancel_b);
        Button done_b = (Button) mdialog.findViewById(R.id.done_b);
        cancel_b.setOnClickListener(listener);
        done_b.setOnClickListener(listener);

        mdialog.setCancelable(true);
        mdialog.show();
        return mdialog;
    }


    /**
     * 顶部菜单的样式
     */
    private void initViewTopMenu() {

    }


    /**
     * 购物车分组列表的适配器
     */
    public class CarListAdapter extends BaseExpandableListAdapter {

        /**
         * This must be a ShopCarActivity, because the click handlers cast it to call ChangeMoney.
         */
        private Activity context;
        private List<String> car_list;
        private List<List<GroupCart>> car_list_list;
        BitmapUtils bitmapUtils;
        /**
         * Ticked group ids as strings. The selection exists only here, so it is lost whenever a
         * new adapter is made.
         */
        private List<String> groud_id_S;

        /**
         * The lists are kept by reference rather than copied, so changes made by the activity show
         * up on the next refresh.
         */
        public CarListAdapter(Activity context, List<String> list, List<List<GroupCart>> list_list) {
            this.context = context;
            car_list = list;
            car_list_list = list_list;
            bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
            groud_id_S = new ArrayList<>();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild viewHolder = null;
            // Recycled rows reuse the holder stored in the view tag, while new rows are inflated
            // through Skin.CL.
            if (convertView == null) {
                viewHolder = new ViewHolderChild();
                convertView = Skin.CL(context, R.layout.item_car_list_children);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
                viewHolder.code_tv = (TextView) convertView.findViewById(R.id.code_tv);
                viewHolder.img_iv = (ImageView) convertView.findViewById(R.id.img_iv);
                viewHolder.ckeck_ib = (ImageView) convertView.findViewById(R.id.ckeck_ib);
                viewHolder.chile_ll = (LinearLayout) convertView.findViewById(R.id.chile_ll);
                viewHolder.line_v = convertView.findViewById(R.id.line_v);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderChild) convertView.getTag();
            }
            // The separator is hidden above the first child so each group starts without a line.
            if (childPosition == 0)
                viewHolder.line_v.setVisibility(View.GONE);
            else
                viewHolder.line_v.setVisibility(View.VISIBLE);

            viewHolder.title.setText(car_list_list.get(groupPosition).get(childPosition).getName());
            viewHolder.code_tv.setText(car_list_list.get(groupPosition).get(childPosition).getCode());
            // A price of 0 is shown as Free. Any other price is shown as price(currency).
            if (car_list_list.get(groupPosition).get(childPosition).getPrice().equals(0)) {
                viewHolder.money_tv.setText("Free");
            } else {
                viewHolder.money_tv.setText(car_list_list.get(groupPosition).get(childPosition).getPrice() + "(" + car_list_list.get(groupPosition).get(childPosition).getCurrency() + ")");
            }
            bitmapUtils.display(viewHolder.img_iv, car_list_list.get(groupPosition).get(childPosition).getCover());
            // The row's tick state and click handling are keyed by the group id, not by the
            // position of the row.
            final String Id = car_list_list.get(groupPosition).get(childPosition).getGroupId() + "";
            // This index is captured when the row is bound; the click below uses it, and
            // notifyDataSetChanged rebinds the row with a fresh one.
            final int list_num = groud_id_S.indexOf(Id);
            if (list_num == -1)
                viewHolder.ckeck_ib.setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_off));
            else
                viewHolder.ckeck_ib.setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_on));

            viewHolder.ckeck_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click adds the id if it was missing and otherwise removes it by the
                    // captured index, then updates the total and redraws.
                    if (list_num == -1)
                        groud_id_S.add(Id);
                    else
                        try {
                            groud_id_S.remove(list_num);
                        } catch (Exception e) {

                        }
                    ((ShopCarActivity) context).ChangeMoney(groud_id_S);
                    notifyDataSetChanged();
                }
            });
            viewHolder.chile_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderGroup viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolderGroup();
                convertView = Skin.CL(context, R.layout.item_car_list_group);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.check_b = (Button) convertView.findViewById(R.id.check_b);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderGroup) convertView.getTag();
            }
            viewHolder.title.setText(car_list.get(groupPosition));
            // t_f turns true when at least one child's group id is not ticked, and the off image
            // is then shown; a group whose children are all ticked shows the on image.
            boolean t_f = false;
            for (int i = 0; i < car_list_list.get(groupPosition).size(); i++) {
                String Id = car_list_list.get(groupPosition).get(i).getGroupId() + "";
                int num = groud_id_S.indexOf(Id);
                if (num == -1)
                    t_f = true;
            }

            if (t_f)
                viewHolder.check_b.setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_off));
            else
                viewHolder.check_b.setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_on));
            viewHolder.check_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group state is recomputed at click time. If any child is unticked, every
                    // child is ticked; otherwise every child is unticked.
                    boolean t_f = false;
                    for (int i = 0; i < car_list_list.get(groupPosition).size(); i++) {
                        String Id = car_list_list.get(groupPosition).get(i).getGroupId() + "";
                        int num = groud_id_S.indexOf(Id);
                        if (num == -1)
                            t_f = true;
                    }
                    for (int k = 0; k < car_list_list.get(groupPosition).size(); k++) {
                        String Id = car_list_list.get(groupPosition).get(k).getGroupId() + "";
                        int num = groud_id_S.indexOf(Id);
                        if (t_f) {
                            if (num == -1)
                                groud_id_S.add(Id);
                        } else {
                            // num is an index here, so this calls List.remove(int) and removes
                            // that position of the string list.
                            if (num != -1)
                                groud_id_S.remove(num);
                        }
                    }
                    ((ShopCarActivity) context).ChangeMoney(groud_id_S);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child count comes straight from the parallel list; getChild and getGroup return null
            // because the views read the lists by position.
            return car_list_list.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return car_list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Select-all applies the same add-if-missing or remove-if-present rule to every item in
         * every group, then updates the total.
         */
        public void AllSele(boolean t_f) {

            for (int i = 0; i < car_list_list.size(); i++) {
                for (int k = 0; k < car_list_list.get(i).size(); k++) {
                    String Id = car_list_list.get(i).get(k).getGroupId() + "";
                    int num = groud_id_S.indexOf(Id);
                    if (t_f) {
                        if (num == -1)
                            groud_id_S.add(Id);
                    } else if (num != -1)
                        groud_id_S.remove(num);
                }
            }

            ((ShopCarActivity) context).ChangeMoney(groud_id_S);
            notifyDataSetChanged();
        }

        /**
         * Collects the item ids (getId, not group id) of ticked items for deletion. The matched
         * group id is removed as it is found, so later items with the same group id are not
         * collected.
         */
        public List<Integer> getGroudIDs() {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < car_list_list.size(); i++) {
                for (int k = 0; k < car_list_list.get(i).size(); k++) {
                    String Id = car_list_list.get(i).get(k).getGroupId() + "";
                    int num = groud_id_S.indexOf(Id);
                    if (num != -1) {
                        // The id is converted through intValue, so the returned list holds plain
                        // Integer values.
                        list.add(Integer.valueOf(car_list_list.get(i).get(k).getId().intValue()));
                        groud_id_S.remove(num);
                    }
                }
            }
            return list;
        }

        /**
         * Builds a new nested list of the ticked items in list order and leaves the selection
         * unchanged.
         */
        public List<List<GroupCart>> getSubmit() {
            List<List<GroupCart>> list = new ArrayList<>();
            for (int i = 0; i < car_list_list.size(); i++) {
                List<GroupCart> listc = new ArrayList<>();
                for (int k = 0; k < car_list_list.get(i).size(); k++) {
                    GroupCart gc = car_list_list.get(i).get(k);
                    int T = groud_id_S.indexOf("" + gc.getGroupId());
                    if (T != -1) {
                        listc.add(gc);
                    }
                }
                if (listc.size() > 0)
                    list.add(listc);
            }

            return list;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are not stable because getGroupId and getChildId always return 0.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable as list items, so ticking goes only through the
            // ckeck_ib image click.
            return false;
        }

        /**
         * Holds the group row's title and tick button so recycled group views skip repeated
         * lookups.
         */
        public final class ViewHolderGroup {

            public TextView title;
            public Button check_b;

        }

        /**
         * Holds the child row's views, including the separator line_v and the ckeck_ib tick image,
         * for reuse through the view tag.
         */
        public final class ViewHolderChild {
            public TextView title;
            public TextView money_tv;
            public TextView code_tv;
            public ImageView img_iv;
            public ImageView ckeck_ib;
            public LinearLayout chile_ll;
            public View line_v;
        }

    }
}
