/*
 * Shows one product's web page plus a price bar, and offers cart, group or download actions
 * depending on a state value. onCreate reads the stored user's code, sets up the title bar and
 * views, then calls loadDetail. loadDetail reads the ProductInfo from the intent, shows the price,
 * requests PRODUCT_STATE and loads the WebView. handleAction sends all four request kinds through
 * ApiClient to DetailLoadCallback. state starts at -1, where neither action button does anything.
 */
package com.zalrevio.v11.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.ApiResult;
import com.zalrevio.v11.bean.ProductInfo;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.ApiUrls;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.ShareUtil;

import java.net.URLEncoder;

import t.lib.DBLIB;
import t.lib.DownListBean;

public class ShopDetailActivity extends FragmentActivity {
	WebView webView;
	int state = -1;
	Button leftButton;
	private Button rightButton;
	 private TextView priceView =null;
	ProductInfo product;//save the current product
	private int mode =0;
	String shareTitle = "";
	String shareContent = "";
	String userCode = "0";
	private String language;
	private LinearLayout bottomBar;
	
	/**
	 * Marks the product for download in the local database. A lookup failure is treated as "no
	 * record". An existing record is set to type "1" and updated; otherwise a new type "1" record
	 * is built with zero length and percent. Its name, category-name-fileName, is later used by
	 * ShopDownActivity_c as the file name. Storage errors are ignored, and nothing is stored if
	 * DBLIB.DB returns null.
	 */
	final void saveDownloadRecord(String username) throws DbException{
		DownListBean sw = null;
		try {
			sw = DownListBean.findAllBean(this, product.getId());
		} catch (Exception e) {
		}
		if(sw!=null){
			sw.setType("1");
			sw.UpdataDownType(this);
		}else{
			sw = new DownListBean();
			sw.setCode(product.getCode());
			sw.setGroupId(Integer.valueOf(product.getId()));
			sw.setImgUrl(product.getImageUrl());
			sw.setLength("0");
			sw.setName(product.getCategory()+"-"+product.getName()+"-"+product.getFileName());
			sw.setPercent("0");
			sw.setIsShowBotton(0);
			sw.setType("1");
			sw.setOwner_id(username);
			DbUtils dbUtils = DBLIB.DB(this);
			if(dbUtils!=null)
			try {
				dbUtils.a(DownListBean.class);
				dbUtils.b(sw);
			} catch (Exception e) {
			}
		}
	}
	
	private void setupTitleBar(){
		// Mode 1 keeps the right title button visible. The search button is reused as the share
		// button handled by onSearch, so it ends up visible with the share icon.
		mode = getIntent().getIntExtra(Constants.EXTRA_MODE, 0);
		TextView titleView = (TextView)findViewById(R.id.title);
		Button backButton = (Button)findViewById(R.id.back_button);
		Button rightButton = (Button)findViewById(R.id.submit_button);
		Button searchButton = (Button)findViewById(R.id.search_button);
		searchButton.setVisibility(View.GONE);
		titleView.setText(getString(R.string.details_title));
		if(mode != 1){
			rightButton.setVisibility(View.GONE);
		}
		searchButton.setBackgroundResource(R.drawable.share);
		searchButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * product must already be read by loadDetail. Every request except GROUP_ADD parses the
	 * product id to an integer; GROUP_ADD passes the raw string.
	 */
	public void handleAction(String mode){
		ApiClient client = new ApiClient(ShopDetailActivity.this);
		if(mode.equals(ApiUrls.PRODUCT_DETAIL)){
			client.getProductDetail(Integer.valueOf(product.getId()));
		}else if(mode.equals(ApiUrls.CART_ADD)){
			client.addToCart(Integer.valueOf(product.getId()));
		}else if(mode.equals(ApiUrls.PRODUCT_STATE)){
			client.getProductState(Integer.valueOf(product.getId()));
		}else if(mode.equals(ApiUrls.GROUP_ADD)){
			client.addToGroup(product.getId());
		}
		client.execute(new DetailLoadCallback(ShopDetailActivity.this));
	}
	
	public void initViews(){
		leftButton = (Button)findViewById(R.id.left_button);
		rightButton = (Button)findViewById(R.id.right_button);
		priceView = (TextView)findViewById(R.id.total_price);
		bottomBar = (LinearLayout)findViewById(R.id.detail_bottom_bar);
		bottomBar.setOnClickListener(new BackClickListener(this));
	}
	
	//load detail page when opened
	  public void loadDetail(){
		  // This language, taken from resources, only fills the URL's lang parameter. The price
		  // currency below follows the stored preference instead, so the two can differ.
		  if(getString(R.string.lang_type).equals(Constants.LANG_CN)){
				language = "cn";
			}else{
				language = "en";
			}
		  product = (ProductInfo)getIntent().getSerializableExtra(Constants.EXTRA_DATA);
		  String lang = PrefUtils.getValue(Constants.PREF_LANGUAGE,ShopDetailActivity.this);
			String priceView_str = "";
			if(lang.equals(Constants.LANGUAGE_CN)){
				product.getName();
				priceView_str = "￥"+product.getCnyPrice();
			}else{
				product.getName();
				priceView_str = "$"+product.getUsdPrice();
			}
			this.priceView.setText(priceView_str);
			// The product state is requested before the web page is loaded.
			handleAction(ApiUrls.PRODUCT_STATE);
			String person = PrefUtils.getValue(Constants.PREF_USER_INFO, ShopDetailActivity.this);
			ApiResult apiResult = null;
			try {
				// If the stored user info cannot be parsed, the rest of this block is skipped and
				// the WebView is never found or loaded.
				apiResult = JsonParser.parseUser(person);
				webView = (WebView) findViewById(R.id.view_webview);
				
				ChromeClientCallback chrome = new ChromeClientCallback(this);
				webView.setWebChromeClient(chrome);
				// shareID 0 marks the in-app view. The service address is URL-encoded so it can be
				// passed as a single query value.
				String url = product.getPageUrl()+"?"+"&Id="+product.getId()+"&shareID="+0+"&userId="+apiResult.getUserId()+"&lang="+language+"&serviceAddress="+URLEncoder.encode(ApiUrls.SERVICE_ADDRESS);
				Log.d("url:", url);
				webView.loadUrl(url);
				webView.setWebViewClient(new WebViewClientCallback(this));
				webView.getSettings().setJavaScriptEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentactivity_shop);
		String person = PrefUtils.getValue(Constants.PREF_USER_INFO, ShopDetailActivity.this);
		ApiResult apiResult = JsonParser.parseUser(person);
		userCode = apiResult.getUserCode();
		setupTitleBar();
		initViews();
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the cache and destroys the WebView so its resources are released with the
		// activity.
		webView.clearCache(true);
		webView.destroy();
	}

	public void onSearch(View v){
		String person = PrefUtils.getValue(Constants.PREF_USER_INFO, ShopDetailActivity.this);
		ApiResult apiResult = null;
		try {
			apiResult = JsonParser.parseUser(person);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The shared link differs from the in-app one: shareID is 1 and the id parameter is
		// lowercase. shareTitle and shareContent are sent as they are, starting empty.
		String url = product.getPageUrl()+"?"+"&id="+product.getId()+"&shareID="+1+"&userId="+apiResult.getUserId()+"&lang="+language+"&serviceAddress="+URLEncoder.encode(ApiUrls.SERVICE_ADDRESS);
		ShareUtil.share(this,shareTitle, shareContent, url,product.getImageUrl());
	}
	
	public void onShoppingCar(View v){
		Intent intent = new Intent(getApplicationContext(),
				ShopCarActivity.class);
		startActivity(intent);
	}
	
	  public void onBack(View v){
		  finish();
	  }

	  public void onAddCar(View v){
		  // State 0 adds the product to the cart; state 2 opens ShopDownActivity for it. Any other
		  // state does nothing.
		  switch(state){
		  case 0:
				handleAction(ApiUrls.CART_ADD);
				break;
		  case 2:
					try{
						Intent intent = new Intent(this,ShopDownActivity.class);
						intent.putExtra(Constants.EXTRA_DATA, product);
						this.startActivity(intent);
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
		  }
	  }
	  
	  public void onAddGroup(View v){
		  // State 0 adds to a group and state 3 adds to the cart. State 2 first writes the
		  // download record that ShopDownActivity_c lists; if that write throws, the screen is not
		  // opened.
		  switch(state){
		  case 0:
				handleAction(ApiUrls.GROUP_ADD);
				break;
		  case 2:
				try{
					saveDownloadRecord(userCode);
					Intent intent = new Intent(this,ShopDownActivity_c.class);
					intent.putExtra(Constants.EXTRA_DATA, product);
					this.startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
		  case 3:
			  handleAction(ApiUrls.CART_ADD);
			  break;
		  }
	  }
	  
}
