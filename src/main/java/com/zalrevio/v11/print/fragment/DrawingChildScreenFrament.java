/*
 * Shows a filter panel as a two-group expandable list: group 0 is a single "all" row with no
 * children, and group 1 lists the brand entries passed in, each as a selectable row. The ids of
 * checked rows live in ID_list_group, which child taps toggle, the clear button empties,
 * UpdateList replaces and the adapter reads to draw each row's check marker. The selection reaches
 * the caller through SreenFiltrateInterface.onDateSet when the done button or the "all" row is
 * tapped. initView must run, through onCreateView, before any listener or UpdateList touches the
 * list or the adapter.
 */
package com.zalrevio.v11.print.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.print.interfaces.SreenFiltrateInterface;

import java.util.ArrayList;
import java.util.List;

import t.lib.group;

public class DrawingChildScreenFrament extends Fragment{
	
	private Context context;
	private SreenFiltrateInterface interface_sf;
	private List<group> list_brand;
	public DrawingChildScreenFrament(SreenFiltrateInterface interface_sf,List<group> list_brand) {
		this.interface_sf=interface_sf;
		this.list_brand=list_brand;
	}

	/**
	 * Leaves interface_sf and list_brand null, so the list shows only the two group rows and no
	 * selection is ever reported.
	 */
	public DrawingChildScreenFrament() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity();
		View view = Skin.CL(context,R.layout.fragment_drawing_child_screen);
		initView(view);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Tapping the "all" row drops every selected id and reports the now empty
				// selection at once, without waiting for done; returning false keeps the default
				// expand handling.
				if (groupPosition==0) {
					ID_list_group.clear();
					if (interface_sf!=null) {
						interface_sf.onDateSet("", "", ID_list_group,null);
					}
				}
				return false;
			}
		});
		
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group positions sit one above list_c indexes because group 0 owns no child list,
				// so group 1 maps to list_c.get(0).
				int id_c = list_c.get(groupPosition-1).get(childPosition).getId();
				// indexOf gets an autoboxed Integer and so matches by value, while remove below
				// takes an int and removes by position; with [3, 7] selected, tapping id 7 finds
				// index 1 and remove(1) leaves [3].
				int id_type = ID_list_group.indexOf(id_c);
				if (id_type==-1) {
					ID_list_group.add(id_c);
				}else {
					ID_list_group.remove(id_type);
				}
				// Redraws the rows so getChildView shows or hides each check marker from the new
				// selection.
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		
		clear_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only resets the local selection; nothing is sent to interface_sf until done or
				// the "all" row is tapped.
				ID_list_group.clear();
				adapter.notifyDataSetChanged();
			}
		});
		
		done_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (interface_sf!=null) {
					// Passes the live ID_list_group object, not a copy, with empty strings and
					// null for the other arguments.
					interface_sf.onDateSet("", "", ID_list_group,null);
				}
			}
		});
		
		return view;
	}
	
	
	ExpandableListView expandableListView;
	ExpandableAdapter adapter;
	Button clear_b,done_b;
	public void initView(View view) {
		list_g = new ArrayList<DrawingHoneListBean>();
		list_c = new ArrayList<List<DrawingHoneListBean>>();
		// Bean ids 0 and 1 match the group positions that the listeners and getChildrenCount test.
		String[] hone = {Language.Text("QB", getActivity()),Language.Text("XiLie", context)};
		for (int i = 0; i < hone.length; i++) {
			DrawingHoneListBean bean = new DrawingHoneListBean();
			bean.setId(i);
			bean.setTitle(hone[i]);
			list_g.add(bean);
		}
		// With a null or empty brand list, list_c stays empty and getChildrenCount reports no rows
		// for group 1.
		if (list_brand!=null&&list_brand.size()>0) {
			List<DrawingHoneListBean> child1 = new ArrayList<DrawingHoneListBean>();
			for (int i = 0; i < list_brand.size(); i++) {
				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(list_brand.get(i).getId());
				String name_en = list_brand.get(i).getName_en();
				// Uses the Chinese name when the stored LANGUAGE is "cn" or the English name is
				// empty.
				if (SPfactory.getString("LANGUAGE", context).equals("cn")||name_en.equals("")) {
					name_en = list_brand.get(i).getName_cn();
				}
				bean.setTitle(name_en);
				bean.setBmp(null);
				bean.setCover(list_brand.get(i).getUrl());
				// The brand type is kept as text in con; child rows display only the title.
				bean.setCon(list_brand.get(i).getType()+"");
				child1.add(bean);
			}
			list_c.add(child1);
		}
		
		// Recreated on each initView, so any earlier selection is dropped when the view is built
		// again.
		ID_list_group = new ArrayList<Integer>();
		
		expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);
		adapter = new ExpandableAdapter(getActivity());
		expandableListView.setAdapter(adapter);

		clear_b = (Button) view.findViewById(R.id.clear_b);
		done_b = (Button) view.findViewById(R.id.done_b);
	}
	
	private List<DrawingHoneListBean> list_g;
	private List<List<DrawingHoneListBean>> list_c;
	private List<Integer> ID_list_group;
	/**
	 * Replaces the selection with the given ids and redraws; before onCreateView has run,
	 * ID_list_group and adapter are still null here.
	 */
	public void UpdateList(List<Integer> list) {
		ID_list_group.clear();
		ID_list_group.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	public class ExpandableAdapter extends BaseExpandableListAdapter {
		Activity activity;

		public ExpandableAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Same groupPosition-1 shift as the child click handler, valid only for group 1 and
			// above.
			return list_c.get(groupPosition-1).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewChildHolder holder;
			if (convertView == null) {
				holder = new ViewChildHolder();
				convertView =Skin.CL(context,R.layout.item_drawing_child_screen_child);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.sele_v = convertView.findViewById(R.id.sele_v);
				convertView.setTag(holder);
			} else {
				holder = (ViewChildHolder) convertView.getTag();
			}

			holder.title_tv.setText(list_c.get(groupPosition-1).get(childPosition).getTitle());
			// The marker shows only for ids in the current selection; INVISIBLE rather than GONE
			// keeps the row layout from shifting.
			int id_type = ID_list_group.indexOf(list_c.get(groupPosition-1).get(childPosition).getId());
			if (id_type==-1) {
				holder.sele_v.setVisibility(View.INVISIBLE);
			}else {
				holder.sele_v.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Group 0 never has children, so the -1 shifts elsewhere are never applied to it.
			if (groupPosition==0) {
				return 0;
			}else {
				if (list_c.size()<groupPosition) {//筛选为零则隐藏列表
					return 0;
				}
				return list_c.get(groupPosition-1).size();
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list_g.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list_g.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewGroupHolder holder;
			if (convertView == null) {
				holder = new ViewGroupHolder();
				convertView =Skin.CL(context,R.layout.item_drawing_child_screen_group);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
				holder.arraw_v = convertView.findViewById(R.id.arraw_v);				
				convertView.setTag(holder);
			} else {
				holder = (ViewGroupHolder) convertView.getTag();
			}
			holder.title_tv.setText(list_g.get(groupPosition).getTitle());
			holder.con_tv.setText(list_g.get(groupPosition).getCon());
			// The "all" row hides its arrow; other rows turn it 180 degrees while expanded and
			// back to 0 when collapsed.
			if (groupPosition==0) {
				holder.arraw_v.setVisibility(View.GONE);
			}else {
				holder.arraw_v.setVisibility(View.VISIBLE);
				if (!isExpanded) {
					holder.arraw_v.setRotation(0);
				}else {
					holder.arraw_v.setRotation(180);
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public class ViewChildHolder {
			TextView title_tv;
			View sele_v;
		}

		public class ViewGroupHolder {
			TextView title_tv,con_tv;
			View arraw_v;
		}


	}
	
	
}
