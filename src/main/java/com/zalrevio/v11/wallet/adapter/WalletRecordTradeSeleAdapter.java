/*
 * Supplies the three fixed filter rows of the selection screen and marks the row equal to the
 * index given at construction. Row positions 0, 1 and 2 line up with the caller's title indexes,
 * which lets the tapped position be returned directly as the filter.
 */
package com.zalrevio.v11.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.skin.Skin;

public class WalletRecordTradeSeleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Selected filter index; a value outside 0 to 2 leaves no row marked.
	 */
	private int type;

	public WalletRecordTradeSeleAdapter(Context c, int i) {
		context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		type = i;
	}

	@Override
	public int getCount() {
		// Fixed at three rows, matching the three labels assigned in getView.
		return 3;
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
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = Skin.CL(context, R.layout.item_wallet_record_trade_sele);
			holder.sele_v = (View) view.findViewById(R.id.sele_v);
			holder.con_tv = (TextView) view.findViewById(R.id.con_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		if (position == 0) {
			holder.con_tv.setText(Language.Text("全部明细", context));
		}
		if (position == 1) {
			holder.con_tv.setText(Language.Text("收入明细", context));
		}
		if (position == 2) {
			holder.con_tv.setText(Language.Text("支出明细", context));
		}
		// Both states set a background, so recycled rows do not keep a stale mark.
		if (type == position) {
			holder.sele_v.setBackgroundResource(R.mipmap.selected);
		} else {
			holder.sele_v.setBackgroundResource(R.mipmap.transparent);
		}
		return view;
	}

	public final class ViewHolder {
		View sele_v;
		TextView con_tv;
	}
}
