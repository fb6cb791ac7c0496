/*
 * Lists the three record filters, marks the one passed in the flow extra, and returns the tapped
 * position as the flow extra with result code 1 before finishing. The calling screen checks that
 * code and reads the extra to reload its list. The back_ib, title_ll and back_ll clicks close the
 * screen without setting a result.
 */
package com.zalrevio.v11.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.wallet.adapter.WalletRecordTradeSeleAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletRecordTradeSeleActivity extends BastActivity implements View.OnClickListener {

	private Context context;
	private TextView title_tv;
	private ListView record_list_lv;
	private WalletRecordTradeSeleAdapter adapter;
	List<String> title_s;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.activity_wallet_record_trade_sele);
		setUIMode(UIMode.IMMERSIVE);
		initView();

	}

	public void initView() {
		title_s = new ArrayList<String>();
		title_s.add(Language.Text("全部明细", context));
		title_s.add(Language.Text("收入明细", context));
		title_s.add(Language.Text("支出明细", context));
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		// The flow extra indexes title_s, so it must be 0 to 2; 0 is used when the extra is
		// absent.
		title_tv.setText(title_s.get(this.getIntent().getIntExtra("flow", 0)));
		record_list_lv = (ListView) findViewById(R.id.record_list_lv);
		adapter = new WalletRecordTradeSeleAdapter(context, this.getIntent().getIntExtra("flow", 0));
		record_list_lv.setAdapter(adapter);
		record_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions follow the adapter's fixed row order, so the returned value matches
				// the caller's title_s index.
				intent.putExtra("flow", position);
				setResult(1, intent);
				WalletRecordTradeSeleActivity.this.finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_ib) {
			finish();
		}
		if (v.getId() == R.id.title_ll) {
			finish();
		}
		if (v.getId() == R.id.back_ll) {
			finish();
		}

	}
}
