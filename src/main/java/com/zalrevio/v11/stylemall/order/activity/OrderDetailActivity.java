/*
 * Shows one shop order, looked up by the numeric code passed in the Constants.CODE extra. onCreate
 * builds the HttpGet and its reply handler first, then binds views and fills the status-text map,
 * and only then sends shopOrder_find, so everything is in place when the reply arrives. Replies
 * are told apart by URL. A single-order result becomes the bean field and is drawn by setData. A
 * cancel or quick-add reply repeats the lookup. A group-resource reply opens the shop detail
 * screen.
 */
package com.zalrevio.v11.stylemall.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.bean.ShopOrderFindBean;
import com.zalrevio.v11.bean.SuppliesStrategyBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.order.fragment.SuppliesSuppliesFragment;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderDetailActivity extends BastFragmentActivity {
	private TextView order_type_tv, order_num_tv;
	private FrameLayout part_ont_fl;
	private SuppliesSuppliesFragment PartOnt;
	private ShopOrderFindBean bean;
	private HttpGet get;
	private int ScreenWidth;
	private ImageView icon_iv;
	private TipsDialog dialog;
	private Context context;
	/**
	 * Maps pay status to display text, filled in initData with keys 1 to 4; any other status gives
	 * null from get.
	 */
	Map<Integer, String> map = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_order_detail);
		http();
		initView();
		initData();
		String code = getIntent().getStringExtra(Constants.CODE);

		try {
			List<Integer> text = new ArrayList<>();
			// A null or non-numeric code makes Integer.valueOf throw, the exception is caught and
			// ignored, and no request is sent, so the screen stays unfilled.
			text.add(Integer.valueOf(code));
			get.shopOrder_find(text, 1);

		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 answered with result 1 is passed back to this screen's own caller as
		// result 1 before closing.
		if (requestCode == 1 && resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	public void initView() {

		part_ont_fl = (FrameLayout) findViewById(R.id.part_ont_fl);
		ScreenWidth = ScreenUtils.getScreenWidth(this);
		// This bean may be null, and it is overwritten by the first single-order reply before
		// setData draws anything.
		bean = (ShopOrderFindBean) getIntent().getSerializableExtra("DETAIL_Data");
		order_type_tv = (TextView) findViewById(R.id.order_type_tv);
		order_num_tv = (TextView) findViewById(R.id.order_num_tv);
		icon_iv = (ImageView) findViewById(R.id.icon_iv);


	}

	private void initData() {

		setScreen(part_ont_fl, ScreenWidth, (int) getResources().getDimension(R.dimen.dimens_80dp) * 4);

		map.put(1, Language.Text("DZF", context));
		map.put(2, Language.Text("YZF", context));
		map.put(3, Language.Text("YGQ", context));
		map.put(4, Language.Text("YQX", context));
	}

	public void setData() {
		if (bean == null) {
			return;
		}
		// Statuses 3 and 4 share one icon; any other value leaves the icon as it was.
		int pay_status = bean.getPayStatus();
		if (pay_status==1) {
			icon_iv.setBackgroundResource(Skin.C(context,R.mipmap.order_xicon_wallet));
		}else if (pay_status==2) {
			icon_iv.setBackgroundResource(Skin.C(context,R.mipmap.order_xicon_done));
		}else if (pay_status==3) {
			icon_iv.setBackgroundResource(Skin.C(context,R.mipmap.order_xicon_canel));
		}else if (pay_status==4) {
			icon_iv.setBackgroundResource(Skin.C(context,R.mipmap.order_xicon_canel));
		}
		
		order_type_tv.setText(map.get(bean.getPayStatus()));
		order_num_tv.setText(Language.Text("DDBH", context) + ":" + bean.getId());

		StringBuffer stringBuffer = new StringBuffer();
		List<SuppliesStrategyBean> list = bean.getStrategyList();

		// Each strategy adds one line: name, two tabs, symbol, the first detail's currency when
		// there is a detail, price, then a newline; e.g. name Tax, symbol +, currency USD and
		// price 5 give "Tax\t\t+USD5".
		for (int i = 0; i < bean.getStrategyList().size(); i++) {
			stringBuffer.append(list.get(i).getName());
			stringBuffer.append("\t\t");
			stringBuffer.append(list.get(i).getSymbol());
			
			if (bean.getDetailList().size()>0) {
				stringBuffer.append(bean.getDetailList().get(0).getCurrency());
			}
			stringBuffer.append(list.get(i).getPrice());
			
			stringBuffer.append("\n");
		}

		// The cast applies to the dimension before multiplying, so with three detail rows the
		// height is three times the whole-pixel 100dp value.
		setScreen(part_ont_fl, ScreenWidth, 
				((int) getResources().getDimension(R.dimen.dimens_100dp)
				) * bean.getDetailList().size());
		PartOnt = new SuppliesSuppliesFragment(bean, get);
		setDefaultFragment(R.id.part_ont_fl, PartOnt);
	}

	public void http() {
		get = new HttpGet(this);
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {

				if (url.equals(new HttpConstants().shopOrder_find)) {
					List<ShopOrderFindBean> dataList = HttpJSON.shopOrder_find(data);
					// Exactly one order is expected; an empty or multi-order result is ignored.
					if (dataList.size() == 1) {
						bean = dataList.get(0);
						setData();
					}

				} else if (new HttpConstants().shopOrder_cancel.equals(url)
						|| new HttpConstants().shopOrder_addGroupFast.equals(url)) {

					// The code is read again from the intent so the order is reloaded and redrawn
					// with its new state.
					String code = getIntent().getStringExtra(Constants.CODE);
					try {
						List<Integer> text = new ArrayList<>();
						text.add(Integer.valueOf(code));
						get.shopOrder_find(text, 1);
					} catch (Exception e) {
					}

				} else if (url.equals(new HttpConstants().LibResource_findByGroup)) {
					try {
						Pattern bean = HttpJSON.LibResource_findByGroup(data);
						Intent mIntent = new Intent();
						mIntent.putExtra(Constants.DETAIL, bean);
						StartFunction.startActivity(context, mIntent, "ShopDetailActivity");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				get.HttpError(context, errMsg);
			}
		});
	}

	/*
	 * 取消订单
	 */
	public void cancel_order(int id) {
		// shopOrder_cancel takes a list, so the single id is wrapped; its reply reloads the order
		// through the cancel branch of the reply handler.
		List<Integer> list = new ArrayList<>();
		list.add(id);
		get.shopOrder_cancel(list);
	}

	/*
	 * 完结订单
	 */
	public void finish_order(int id) {
		get.shopOrder_finish(id);
	}

	/**
	 * 设置默认 fragment
	 */
	private void setDefaultFragment(int id, Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		transaction.replace(id, fragment);
		// Skips the commit when the activity is destroyed, because a late server reply can arrive
		// after the screen is gone; a reply after the state is saved still commits.
		if (isDestroyed()) {
			return;
		}
		transaction.commitAllowingStateLoss();
	}

	public void onBack(View v) {
		finish();
	}

	public void setScreen(View view, int widht, int insertHeight) {
	}
}
