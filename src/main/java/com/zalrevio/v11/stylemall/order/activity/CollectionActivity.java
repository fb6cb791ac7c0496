/*
 * Shows a collection screen built from one waterfall fragment placed in the screenFiltrate_f
 * container. onCreate creates the fragment in initView before setDefaultFragment commits it. That
 * same instance later receives, through UpdataList, any Pattern that a child activity returns
 * under Constants.DETAIL.
 */
package com.zalrevio.v11.stylemall.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.stylemall.order.fragment.CollectionWaterfallFrament;

/*
 * 专辑
 */
public class CollectionActivity extends BastFragmentActivity {
	/**
	 * Kept as a field so that onActivityResult updates the instance that was committed, not a new
	 * one.
	 */
	CollectionWaterfallFrament frament;
	private Context context;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_collection);

		initView();

		setDefaultFragment();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child activity returns no data
		if (data == null) {
			return;
		}
		// The extra is cast to Pattern, and whatever the child put under Constants.DETAIL is
		// handed on as is.
		frament.UpdataList((Pattern) data.getSerializableExtra(Constants.DETAIL));
	}

	public void initView() {
		frament = new CollectionWaterfallFrament();
	}

	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.screenFiltrate_f, frament);
		transaction.commit();
	}

	public void onBack(View v) {
		finish();
	}

}
