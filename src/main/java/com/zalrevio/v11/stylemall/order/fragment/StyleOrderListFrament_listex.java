/*
 * Shows a filtered list of shop orders as an expandable list, with one header per order and that
 * order's detail items as children. The host passes in the full order list, a filter type and an
 * HttpGet, and calls ChangedList whenever the full list changes so the visible list is re-filtered
 * and every refresh re-expands the groups. An edit mode adds per-order selection and an all-select
 * box; the bottom download button then queues the details of the selected orders and opens the
 * download screen. Outside edit mode, each order's footer offers cancel, pay or download,
 * depending on its pay status.
 */
package com.zalrevio.v11.stylemall.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.ShopOrderFindBean;
import com.zalrevio.v11.bean.SuppliesDetailBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.order.activity.StyleOrderListActivity;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import t.lib.DBLIB;
import t.lib.down_list_bean;

public class StyleOrderListFrament_listex extends Fragment {
    /**
     * Edit mode switches each header from the status label to the selection icon and hides the
     * footers; changeType is the setter that also refreshes the list and the edit bar.
     */
    public boolean isEdit;
    private CheckBox all_sele_iv;
    private ImageButton del_b;
    private ImageButton stop_b;
    private ImageButton start_b;
    private LinearLayout edit_ll;
    private MyAdapter adapter;
    private ExpandableListView down_list_lv;
    /**
     * Filtered subset of list_total that the adapter reads; it is refilled in place, so the
     * adapter always sees the same list object.
     */
    private List<ShopOrderFindBean> list = new ArrayList<ShopOrderFindBean>();
    private Context context;
    /**
     * Kept as the reference the host passed in, not a copy, so changes the host makes to its list
     * show up after the next ChangedList call.
     */
    private List<ShopOrderFindBean> list_total = new ArrayList<ShopOrderFindBean>();
    /**
     * Filter code for listManager: 0 all orders, 1 pay status 1, 2 pay status 2, 3 pay status 3 or
     * 4.
     */
    private int Type;
    /**
     * Holds order ids as boxed Integers; an id is looked up with indexOf, and the int index found
     * is what remove(int) takes, so removal is by position.
     */
    private List<Integer> list_order;// 储存选中的的列表id
    private HttpGet get;
    /**
     * Stays "0" until initView reads the logged-in brand's uid; the download lookups for child
     * rows use it.
     */
    String uid = "0";

    /**
     * With this constructor list_total stays empty, Type is 0 (show all) and get is null, so
     * paying from a footer does nothing.
     */
    public StyleOrderListFrament_listex() {
    }

    /**
     * Type selects the filter, and get, when not null, is used by the pay button of unpaid orders.
     */
    public StyleOrderListFrament_listex(List<ShopOrderFindBean> list_total, int Type, HttpGet get) {
        this.list_total = list_total;
        this.Type = Type;
        this.get = get;
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View view = Skin.CL(context, R.layout.fragment_down_list_ex);
        initView(view);
        return view;
    }

    public void initView(View view) {
        // The status label map must exist before the adapter draws any header, because
        // setOrderTypeTips reads it.
        map = new HashMap<>();
        down_list_lv = ((ExpandableListView) view.findViewById(R.id.down_list_lv));
        down_list_lv.setEmptyView(view.findViewById(R.id.layout_empty));
        adapter = new MyAdapter();
        down_list_lv.setAdapter(adapter);

        down_list_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Consuming the group click stops users from collapsing groups, so the expandGroup
                // calls in notifyDataSetChanged keep every order's items visible.
                return true;//false可以点击展开事件，true不可以点击展开事件
            }
        });

        down_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        list_order = new ArrayList<>();
        edit_ll = ((LinearLayout) view.findViewById(R.id.edit_ll));
        // Only the download button is used in edit mode; the delete and stop buttons stay hidden.
        edit_ll.setVisibility(View.GONE);
        del_b = ((ImageButton) view.findViewById(R.id.del_b));
        del_b.setVisibility(View.GONE);
        stop_b = ((ImageButton) view.findViewById(R.id.stop_b));
        stop_b.setVisibility(View.GONE);
        start_b = ((ImageButton) view.findViewById(R.id.start_b));
        start_b.setImageResource(GetResourcesUtils.ResourceChange(context, R.mipmap.down));
        start_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected, a toast is shown and the edit state is left unchanged.
                if (list_order.size() > 0) {
                    // 下载选中的订单
                    for (int i = 0; i < list.size(); i++) {
                        // Orders are walked in display order and matched against the selected ids,
                        // so a selected id missing from the current filtered list is skipped.
                        if (list_order.indexOf(list.get(i).getId()) != -1) {
                            List<SuppliesDetailBean> data_detail_list = list.get(i).getDetailList();
                            for (int j = 0; j < data_detail_list.size(); j++) {
                                // Each detail item of a selected order is queued for download by
                                // its group id, intro, cover and name.
                                SelePhotoDate.setDownData(getActivity(), data_detail_list.get(j).getGroupId(), data_detail_list.get(j).getIntro(), data_detail_list.get(j).getCover(), data_detail_list.get(j).getName());
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("ISDOWN", 1);
                    StartFunction.startActivity(getActivity(), intent, "StyleDownActivity");
                    isEdit = false;
                    edit_ll.setVisibility(View.GONE);
                    // The selection is cleared before the box is unchecked, so the all-select
                    // listener finds no ids left to remove.
                    list_order.clear();
                    all_sele_iv.setChecked(isEdit);
                } else {
                    Toast.makeText(context, Language.Text("NHMXZ", context), Toast.LENGTH_SHORT).show();
                }
            }
        });
        all_sele_iv = ((CheckBox) view.findViewById(R.id.all_sele_iv));
        // Checking the box adds the id of every shown order that is not yet selected; unchecking
        // removes each shown id that is, then the list redraws to update the icons.
        all_sele_iv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (int i = 0; i < list.size(); i++) {
                    int position = list_order.indexOf(list.get(i).getId());
                    if (position == -1) {
                        if (isChecked) {
                            list_order.add(list.get(i).getId());
                        }
                    } else {
                        if (!isChecked) {
                            // position is the index from indexOf, so this removes by index, not by
                            // value.
                            list_order.remove(position);
                        }
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Labels for pay statuses 1 to 4; any other status gets the fallback text built in
        // setOrderTypeTips.
        map.put(1, Language.Text("DZF", context));
        map.put(2, Language.Text("YZF", context));
        map.put(3, Language.Text("YGQ", context));
        map.put(4, Language.Text("YQX", context));
        // Fills list from list_total before the first draw.
        notifyDataSetChanged();
        uid = UserLoginDate.getBrand(DBLIB.DB(context)).getUid();
        isEdit = false;
    }

    public void ChangedList() {
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the visible list from list_total with the current Type, then redraws and expands
     * the groups.
     */
    public void notifyDataSetChanged() {
        List<ShopOrderFindBean> lists = listManager(list_total, Type);
        list.clear();
        if (lists != null && lists.size() > 0) {
            try {
                list.addAll(lists);
            } catch (Exception e) {
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            //全部展开
            int groupCount = down_list_lv.getCount();
            for (int i = 0; i < groupCount; i++) {
                down_list_lv.expandGroup(i);
            }
        }
    }

    /**
     * Leaving edit mode also drops the selection and unchecks all-select, so entering edit mode
     * again starts with nothing chosen.
     */
    public void changeType(boolean isEdit) {
        this.isEdit = isEdit;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (isEdit) {
            edit_ll.setVisibility(View.VISIBLE);
        } else {
            edit_ll.setVisibility(View.GONE);
            list_order.clear();
            all_sele_iv.setChecked(isEdit);
        }
    }

    /**
     * Returns a new list and never changes total_list. For example, with statuses [1, 3, 2, 4] and
     * type 3, the result holds the second and fourth orders. An unknown type gives an empty list.
     */
    public List<ShopOrderFindBean> listManager(List<ShopOrderFindBean> total_list, int type) {
        List<ShopOrderFindBean> list = new ArrayList<ShopOrderFindBean>();
        if (type == 0) {
            list.addAll(total_list);
        } else if (type == 1) {
            for (int i = 0; i < total_list.size(); i++) {
                if (total_list.get(i).getPayStatus() == 1) {
                    list.add(total_list.get(i));
                }
            }
        } else if (type == 2) {
            for (int i = 0; i < total_list.size(); i++) {
                if (total_list.get(i).getPayStatus() == 2) {
                    list.add(total_list.get(i));
                }
            }
        } else if (type == 3) {
            for (int i = 0; i < total_list.size(); i++) {
                int status = total_list.get(i).getPayStatus();
                if (status == 3 || status == 4)
                    list.add(total_list.get(i));
            }
        }
        return list;
    }

    /**
     * Both buttons are hidden first, so a status other than 1 or 2 shows no buttons. Status 1
     * shows cancel and pay, and status 2 shows only download, in the second button.
     */
    public void setOrderTypeButton(int order_type, TextView one_tv, TextView two_tv) {
        one_tv.setVisibility(View.GONE);
        two_tv.setVisibility(View.GONE);
        if (order_type == 1) {
            one_tv.setVisibility(View.VISIBLE);
            two_tv.setVisibility(View.VISIBLE);
            one_tv.setText(Language.Text("取消", context));
            two_tv.setText(Language.Text("FK", context));
        } else if (order_type == 2) {
            two_tv.setText(Language.Text("下载", context));
            two_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Group g's view shows the header of order g on top and the footer of order g-1 below.
     * Children are drawn after their group view, so each footer lands under its own items. With 2
     * orders, group 0 is header 0, its items come next, then group 1 is footer 0 plus header 1,
     * then items, then group 2 is footer 1 only.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        private LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private TipsDialog dialog;
        /**
         * Id of the order whose cancel button was tapped last. It is shared by the whole adapter
         * and is what the dialog's confirm button cancels.
         */
        private int order_id;

        public MyAdapter() {
        }

        /**
         * Unknown statuses fall back to the localized text for code WZZT, a colon and the number,
         * so status 7 shows that text followed by ":7".
         */
        public String setOrderTypeTips(int type) {
            String tip;
            tip = map.get(type);
            if (tip == null) {
                tip = Language.Text("WZZT", getActivity()) + ":" + type;
            }
            return tip;
        }

        @Override
        public int getGroupCount() {
            // One extra group holds only the footer of the last order.
            return list.size() + 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The extra trailing group has no children.
            if (groupPosition < list.size()) {
                return list.get(groupPosition).getDetailList().size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {

            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return 0;
        }

        @Override
        public boolean hasStableIds() {

            return false;
        }

        /**
         * ViewHolder reuse means every field set in one branch must be reset in the other; that is
         * why the top and bottom bars are explicitly shown or hidden in each case.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder view_holder;
            if (convertView == null) {
                view_holder = new ViewHolder();
                convertView = Skin.CL(context, R.layout.item_supplies_order_ex);

                view_holder.order_num_tv = ((TextView) convertView.findViewById(R.id.order_num_tv));
                view_holder.order_type_tv = ((TextView) convertView.findViewById(R.id.order_type_tv));
                view_holder.order_money_tv = ((TextView) convertView.findViewById(R.id.order_money_tv));
                view_holder.order_1_b = ((TextView) convertView.findViewById(R.id.order_1_b));
                view_holder.order_2_b = ((TextView) convertView.findViewById(R.id.order_2_b));
                view_holder.order_ll = ((LinearLayout) convertView.findViewById(R.id.order_ll));
                view_holder.item_botton_ll = ((LinearLayout) convertView.findViewById(R.id.item_botton_ll));
                view_holder.item_top_ll = ((LinearLayout) convertView.findViewById(R.id.item_top_ll));
                view_holder.arraw_iv = ((ImageView) convertView.findViewById(R.id.arraw_iv));
                convertView.setTag(view_holder);
            } else {
                view_holder = (ViewHolder) convertView.getTag();
            }
            if (groupPosition < list.size()) {
                if (groupPosition < list.size()) {
                    view_holder.order_num_tv.setText(Language.Text("DDBH", context) + ":" + list.get(groupPosition).getId());
                }
                if (isEdit) {
                    view_holder.order_type_tv.setVisibility(View.GONE);
                    view_holder.arraw_iv.setVisibility(View.VISIBLE);
                } else {
                    view_holder.order_type_tv.setVisibility(View.VISIBLE);
                    view_holder.arraw_iv.setVisibility(View.GONE);
                }
                view_holder.item_top_ll.setVisibility(View.VISIBLE);
                // The icon shows selected or unselected by whether this order's id is in
                // list_order.
                int position = list_order.indexOf(list.get(groupPosition).getId());
                if (position == -1) {
                    view_holder.arraw_iv.setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.mipmap.pay_sele_off));
                } else {
                    view_holder.arraw_iv.setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.mipmap.pay_sele_on));
                }
                view_holder.arraw_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this order's id in the selection.
                        int position = list_order.indexOf(list.get(groupPosition).getId());
                        if (position == -1) {
                            list_order.add(list.get(groupPosition).getId());

                        } else {
                            list_order.remove(position);
                        }
                        // Inside the adapter this resolves to the adapter's own
                        // notifyDataSetChanged, so it only redraws and does not re-filter.
                        notifyDataSetChanged();
                    }
                });
                view_holder.order_type_tv.setText(setOrderTypeTips(list.get(groupPosition).getPayStatus()));
            } else {
                view_holder.item_top_ll.setVisibility(View.GONE);
            }
            // Group 0 has no previous order, so it has no footer.
            if (groupPosition == 0) {
                view_holder.item_botton_ll.setVisibility(View.GONE);
            } else {
                if (isEdit) {
                    view_holder.item_botton_ll.setVisibility(View.GONE);
                } else {
                    view_holder.item_botton_ll.setVisibility(View.VISIBLE);
                }
                // The footer belongs to the previous order; in group 3, for example, Position is
                // 2.
                final int Position = groupPosition - 1;
                setOrderTypeButton(list.get(Position).getPayStatus(), view_holder.order_1_b, view_holder.order_2_b);
                // A price of zero or less is shown as "Free"; otherwise the price is followed by
                // the currency in brackets.
                if (list.get(Position).getPrice() > 0) {
                    view_holder.order_money_tv.setText(list.get(Position).getPrice() + "(" + list.get(Position).getCurrency() + ")");
                } else {
                    view_holder.order_money_tv.setText("Free");
                }
                view_holder.order_ll.removeAllViews();
                view_holder.order_1_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is created and shown before order_id is set, but the confirm
                        // button can only be tapped later, so it reads this order's id.
                        dialog = isSeleDialog(getActivity(), new MyClick(Position, 1));
                        order_id = list.get(Position).getId();
                    }
                });
                view_holder.order_2_b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Pay status 1 asks the server through get to finish payment, with "99" as
                        // the second argument. Status 2 queues all items and opens the download
                        // screen, like the edit-mode button does for one order.
                        switch (list.get(Position).getPayStatus()) {
                            case 1:
                                if (get != null) {
                                    get.pay_finish(list.get(Position).getId(), "99");
                                }
                                break;
                            case 2:
                                List<SuppliesDetailBean> data_detail_list = list.get(Position).getDetailList();
                                for (int i = 0; i < data_detail_list.size(); i++) {
                                    SelePhotoDate.setDownData(getActivity(), data_detail_list.get(i).getGroupId(), data_detail_list.get(i).getIntro(), data_detail_list.get(i).getCover(), data_detail_list.get(i).getName());
                                }
                                intent.putExtra("ISDOWN", 1);
                                StartFunction.startActivity(context, intent, "StyleDownActivity");
                                break;
                        }

                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewChildHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewChildHolder();
                convertView = Skin.CL(context, R.layout.item_supplies_order_item);
                viewHolder.nails_name_tv = ((TextView) convertView.findViewById(R.id.nails_name_tv));
                viewHolder.nails_tip_tv = ((TextView) convertView.findViewById(R.id.nails_tip_tv));
                viewHolder.nails_money_tv = ((TextView) convertView.findViewById(R.id.nails_money_tv));
                viewHolder.image_iv = ((ImageView) convertView.findViewById(R.id.image_iv));
                viewHolder.num_tv = ((TextView) convertView.findViewById(R.id.num_tv));
                viewHolder.go_to_print_b = ((TextView) convertView.findViewById(R.id.go_to_print_b));
                viewHolder.all_view_ll = ((LinearLayout) convertView.findViewById(R.id.all_view_ll));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewChildHolder) convertView.getTag();
            }
            final SuppliesDetailBean bean = list.get(groupPosition).getDetailList().get(childPosition);
            // Adds the localized "downloaded" suffix to the name when the group's download record
            // has type "4", and adds nothing otherwise.
            String down = isDown(getActivity(), bean.getGroupId());
            viewHolder.nails_name_tv.setText(bean.getName() + down);

            viewHolder.nails_tip_tv.setText(bean.getIntro());
            if (bean.getPrice() > 0) {
                viewHolder.nails_money_tv.setText(bean.getPrice() + "(" + bean.getCurrency() + ")");
            } else {
                viewHolder.nails_money_tv.setText("Free");
            }

            viewHolder.num_tv.setText("x" + bean.getAmount());
            BitmapUtilsFactory.getBitmapUtils(context).display(viewHolder.image_iv, bean.getCover());
            // A database error while checking is printed and counts as not downloaded, which hides
            // the print button.
            boolean is_down = false;
            try {
                is_down = down_list_bean.isDown(context, bean.getIntro(), uid);
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (is_down) {
                viewHolder.go_to_print_b.setVisibility(View.VISIBLE);
            } else {
                viewHolder.go_to_print_b.setVisibility(View.GONE);
            }
            // The print screen receives the item's intro under Constants.DETAIL.
            viewHolder.go_to_print_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.DETAIL, bean.getIntro());
                    StartFunction.startActivity(context, intent, "GoPrintActivity");
                }
            });
            // Tapping anywhere on the item opens the order detail screen, with the order id as a
            // string under Constants.CODE.
            viewHolder.all_view_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(Constants.CODE, "" + list.get(groupPosition).getId());
                    StartFunction.startActivity(context, intent, "OrderDetailActivity");
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return false;
        }

        public void expandGroup(int i) {
        }

        /**
         * Listener shared by both dialog buttons. Cancel only dismisses the dialog. Confirm
         * cancels order_id through the host activity, then dismisses it.
         */
        class MyClick implements View.OnClickListener {
            int position, button_type;

            public MyClick(int position, int button_type) {
                this.position = position;
                this.button_type = button_type;
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.cancel_b) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (v.getId() == R.id.done_b) {
                    // The host activity is assumed to be StyleOrderListActivity; it performs the
                    // cancel.
                    StyleOrderListActivity activity = (StyleOrderListActivity) getActivity();
                    // The status is checked again at confirm time, so an order that is no longer
                    // unpaid by then is not cancelled.
                    if (list.get(position).getPayStatus() == 1) {
                        if (button_type == 1) {
                            activity.cancel_order(order_id);
                        }
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }

        public final class ViewChildHolder {

            LinearLayout all_view_ll;
            TextView nails_name_tv;
            TextView nails_tip_tv;
            TextView nails_money_tv;
            TextView go_to_print_b;
            ImageView image_iv;
            TextView num_tv;
        }

        public final class ViewHolder {


            LinearLayout order_ll;
            LinearLayout item_botton_ll;
            LinearLayout item_top_ll;

            ImageView arraw_iv;
            TextView order_num_tv;
            TextView order_type_tv;
            TextView order_money_tv;
            TextView order_1_b;
            TextView order_2_b;
        }
    }

    /**
     * Pay status to label map, filled in initView.
     */
    HashMap<Integer, String> map;

    /**
     * Looks up the download record by group id and the current uid. It returns the bracketed
     * localized "downloaded" text only when the record's type is "4", and an empty string when
     * there is no record, the type differs or the database read fails.
     */
    public String isDown(Context context, int group_id) {
        try {
            down_list_bean bean = down_list_bean.findAllBean(context, group_id + "", uid);
            if (bean != null) {
                if (bean.getType().equals("" + 4)) {
                    return "(" + Language.Text("YiXiaZai", context) + ")";
                } else {
                    return "";
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the centered cancel-order dialog, wires its cancel and done buttons to the one
     * listener, lets it be dismissed with back, shows it and returns it so the caller can dismiss
     * it later.
     */
    public static TipsDialog isSeleDialog(Context context, View.OnClickListener listener) {
        TipsDialog dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_cancal_order, Gravity.CENTER, 0);

        Button cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
        Button done_b = (Button) dialog.findViewById(R.id.done_b);
        cancel_b.setOnClickListener(listener);
        done_b.setOnClickListener(listener);
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }
}
