/*
 * Shows the user's cart grouped in an expandable list, keeps a total of the selected items, and
 * sends the selection on to order submission. onCreate sets the title bar, builds the adapter over
 * the shared lists cartItems and cartGroups, then loads the cart through handleAction and
 * CartLoadCallback. cartGroups is a list of lists of CartItem, and updateTotal walks it. isChinese
 * decides whether the total is shown in yuan from the CNY prices or in dollars from the USD
 * prices.
 */
package com.zalrevio.v11.activity.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.ShopCarAdapter;
import com.zalrevio.v11.bean.CartItem;
import com.zalrevio.v11.bean.OrderData;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.ApiUrls;
import com.zalrevio.v11.util.DialogUtil;
import com.zalrevio.v11.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends Activity {
	ConfirmDialog popup;
	private Button selectAllButton;
	ExpandableListView shopList;
	List cartItems;
	ShopCarAdapter cartAdapter;
	List cartGroups;
	TextView totalView;
	CheckBox selectAllBox;
	private Button submitButton;
	int totalPrice = 0;
	int totalPoints = 0;
	boolean isChinese;
	private LinearLayout bottomBar;
	
	private void initViews(){
		// The language comes from a string resource, so it follows the resource set chosen for the
		// device locale.
		if(getString(R.string.lang_type).equals(Constants.LANG_CN)){
			isChinese = true;
		}else{
			isChinese = false;
		}
		cartItems = new ArrayList();
		cartGroups = new ArrayList();
		selectAllButton = (Button)findViewById(R.id.select_all_button);
		shopList = (ExpandableListView)findViewById(R.id.shop_car_list);
		cartAdapter = new ShopCarAdapter(this, cartItems, cartGroups, isChinese);
		shopList.setAdapter(cartAdapter);
		totalView = (TextView)findViewById(R.id.total_price);
		bottomBar = (LinearLayout)findViewById(R.id.bottom_bar);
		// The bottom bar, the select-all box and the submit button each get their own
		// ClickListener instance bound to this activity.
		bottomBar.setOnClickListener(new ClickListener(this));
		if(isChinese){
			totalView.setText("￥"+totalPoints);
		}else{
			totalView.setText("$"+totalPrice);
		}
		selectAllBox = (CheckBox)findViewById(R.id.select_all_check);
		selectAllBox.setOnClickListener(new ClickListener(this));
		submitButton = (Button)findViewById(R.id.shop_car_submit);
		submitButton.setOnClickListener(new ClickListener(this));
	}
	
	final void showPopup(int dialogNum, int title1, int title2){
		// The popup field holds only the most recent dialog; each call replaces it.
		popup = ConfirmDialog.create(this, title1, dialogNum, title2);
		LinearLayout cancelButton = (LinearLayout)popup.findViewById(R.id.confirm_dialog_cancel);
		LinearLayout acceptButton = (LinearLayout)popup.findViewById(R.id.confirm_dialog_ok);
		cancelButton.setOnClickListener(new PopupCancelListener(this));
		acceptButton.setOnClickListener(new PopupConfirmListener(this));
		popup.show(); 
	}
	
	private void setupTitleBar(){
		TextView titleView = (TextView)findViewById(R.id.title);
		Button backButton = (Button)findViewById(R.id.back_button);
		Button rightButton = (Button)findViewById(R.id.submit_button);
		Button searchButton = (Button)findViewById(R.id.search_button);
		rightButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		titleView.setText(getString(R.string.menu_shopping_car));
	}
	
	/**
	 * Queues either a cart fetch or a delete of the adapter's selected ids. client.execute is
	 * reached on every path, including the one that shows the empty-selection message.
	 */
	public void handleAction(String mode){
		ApiClient client = new ApiClient(ShopCarActivity.this);
		if(mode.equals(ApiUrls.CART_LIST)){
			client.getCartList();
		}else if(mode.equals(ApiUrls.CART_DELETE)){
			List ids = cartAdapter.getSelectedIds();
			if(ids.size()>0){
				client.deleteCartItems(ids);
			}else{
				DialogUtil.showMessage(ShopCarActivity.this, getString(R.string.invalid_selection));
			}
		}
		client.execute(new CartLoadCallback(ShopCarActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_car_list);
		setupTitleBar();
		initViews();
		handleAction(ApiUrls.CART_LIST);
	}

	/**
	 * Starts another ShopCarActivity with default intent flags.
	 */
	public void onShoppingCar(View v){
		Intent intent = new Intent(getApplicationContext(),
				ShopCarActivity.class);
		startActivity(intent);
	}
	
	public void onSubmit(View v){
		OrderData po = new OrderData();
		// Only the adapter's selected items go into the order. With none selected, a message is
		// shown and the screen stays open.
		po.setItems(cartAdapter.getSelectedItems());
		if(po.getItems().size()>0){
			Intent intent = new Intent(getApplicationContext(),SubmitActivity.class);
			intent.putExtra(Constants.EXTRA_DATA, po);
			startActivity(intent);
			// The cart closes after starting SubmitActivity, so Back from there does not return to
			// it.
			finish();
		}else{
			DialogUtil.showMessage(ShopCarActivity.this, getString(R.string.invalid_selection));
		}
	}
	
	/**
	 * Recomputes both totals from zero on each call by checking every item in every group against
	 * ids with indexOf, which uses equals. For example, selected items priced 3 and 5 USD give
	 * "$8". Both currencies are always summed, but only one is displayed.
	 */
	public void updateTotal(List ids){
		totalPrice = 0;
		totalPoints = 0;
		for(int i=0;i<cartGroups.size();i++){
			for(int j=0;j<((List)cartGroups.get(i)).size();j++){
				CartItem ci = (CartItem)((List)cartGroups.get(i)).get(j);
				if(ids.indexOf(ci.getId())!=-1){
					totalPrice = totalPrice + Integer.valueOf(ci.getUsdPrice());
					totalPoints = totalPoints + Integer.valueOf(ci.getCnyPrice());
				}
			}
		}
		if(isChinese){
			totalView.setText("￥"+totalPoints);
		}else{
			totalView.setText("$"+totalPrice);
		}
	}
	
	  public void onBack(View v){
		  finish();
	  }

}
