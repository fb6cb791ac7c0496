package com.zalrevio.v11.sortlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalrevio.v11.R;

import java.util.List;

/**
 * The country rows: the shown name and dial code of each countries item, with the letter above
 * the first row of each letter.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private final Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	public void updateList(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_sortlist, parent, false);
		}
		SortModel m = list.get(position);
		TextView catalog = view.findViewById(R.id.catalog);
		catalog.setText(m.getSortLetters());
		catalog.setVisibility(position == getPositionForSection(m.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
		String[] parts = m.getName().split("_");
		((TextView) view.findViewById(R.id.title)).setText(parts.length == 4 ? parts[1] + "  +" + parts[2] : m.getName());
		return view;
	}

	/** The first row filed under the letter, or -1. */
	@Override
	public int getPositionForSection(int letter) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == letter) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return SideBar.LETTERS;
	}
}
