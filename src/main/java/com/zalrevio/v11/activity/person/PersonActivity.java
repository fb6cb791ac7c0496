/*
 * Shows the signed-in user's profile and sends each menu row to its own screen. onCreate wires the
 * views and the image loader, then requests user info, which is handled by UserLoadCallback. Each
 * onResume redraws the name and avatar from the user JSON stored in preferences. That happens only
 * when the parsed user id equals the id in the stored login data. onLogout sends a logout request
 * that LogoutCallback handles.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.setting.LanguageSettingActivity;
import com.zalrevio.v11.activity.shopping.ShopDownActivity_c;
import com.zalrevio.v11.bean.UserBean;
import com.zalrevio.v11.constant.Constants;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.JsonParser;
import com.zalrevio.v11.util.ImageLoadCallback;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;

import org.json.JSONException;

/**
 * A single click listener serves every row, and onClick tells them apart by view id.
 */
public class PersonActivity extends Activity implements View.OnClickListener{
	private Button backButton;							//返回按钮
	private LinearLayout editLayout;				//个人信息编辑
	private LinearLayout orderLayout;				//我的订单
	private LinearLayout shopLayout;				//我的商品
	private LinearLayout pwdLayout;					//密码设置
	private LinearLayout moneyLayout;				//货币种类
	private LinearLayout languageLayout;			//首选语言
	private LinearLayout collectionLayout;			//我的收藏
	
	private ImageView avatarView;						//个人头像
	private TextView nameView;
	
	ProgressBar progressBar;
	private BitmapUtils imageLoader;
	
	UserBean user = null;
	
	public void initViews(){
		backButton = (Button) findViewById(R.id.back_button);
		editLayout = (LinearLayout) findViewById(R.id.user_edit_layout);
		orderLayout = (LinearLayout) findViewById(R.id.order_layout);
		shopLayout = (LinearLayout) findViewById(R.id.shop_layout);
		pwdLayout = (LinearLayout) findViewById(R.id.pwd_layout);
		moneyLayout = (LinearLayout) findViewById(R.id.money_layout);
		collectionLayout = (LinearLayout) findViewById(R.id.collection_layout);
		languageLayout = (LinearLayout) findViewById(R.id.language_layout);
		
		avatarView = (ImageView) findViewById(R.id.avatar_view);
		nameView = (TextView) findViewById(R.id.name_view);
		
		progressBar = (ProgressBar) findViewById(R.id.send_progess);
		
		backButton.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);
		collectionLayout.setOnClickListener(this);
		
		// Images are cached in V11Nail/BitmapCache under the storage root. The loader must exist
		// before refreshUser runs, and onCreate ensures this by calling initViews before onResume.
		imageLoader = new BitmapUtils(this, new StringBuilder(String.valueOf(StoragePaths.getRootPath())).append("/V11Nail/BitmapCache").toString());
		imageLoader.b(3);
		imageLoader.a(5000);
		imageLoader.a(true);
		imageLoader.b(true);
	}
	
	/**
	 * The user field is overwritten even when parsing yields null; in that case the views keep
	 * their old content.
	 */
	public void refreshUser(String json){
		user = JsonParser.parseUser(json);
		if(user != null){
			// For example, a stored login id of "u1" and a parsed id of "u2" leave the name and
			// avatar unchanged.
			if(JsonParser.parseLogin(PrefUtils.getString(Constants.PREF_LOGIN, this)).getUserId().equals(user.getUserId())){
				nameView.setText(user.getName());
				imageLoader.display(avatarView, user.getAvatarUrl(), new ImageLoadCallback());
			}
		}
	}
	
	public void loadUser(){
		ApiClient api = new ApiClient(this);
		api.requestUserInfo();
		api.setCallback(new UserLoadCallback(this));
	}
	
	@Override
	public void onClick(View v){
		// A fresh Intent is built for each click. An id not listed below starts nothing.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		case R.id.user_edit_layout:
			intent.setClass(this, EditPersonActivity.class);
			this.startActivity(intent);
			break;
		case R.id.order_layout:
			intent.setClass(this, OrderDownActivity.class);
			this.startActivity(intent);
			break;
		case R.id.shop_layout:
			intent.setClass(this, ShopDownActivity_c.class);
			this.startActivity(intent);
			break;
		case R.id.pwd_layout:
			intent.setClass(this, PwdSettingActivity.class);
			this.startActivity(intent);
			break;
		case R.id.money_layout:
			intent.setClass(this, MoneyTypeActivity.class);
			this.startActivity(intent);
			break;
		case R.id.language_layout:
			intent.setClass(this, LanguageSettingActivity.class);
			this.startActivity(intent);
			break;
		case R.id.collection_layout:
			intent.setClass(this, CollectionActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity);
		initViews();
		loadUser();
	}
	
	public void onLogout(View v){
		ApiClient api = new ApiClient(this);
		api.requestLogout();
		api.setCallback(new LogoutCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (false) {
				throw (JSONException) null;
			}
			String json = PrefUtils.getString(Constants.PREF_USER_INFO,this);
			refreshUser(json);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}

	
}
