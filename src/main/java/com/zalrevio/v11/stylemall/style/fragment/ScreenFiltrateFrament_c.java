/*
 * Implements a filter panel fragment whose expandable list has three groups: a date-range chooser,
 * a multi-select brand list and a multi-select tag list. The adapter's click handlers write the
 * chosen period code, custom start and end dates, and selected brand and tag ids into the
 * fragment's fields, then call notifyDataSetChanged so group summaries and highlights are redrawn
 * from that state. A static helper builds the year/month/day picker dialog whose buttons route
 * back to the adapter's onClick. Pressing the fragment's done button turns the state into start
 * and end date strings and hands them, with both id lists, to the SreenFiltrateInterface callback.
 */
package com.zalrevio.v11.stylemall.style.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.BrandNameBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.print.interfaces.SreenFiltrateInterface;
import com.zalrevio.v11.view.PickerView;
import com.zalrevio.v11.view.TipsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenFiltrateFrament_c extends Fragment implements View.OnClickListener {
    private ExpandableListView expand_list;
    private MyAdapter adapter;
    public Button reset_b, done_b;
    private Context context;
    /**
     * Group titles; their array order fixes group positions: 0 is the date group, 1 brands, 2
     * tags.
     */
    public String[] groupStrings = new String[3];
    /**
     * Period choice: -1 none, 0 to 3 the four preset radio buttons in order, 4 the custom
     * start/end range set through the picker dialog.
     */
    public int time_sele_num = -1;
    /**
     * Ids of checked brand entries, toggled by the child row click listener and passed as-is to
     * the callback.
     */
    public List<Integer> LibGroupFindBrandIDS;
    public List<Integer> TagListIDS;
    /**
     * Custom range bounds, set to now in initView and later mutated in place by the dialog's done
     * handler rather than replaced.
     */
    private Date startTime, endTime;
    private SreenFiltrateInterface interface_sf;

    public ScreenFiltrateFrament_c() {
    }

    /**
     * Only this constructor sets the callback; with the no-arg constructor interface_sf stays null
     * and the done button sends nothing.
     */
    public ScreenFiltrateFrament_c(SreenFiltrateInterface interface_sf) {
        this.interface_sf = interface_sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // context must be set before initView, because initView and every adapter view method read
        // it for text and resources.
        context = getActivity();
        View view = Skin.CL(context, R.layout.fragment_screen_filtrate_c);
        initView(view);
        return view;
    }


    /**
     * Dates, adapter, titles and id lists are all created here, so nothing else in the fragment
     * may be used before onCreateView has run.
     */
    public void initView(View view) {
        startTime = new Date();
        endTime = new Date();

        expand_list = (ExpandableListView) view.findViewById(R.id.expand_list);
        adapter = new MyAdapter();
        expand_list.setAdapter(adapter);
        // Null removes the default indicator; getGroupView rotates its own arrow view instead.
        expand_list.setGroupIndicator(null);

        groupStrings[0] = Language.Text("FBSJ", context);
        groupStrings[1] = Language.Text("PP", context);
        groupStrings[2] = Language.Text("FG", context);

        LibGroupFindBrandIDS = new ArrayList<Integer>();
        TagListIDS = new ArrayList<Integer>();

        reset_b = view.findViewById(R.id.reset_b);
        done_b = view.findViewById(R.id.done_b);
        reset_b.setOnClickListener(this);
        done_b.setOnClickListener(this);

    }

    /**
     * Shared listener for the fragment's own reset and done buttons.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done_b) {
            String start_date = "";
            String end_date = "";
            // today's date string, used as the end of every preset range.
            String temp = DataTimeFactory.getStringDateShort();
            // Each preset passes a negative day offset to getNextDay with today as the base: 0
            // gives "-7", 1 "-31", 2 "-93", 3 "-186".
            if (time_sele_num == 0) {
                start_date = DataTimeFactory.getNextDay(temp, "-7");
                end_date = temp;
            } else if (time_sele_num == 1) {
                start_date = DataTimeFactory.getNextDay(temp, "-31");
                end_date = temp;
            } else if (time_sele_num == 2) {
                start_date = DataTimeFactory.getNextDay(temp, "-93");
                end_date = temp;
            } else if (time_sele_num == 3) {
                start_date = DataTimeFactory.getNextDay(temp, "-186");
                end_date = temp;
            } else if (time_sele_num == 4) {
                // Custom choice (4) sends the picker-dialog dates formatted by dateToStr instead
                // of an offset from today.
                start_date = DataTimeFactory.dateToStr(startTime);
                end_date = DataTimeFactory.dateToStr(endTime);
            } else {
                // No period chosen (-1): start stays an empty string and only the end is today.
                end_date = temp;
            }
            if (interface_sf != null) {
                // The live id lists are passed, not copies, so a later reset or toggle changes
                // what the receiver holds.
                interface_sf.onDateSet(start_date, end_date, LibGroupFindBrandIDS, TagListIDS);
            }
        }

        if (view.getId() == R.id.reset_b) {
            // Reset clears the selections and redraws but leaves startTime and endTime unchanged
            // and does not call the callback.
            time_sele_num = -1;
            LibGroupFindBrandIDS.clear();
            TagListIDS.clear();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds group and child rows from the fragment fields and the shared Constants lists; it also
     * handles clicks on the period buttons and on the picker dialog's buttons.
     */
    public class MyAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        @Override
        public int getGroupCount() {
            return groupStrings.length;
        }

        /**
         * Group 0 has a single child, the date chooser panel; groups 1 and 2 have one child per
         * entry in the matching Constants list, so those lists must not change size while rows are
         * shown.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            switch (groupPosition) {
                case 0:
                    return 1;
                case 1:
                    return Constants.LibGroupFindBrandListBean_list.size();
                case 2:
                    return Constants.TagListBean_list.size();
                default:
                    break;
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupStrings[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Recycles convertView through a GroupViewHolder stored as its tag, then fills the arrow,
         * the selection summary and the title.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = Skin.CL(context, R.layout.item_screen_filtrate_group);
                holder = new GroupViewHolder();
                holder.tvTitle = convertView.findViewById(R.id.label_expand_group);
                holder.sele_text_tv = convertView.findViewById(R.id.sele_text_tv);
                holder.arraw_v = convertView.findViewById(R.id.arraw_v);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Arrow rotation shows state: 0 degrees when expanded, 180 when collapsed.
            if (isExpanded) {
                holder.arraw_v.setRotation(0);
            } else {
                holder.arraw_v.setRotation(180);
            }

            // The date group shows the chosen range; list groups show the names of their selected
            // entries.
            if (groupPosition == 0) {
                setSeleTimeTips(holder);
            } else {
                setTag(holder, groupPosition);
            }

            holder.tvTitle.setText(groupStrings[groupPosition]);
            return convertView;
        }

        /**
         * Builds a comma-joined summary of selected entries, walking the Constants list so names
         * appear in list order, not click order. For example, selecting tag B and then tag A,
         * where the list order is A, B, shows "A,B".
         */
        public void setTag(GroupViewHolder holder, int groupPosition) {
            // Language code stored under "LANGUAGE"; it picks the localized name for each entry.
            String mlang = SPfactory.getString("LANGUAGE", context);
            if (groupPosition == 1) {
                String text = "";
                for (int i = 0; i < Constants.LibGroupFindBrandListBean_list.size(); i++) {
                    int index = LibGroupFindBrandIDS.indexOf(Constants.LibGroupFindBrandListBean_list.get(i).getId());
                    if (index != -1) {
                        List<BrandNameBean> beans = Constants.LibGroupFindBrandListBean_list.get(i).getBean_list();
                        // Brands with a null or empty name list add nothing to the summary.
                        if (beans != null && beans.size() > 0) {
                            String value = "";
                            // An "en" name is kept as a fallback; a name whose language equals
                            // mlang wins and stops the search. If neither exists, value stays
                            // empty and an empty item is still joined in.
                            for (int j = 0; j < beans.size(); j++) {
                                if (beans.get(j).getLang().equals("en")) {
                                    value = beans.get(j).getName();
                                }
                                if (beans.get(j).getLang().equals(mlang)) {
                                    value = beans.get(j).getName();
                                    break;
                                }
                            }
                            if (text.equals("")) {
                                text = value;
                            } else {
                                text = text + "," + value;
                            }
                        }
                    }
                }
                holder.sele_text_tv.setText(text);
            } else if (groupPosition == 2) {
                String text = "";
                for (int i = 0; i < Constants.TagListBean_list.size(); i++) {
                    int index = TagListIDS.indexOf(Constants.TagListBean_list.get(i).getId());
                    if (index != -1) {
                        String name = "";
                        // Tags only have two names: the Cn name when the language is "cn",
                        // otherwise the En name.
                        if (mlang.equals("cn")) {
                            name = Constants.TagListBean_list.get(i).getNameCn();
                        } else {
                            name = Constants.TagListBean_list.get(i).getNameEn();
                        }
                        if (text.equals("")) {
                            text = name;
                        } else {
                            text = text + "," + name;
                        }
                    }
                }
                holder.sele_text_tv.setText(text);
            }
        }

        /**
         * Rebuilds the "start~end" text shown on the date group header with the same offsets that
         * the fragment's onClick sends. When time_sele_num is -1, the header text is cleared.
         */
        public void setSeleTimeTips(GroupViewHolder holder) {
            String temp = DataTimeFactory.getStringDateShort();
            String temp_sele_str = "";
            if (time_sele_num == 0) {
                temp_sele_str = DataTimeFactory.getNextDay(temp, "-7") + "~" + temp;
            } else if (time_sele_num == 1) {
                temp_sele_str = DataTimeFactory.getNextDay(temp, "-31") + "~" + temp;
            } else if (time_sele_num == 2) {
                temp_sele_str = DataTimeFactory.getNextDay(temp, "-93") + "~" + temp;
            } else if (time_sele_num == 3) {
                temp_sele_str = DataTimeFactory.getNextDay(temp, "-186") + "~" + temp;
            } else if (time_sele_num == 4) {
                // The qualified this reaches the fragment's dates from inside the inner adapter
                // class.
                temp_sele_str = DataTimeFactory.dateToStr(ScreenFiltrateFrament_c.this.startTime) + "~" + DataTimeFactory.dateToStr(ScreenFiltrateFrament_c.this.endTime);
            }
            holder.sele_text_tv.setText(temp_sele_str);
        }


        /**
         * Each child row layout holds both the date panel (part_1_ll) and the list-item row
         * (part_2_ll); one is shown and the other hidden according to the group.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = Skin.CL(context, R.layout.item_screen_filtrate_child);
                holder = new ChildViewHolder();
                holder.tvTitle = convertView.findViewById(R.id.label_expand_child);
                holder.sele_v = convertView.findViewById(R.id.sele_v);
                holder.part_1_ll = convertView.findViewById(R.id.part_1_ll);
                holder.part_2_ll = convertView.findViewById(R.id.part_2_ll);
                holder.radio_1_b = convertView.findViewById(R.id.radio_1_b);
                holder.radio_2_b = convertView.findViewById(R.id.radio_2_b);
                holder.radio_3_b = convertView.findViewById(R.id.radio_3_b);
                holder.radio_4_b = convertView.findViewById(R.id.radio_4_b);
                holder.start_time_tv = convertView.findViewById(R.id.start_time_tv);
                holder.end_time_tv = convertView.findViewById(R.id.end_time_tv);
                // Button labels are only set when the view is first inflated; recycled views keep
                // them.
                holder.radio_1_b.setText(Language.Text("YZ", getActivity()));
                holder.radio_2_b.setText(Language.Text("YGY", getActivity()));
                holder.radio_3_b.setText(Language.Text("SGY", getActivity()));
                holder.radio_4_b.setText(Language.Text("LGY", getActivity()));
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // time_list is refilled with this row's views in index order, 0 to 3 for the presets
            // and 4 and 5 for start and end; setTextViewStyle relies on that order to match
            // time_sele_num.
            time_list.clear();
            time_list.add(holder.radio_1_b);
            time_list.add(holder.radio_2_b);
            time_list.add(holder.radio_3_b);
            time_list.add(holder.radio_4_b);
            time_list.add(holder.start_time_tv);
            time_list.add(holder.end_time_tv);
            for (int i = 0; i < time_list.size(); i++) {
                // Period buttons and date fields all report to the adapter's onClick.
                time_list.get(i).setOnClickListener(this);
            }

            if (groupPosition == 0) {
                holder.part_1_ll.setVisibility(View.VISIBLE);
                holder.part_2_ll.setVisibility(View.GONE);
                holder.start_time_tv.setText(DataTimeFactory.dateToStr(startTime));
                holder.end_time_tv.setText(DataTimeFactory.dateToStr(endTime));
            } else {
                holder.part_1_ll.setVisibility(View.GONE);
                holder.part_2_ll.setVisibility(View.VISIBLE);
                String mlang = SPfactory.getString("LANGUAGE", context);
                if (groupPosition == 1) {
                    // Same name choice as setTag: the "en" name is a fallback, and an exact match
                    // for the stored language wins and stops the loop.
                    List<BrandNameBean> beans = Constants.LibGroupFindBrandListBean_list.get(childPosition).getBean_list();
                    if (beans != null && beans.size() > 0) {
                        for (int j = 0; j < beans.size(); j++) {
                            if (beans.get(j).getLang().equals("en")) {
                                holder.tvTitle.setText(beans.get(j).getName());
                            }
                            if (beans.get(j).getLang().equals(mlang)) {
                                holder.tvTitle.setText(beans.get(j).getName());
                                break;
                            }
                        }
                    }
                } else if (groupPosition == 2) {
                    if (mlang.equals("cn")) {
                        holder.tvTitle.setText(Constants.TagListBean_list.get(childPosition).getNameCn());
                    } else {
                        holder.tvTitle.setText(Constants.TagListBean_list.get(childPosition).getNameEn());
                    }
                }
            }
            // Clicking a list row toggles its id: added when absent, removed by position when
            // present. The redraw then refreshes both the row highlight and the group summary.
            holder.part_2_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (groupPosition == 1) {
                        int index = LibGroupFindBrandIDS.indexOf(Constants.LibGroupFindBrandListBean_list.get(childPosition).getId());
                        if (index == -1) {
                            LibGroupFindBrandIDS.add(Constants.LibGroupFindBrandListBean_list.get(childPosition).getId());
                        } else {
                            // index is an int, so this removes by position, the slot found by
                            // indexOf above.
                            LibGroupFindBrandIDS.remove(index);
                        }
                    } else if (groupPosition == 2) {
                        int index = TagListIDS.indexOf(Constants.TagListBean_list.get(childPosition).getId());
                        if (index == -1) {
                            TagListIDS.add(Constants.TagListBean_list.get(childPosition).getId());
                        } else {
                            TagListIDS.remove(index);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // Styling runs on every bind because recycled views keep colors and visibility from
            // their last use.
            setTextViewStyle(holder);
            setSeleStyle(holder, childPosition, groupPosition);
            return convertView;
        }

        /**
         * Selected brand or tag rows get red text and a visible marker; others are grey with the
         * marker hidden. In group 0 index stays -1, so the date panel row always gets the
         * unselected style.
         */
        public void setSeleStyle(ChildViewHolder holder, int childPosition, int groupPosition) {
            int index = -1;
            if (groupPosition == 1) {
                index = LibGroupFindBrandIDS.indexOf(Constants.LibGroupFindBrandListBean_list.get(childPosition).getId());
            } else if (groupPosition == 2) {
                index = TagListIDS.indexOf(Constants.TagListBean_list.get(childPosition).getId());
            }
            if (index != -1) {
                holder.tvTitle.setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context, R.color.red_dark)));
                holder.sele_v.setVisibility(View.VISIBLE);
            } else {
                holder.tvTitle.setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context, R.color.grey_dark)));
                holder.sele_v.setVisibility(View.GONE);
            }
        }

        public List<TextView> time_list = new ArrayList<>();

        /**
         * Highlights the view whose time_list index equals time_sele_num. The extra branch also
         * highlights the last view (end field, index 5) when time_sele_num is 4, so a custom range
         * lights both start and end fields.
         */
        public void setTextViewStyle(ChildViewHolder holder) {
            for (int i = 0; i < time_list.size(); i++) {
                if (time_sele_num == i) {
                    time_list.get(i).setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context, R.color.white)));
                    time_list.get(i).setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.drawable.solid_red_10dp));
                } else if (i == time_list.size() - 1 && time_sele_num == i - 1) {
                    time_list.get(i).setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context, R.color.white)));
                    time_list.get(i).setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.drawable.solid_red_10dp));
                } else {
                    time_list.get(i).setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context, R.color.black)));
                    time_list.get(i).setBackgroundResource(GetResourcesUtils.ResourceChange(context, R.drawable.solid_white_10dp));
                }
            }
        }

        /**
         * Latest picker dialog; the cancel and done branches act on it.
         */
        TipsDialog dialog;

        /**
         * Handles the period buttons and date fields from child rows, and the cancel and done
         * buttons of the picker dialog, since ScreenFiltrateTimeSele registers this adapter as
         * their listener.
         */
        @Override
        public void onClick(View arg0) {
            if (arg0.getId() == R.id.radio_1_b) {
                time_sele_num = 0;
            }
            if (arg0.getId() == R.id.radio_2_b) {
                time_sele_num = 1;
            }
            if (arg0.getId() == R.id.radio_3_b) {
                time_sele_num = 2;
            }
            if (arg0.getId() == R.id.radio_4_b) {
                time_sele_num = 3;
            }

            if (arg0.getId() == R.id.start_time_tv) {
                // Both date fields open the same dialog, preset to the current start and end.
                dialog = ScreenFiltrateTimeSele(context, this, startTime, endTime);
                dialog.show();
            }

            if (arg0.getId() == R.id.end_time_tv) {
                dialog = ScreenFiltrateTimeSele(context, this, startTime, endTime);
                dialog.show();
            }

            if (arg0.getId() == R.id.cancel_b) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            if (arg0.getId() == R.id.done_b) {
                // The dialog's done button only exists after a date field opened the dialog, so
                // dialog is set when this runs.
                PickerView start_m_y = dialog.findViewById(R.id.start_y);
                PickerView start_m_m = dialog.findViewById(R.id.start_m);
                PickerView start_m_d = dialog.findViewById(R.id.start_d);

                PickerView end_m_y = dialog.findViewById(R.id.end_y);
                PickerView end_m_m = dialog.findViewById(R.id.end_m);
                PickerView end_m_d = dialog.findViewById(R.id.end_d);

                // Month and day lists are zero-padded, so these yyyyMMdd strings compare in date
                // order. For example, "20230105" vs "20221231" gives a positive result, so the
                // start is later and the range is rejected with a toast.
                String start_ymd = "" + start_m_y.getSelected() + start_m_m.getSelected() + start_m_d.getSelected();
                String end_ymd = "" + end_m_y.getSelected() + end_m_m.getSelected() + end_m_d.getSelected();
                if (start_ymd.compareTo(end_ymd) > 0) {
                    Toast.makeText(context, Language.Text("KSSJBNDYJSSJ", context), Toast.LENGTH_LONG).show();
                } else {
                    // Setting the day to 1 before changing year and month keeps the lenient Date
                    // from rolling over. For example, on the 31st, setMonth(1) would otherwise
                    // push the date into March.
                    startTime.setDate(1);
                    // Date's year setter counts from 1900 and months count from 0, hence the -1900
                    // and -1.
                    startTime.setYear(Integer.valueOf(start_m_y.getSelected()) - 1900);
                    int s_m = Integer.valueOf(start_m_m.getSelected()) - 1;
                    int s_d = Integer.valueOf(start_m_d.getSelected());
                    startTime.setMonth(s_m);
                    String temp5 = start_m_y.getSelected() + "-" + start_m_m.getSelected() + "-" + start_m_d.getSelected();
                    int temp6 = s_d;
                    // Day pickers always offer 01 to 31, so the day is capped at the value
                    // getEndDateOfMonth2 returns for the chosen year and month.
                    if (DataTimeFactory.getEndDateOfMonth2(temp5) < temp6) {
                        temp6 = DataTimeFactory.getEndDateOfMonth2(temp5);
                    }
                    startTime.setDate(temp6);

                    endTime.setDate(1);
                    endTime.setYear(Integer.valueOf(end_m_y.getSelected()) - 1900);
                    int e_m = Integer.valueOf(end_m_m.getSelected()) - 1;
                    int e_d = Integer.valueOf(end_m_d.getSelected());
                    endTime.setMonth(e_m);
                    String temp7 = end_m_y.getSelected() + "-" + end_m_m.getSelected() + "-" + end_m_d.getSelected();
                    int temp8 = e_d;
                    if (DataTimeFactory.getEndDateOfMonth2(temp7) < temp8) {
                        temp8 = DataTimeFactory.getEndDateOfMonth2(temp7);
                    }
                    endTime.setDate(temp8);
                    // A valid range switches the choice to custom and closes the dialog; a
                    // rejected range leaves both open unchanged.
                    time_sele_num = 4;
                    dialog.dismiss();
                }
            }
            // Every click redraws so highlights and the group summary match the new state.
            notifyDataSetChanged();
        }

        public class GroupViewHolder {
            TextView tvTitle, sele_text_tv;
            View arraw_v;
        }

        public class ChildViewHolder {
            TextView tvTitle, radio_1_b, radio_2_b, radio_3_b, radio_4_b, start_time_tv, end_time_tv;
            LinearLayout part_1_ll, part_2_ll;
            View sele_v;
        }

        /**
         * Children must be selectable for row clicks and the part_2_ll listener to reach the user.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Builds the start/end picker dialog. Its cancel and done buttons call the given listener, and
     * the pickers start at the given dates. The caller decides when to show it.
     */
    public static TipsDialog ScreenFiltrateTimeSele(Context context, View.OnClickListener click, Date start, Date end) {
        int layout = R.layout.dialog_screen_filtrate_tiime_picker;
        TipsDialog tips = TipsDialog.creatTipsDialog(context, layout, Gravity.CENTER, 0);
        PickerView start_y, start_m, start_d;
        PickerView end_y, end_m, end_d;
        Button cancel_b, done_b;
        start_y = tips.findViewById(R.id.start_y);
        start_m = tips.findViewById(R.id.start_m);
        start_d = tips.findViewById(R.id.start_d);


        end_y = tips.findViewById(R.id.end_y);
        end_m = tips.findViewById(R.id.end_m);
        end_d = tips.findViewById(R.id.end_d);

        cancel_b = tips.findViewById(R.id.cancel_b);
        done_b = tips.findViewById(R.id.done_b);

        // Button labels are looked up through Language.Text with the keys shown.
        cancel_b.setText(Language.Text("\u53d6\u6d88", context));//取消
        done_b.setText(Language.Text("\u786e\u5b9a", context));//确定

        cancel_b.setOnClickListener(click);
        done_b.setOnClickListener(click);

        Date date = new Date();
        SimpleDateFormat sdf6 = new SimpleDateFormat("yyyy");
        int year = Integer.valueOf(sdf6.format(date));

        List<String> start_y_list = new ArrayList<>();
        List<String> end_y_list = new ArrayList<>();
        // Years run from 2010 up to and including the current year.
        for (int i = 2010; i < year + 1; i++) {
            start_y_list.add("" + i);
            end_y_list.add("" + i);
        }

        List<String> start_m_list = new ArrayList<>();
        List<String> end_m_list = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                start_m_list.add("0" + i);
                end_m_list.add("0" + i);
            } else {
                start_m_list.add("" + i);
                end_m_list.add("" + i);
            }
        }

        List<String> start_d_list = new ArrayList<>();
        List<String> end_d_list = new ArrayList<>();
        // Days are always 01 to 31 whatever the month; the done handler clamps invalid days.
        for (int i = 1; i < 32; i++) {
            if (i < 10) {
                start_d_list.add("0" + i);
                end_d_list.add("0" + i);
            } else {
                start_d_list.add("" + i);
                end_d_list.add("" + i);
            }
        }

        start_y.setData(start_y_list);
        start_m.setData(start_m_list);
        start_d.setData(start_d_list);

        end_y.setData(end_y_list);
        end_m.setData(end_m_list);
        end_d.setData(end_d_list);

        int num = -1;
        // This relies on dateToStr giving at least three "-"-separated parts matching the padded
        // list values. A part that is not found leaves that picker at its default.
        String temp = DataTimeFactory.dateToStr(start);
        String temp_list[] = temp.split("-");
        num = start_y_list.indexOf(temp_list[0]);
        if (num != -1) {
            start_y.setSelected(num);
        }
        num = start_m_list.indexOf(temp_list[1]);
        if (num != -1) {
            start_m.setSelected(num);
        }
        num = start_d_list.indexOf(temp_list[2]);
        if (num != -1) {
            start_d.setSelected(num);
        }

        num = -1;
        temp = DataTimeFactory.dateToStr(end);
        temp_list = temp.split("-");
        num = end_y_list.indexOf(temp_list[0]);
        if (num != -1) {
            end_y.setSelected(num);
        }
        num = end_m_list.indexOf(temp_list[1]);
        if (num != -1) {
            end_m.setSelected(num);
        }
        num = end_d_list.indexOf(temp_list[2]);
        if (num != -1) {
            end_d.setSelected(num);
        }

        tips.setCancelable(true);
        return tips;
    }
}
