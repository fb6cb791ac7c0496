/*
 * Renders wallet transaction records from the list passed in. It is the same list instance the
 * activity appends to, so notifyDataSetChanged after an append shows the new page. Each row shows
 * the intro, a formatted creation time, a currency label and a signed amount.
 */
package com.zalrevio.v11.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.WalTransactionVO;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

public class WalletRecordTradeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WalTransactionVO> list_record;
	private Context context;

	public WalletRecordTradeAdapter(Context c, List<WalTransactionVO> list) {
		context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list_record = list;
	}

	@Override
	public int getCount() {
		return list_record.size();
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
		// Views are looked up only when a row is first inflated and then reused through the
		// ViewHolder tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = Skin.CL(context, R.layout.item_wallet_record_trade);
			holder.print_type_tv = (TextView) view.findViewById(R.id.print_type_tv);
			holder.print_tv = (TextView) view.findViewById(R.id.print_tv);
			holder.con_tv = (TextView) view.findViewById(R.id.con_tv);
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		holder.con_tv.setText(list_record.get(position).getIntro());
		// getCreateTime is narrowed with intValue before DataTimeFactory.UTCToTime_s formats it.
		holder.time_tv.setText(DataTimeFactory.UTCToTime_s(list_record.get(position).getCreateTime().intValue(), 0) + "");
		// A% in the localized template is replaced by the record's currency value.
		holder.print_type_tv.setText(Language.Text("(A%)币", context).replace("A%",list_record.get(position).getCurrency()+""));
		String sign = "";
		// Only flow 2 gets a minus sign; any other flow value gets a plus.
		if (list_record.get(position).getFlow().intValue() == 2) {
			sign = "-";
		} else {
			sign = "+";
		}
		// For example, flow 2 with transition 50 displays -50, and flow 1 with transition 50
		// displays +50.
		holder.print_tv.setText(sign + list_record.get(position).getTransition());
		return view;
	}

	public final class ViewHolder {
		TextView print_type_tv;
		TextView print_tv;
		TextView con_tv;
		TextView time_tv;
	}
}
