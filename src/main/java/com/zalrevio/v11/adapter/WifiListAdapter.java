package com.zalrevio.v11.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.v11.R;

import java.util.List;

/** Rows of WiFiActivity: the SSID of each scan result (layout item_wifi_listitem). */
public class WifiListAdapter extends BaseAdapter {
	private final Context context;
	private final List<ScanResult> results;

	public WifiListAdapter(Context context, List<ScanResult> results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_wifi_listitem, parent, false);
		((TextView) row.findViewById(R.id.ssid)).setText(results.get(position).SSID);
		return row;
	}
}
