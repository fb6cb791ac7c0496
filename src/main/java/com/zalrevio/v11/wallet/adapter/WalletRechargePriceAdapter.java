/*
 * Binds recharge price options to rows that each show a price and a coin amount, and highlights
 * the selected row. setSele stores the selected position and the payment type, then redraws. The
 * payment type decides which currency the price is shown in.
 */
package com.zalrevio.v11.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.WalExchangeVO;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

public class WalletRechargePriceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WalExchangeVO> list;
	private Context context;
	/**
	 * Position of the highlighted row; defaults to the first.
	 */
	private int sele = 0;
	/**
	 * Payment type: values below 2 show the CNY price, and 2 or above show the USD price.
	 */
	private int pay_sele = 0;

	public WalletRechargePriceAdapter(Context c, List<WalExchangeVO> list) {
		context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			// Rows are inflated through Skin.CL and their views are cached in a ViewHolder tag, so
			// a recycled convertView skips the lookups.
			view = Skin.CL(context, R.layout.item_wallet_recharge_price_sele);
			holder.print_ll = (LinearLayout) view.findViewById(R.id.print_ll);
			holder.print_o_tv = (TextView) view.findViewById(R.id.print_o_tv);
			holder.print_tv = (TextView) view.findViewById(R.id.print_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// For example, setSele(0, 1) shows ￥ with getPriceCny, and setSele(0, 2) shows $ with
		// getPriceUsd.
		if (pay_sele < 2) {
			holder.print_tv.setText("￥" + list.get(position).getPriceCny());
		} else {
			holder.print_tv.setText("$" + list.get(position).getPriceUsd());
		}
		// The localized template's A% placeholder is replaced by the item's amount.
		holder.print_o_tv.setText(Language.Text("A%(O币)", context).replace("A%",list.get(position).getAmount()+""));
		// Both branches set a background, so a recycled row never keeps another row's highlight.
		if (sele == position) {
			holder.print_ll.setBackgroundResource(Skin.C(context, R.drawable.stroke_red_30dp));
		} else {
			holder.print_ll.setBackgroundResource(Skin.C(context, R.drawable.solid_grey_30dp));
		}
		return view;
	}

	public final class ViewHolder {
		LinearLayout print_ll;
		TextView print_o_tv;
		TextView print_tv;

	}

	/**
	 * Redraws the visible rows so the highlight and currency follow the new values at once.
	 */
	public void setSele(int v, int pay_type) {
		sele  = v;
		pay_sele = pay_type;
		notifyDataSetChanged();
	}
}
