/*
 * Shows an order passed in as a serializable intent extra as an expandable list of groups, each
 * group a list of CartItem, all expanded. It sums the prices and shows the total in yuan or
 * dollars, chosen by comparing the app name with Constants.APP_NAME_CN. computeTotal also fills
 * itemIds, so submitOrder has ids to send only after initViews has run computeTotal.
 */
package com.zalrevio.v11.activity.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.OrderListAdapter;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.model.CartItem;
import com.zalrevio.v11.model.OrderData;
import com.zalrevio.v11.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class SubmitActivity extends Activity {

	private OrderData orderData;
	private OrderListAdapter listAdapter;
	private ExpandableListView expandableList;
	private TextView totalView;
	private boolean isYuan;
	List itemIds;
	private void initViews() {
		itemIds = new ArrayList();
		totalView = (TextView) findViewById(R.id.total);
		orderData = (OrderData) getIntent().getSerializableExtra(Constants.ORDER_DATA);
		expandableList = (ExpandableListView) findViewById(R.id.list);
		// isYuan is decided once here and passed to the adapter too, so the list and the total use
		// the same currency.
		if (getString(R.string.app_name).equals(Constants.APP_NAME_CN)) {
			isYuan = true;
		}else{
			isYuan = false;
		}
			listAdapter = new OrderListAdapter(this, orderData.getGroups(),isYuan);
		expandableList.setAdapter(listAdapter);
		for (int i = 0; i < orderData.getGroups().size(); i++) {
			expandableList.expandGroup(i);
		}
		totalView.setText(computeTotal());
	}

	/**
	 * Sums both prices over every item and returns one of them with its symbol; for items priced
	 * dollar "3" and "4" and yuan "20" and "25" it returns "$7", or "￥45" when isYuan is set. A
	 * price that is not an integer string throws NumberFormatException, which is not caught here.
	 */
	public String computeTotal() {
		List datatList = orderData.getGroups();
		int result = 0;
		int yuanResult = 0;
		for (int i = 0; i < datatList.size(); i++) {
			for (int j = 0; j < ((List) datatList.get(i)).size(); j++) {
				CartItem item = (CartItem) ((List) datatList.get(i)).get(j);
				result += Integer.valueOf(item.getDollarPrice()).intValue();
				yuanResult += Integer.valueOf(item.getYuanPrice()).intValue();
				try {
					// An id that fails to parse is skipped silently while its prices are still
					// counted; ids are appended, not reset, so each call adds them again.
					itemIds.add(Integer.valueOf(item.getId()));
				} catch (Exception e) {
				
				}
			}
		}
		if (isYuan) {
			return "￥" + yuanResult;
		}else{
			return "$" + result;
		}
	}

	public void submitOrder() {
		// Nothing is sent when no id was collected, which includes an empty order.
		if(itemIds.size()>0){
			ApiClient client = new ApiClient(this);
			client.requestSubmitOrder(itemIds);
			client.execute(new SubmitCallback(this));
		}
	}

	private void initTitle() {
		TextView name = (TextView) findViewById(R.id.title_text);
		Button back = (Button) findViewById(R.id.back);

		Button car = (Button) findViewById(R.id.shopping_car);

		Button delete = (Button) findViewById(R.id.delete);

		car.setVisibility(View.GONE);
		delete.setVisibility(View.GONE);

		name.setText(getString(R.string.shopping_confirm_order));
	}
	
	public void onSearch(View v){
		
	}
	
	public void onShoppingCar(View v){
		Intent intent = new Intent(getApplicationContext(),ShopCarActivity.class);
		startActivity(intent);
	}
	
	public void onBack(View v) {
		finish();
	}
	
	public void onSubmit(View v) {
		submitOrder();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initTitle();
		initViews();
	}

}
