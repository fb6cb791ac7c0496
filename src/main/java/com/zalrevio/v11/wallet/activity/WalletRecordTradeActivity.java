/*
 * Shows a paged list of wallet transaction records and lets the user switch the filter through a
 * separate selection screen. Each request goes through an HttpGet whose callback appends parsed
 * records to list_record and advances page. The adapter shares that list. Scrolling to the bottom
 * asks for the next page when no load is pending and the server has reported more. A filter change
 * resets paging, clears the list and replaces the HttpGet, so replies to the old one are dropped.
 */
package com.zalrevio.v11.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.WalTransactionVO;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.wallet.adapter.WalletRecordTradeAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordTradeActivity extends BastActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private Context context;
	private TextView title_tv;
	private ListView record_list_lv;
	/**
	 * Set true before each request and false in either callback, so onScroll cannot start a second
	 * page request while one is pending.
	 */
	private boolean isLoding;
	/**
	 * Turned false once a reply reports no further page, which stops onScroll from asking again;
	 * reset to true when the filter changes.
	 */
	private boolean Is_hasNext;
	private List<WalTransactionVO> list_record;
	private WalletRecordTradeAdapter adapter;
	private HttpGet get;
	/**
	 * Next page index to request; it is incremented only after a successful transaction reply, so
	 * a failed page is requested again on the next scroll.
	 */
	private int page = 0;
	/**
	 * Current filter index, used to index title_s and passed to and returned from the selection
	 * screen.
	 */
	private int flow;
	List<String> title_s;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.activity_record_trade);
		setUIMode(UIMode.IMMERSIVE);
		initView();
		// initHttp must run before the first request because it creates get.
		initHttp();
		title_tv.setText(title_s.get(0));
		get.walTransaction_find("O", 0, page);
		isLoding = true;
		Is_hasNext = true;
	}

	public void initView() {
		title_s = new ArrayList<String>();
		title_s.add(Language.Text("全部明细", context));
		title_s.add(Language.Text("收入明细", context));
		title_s.add(Language.Text("支出明细", context));
		
		this.isLoding = false;
		flow = 0;
		title_tv = (TextView) findViewById(R.id.title_tv);
		record_list_lv = (ListView) findViewById(R.id.record_list_lv);
		record_list_lv.setOnScrollListener(this);
		list_record = new ArrayList<WalTransactionVO>();
		adapter = new WalletRecordTradeAdapter(context, list_record);
		record_list_lv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((Activity) context).overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_ib) {
			finish();
		}

		if (v.getId() == R.id.title_ll) {
			Intent la = new Intent(context, WalletRecordTradeSeleActivity.class);
			la.putExtra("flow", flow);
			startActivityForResult(la, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 carries a chosen index, set by the selection screen's item click;
		// backing out of that screen leaves the current list as it is.
		if (requestCode == 1 && resultCode == 1) {
			page = 0;
			isLoding = true;
			Is_hasNext = true;
			list_record.clear();
			adapter.notifyDataSetChanged();
			flow = data.getIntExtra("flow", 0);
			title_tv.setText(title_s.get(flow));
			// A fresh HttpGet makes callbacks from any request still in flight on the old one fail
			// their identity check and do nothing.
			initHttp();
			get.walTransaction_find("O", flow, page);
		}
	}

	private void initHttp() {
		get = new HttpGet(context);
		// Captured per instance so each callback can tell whether get has been replaced since its
		// request was sent.
		final HttpGet current = get;
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				if (current != get) {
					return;
				}
				// Cleared before the url check, so any successful reply unblocks the next scroll
				// request.
				isLoding = false;
				if (url.equals(new HttpConstants().walTransaction_find)) {
					// A result of 0 marks the last page; its records are still appended below.
					if (HttpJSON.Is_hasNext(data) == 0) {
						Is_hasNext = false;
					}
					list_record.addAll(HttpJSON.walTransaction_find(data));
					adapter.notifyDataSetChanged();
					page++;
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				if (current != get) {
					return;
				}
				isLoding = false;
				Toast.makeText(context, errMsg + ":" + errCode, Toast.LENGTH_LONG).show(); 
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last adapter item is among the visible rows.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
			// 判断滚动到底部
			View lastItem = (View) record_list_lv.getChildAt(totalItemCount - firstVisibleItem - 1);
			// Requires the last row to be fully shown, with its bottom at the list's height, not
			// merely partly visible.
			if (lastItem != null && lastItem.getBottom() == view.getHeight()) {
				if (!isLoding && Is_hasNext) {
					isLoding = true;
					get.walTransaction_find("O", flow, page);
				}
			}
		}
	}
}
