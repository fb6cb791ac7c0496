package com.zalrevio.v11.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.v11.bean.AreaBean;
import com.zalrevio.v11.factory.SPfactory;

import java.util.List;

/**
 * Rows of AreaActivity: one area name a row, the Chinese name when the app's language is "cn",
 * else the English one.
 */
public class AreaAdapter extends BaseAdapter {
	private final Context context;
	private final List areas;

	public AreaAdapter(Context context, List areas) {
		this.context = context;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(30, 30, 30, 30);
		row.setText(name(context, (AreaBean) areas.get(position)));
		return row;
	}

	/** The area's name in the app's language. */
	public static String name(Context context, AreaBean area) {
		return "cn".equals(SPfactory.getString("LANGUAGE", context)) ? area.getNameCn() : area.getNameEn();
	}
}
