/*
 * Lets the user pick a recharge amount and a payment channel, then runs the payment. The amount
 * grid is filled from walAccount_findExchange. Pressing done saves the channel and calls
 * walAccount_applyDeposit. Its order id feeds pay_sign, and that reply goes to Alipay, WeChat or
 * the PayPal WebView screen depending on pay_Sele. Each request is started from the previous
 * response. Success is detected through PaypalActivity's result or the static weixin_pay_type read
 * in onResume, and PaySuccess then returns the order id to the wallet home screen.
 */
package com.zalrevio.v11.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.WalExchangeVO;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.GridView_c;
import com.zalrevio.v11.view.TipsDialog;
import com.zalrevio.v11.wallet.adapter.WalletRechargePriceAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WalletRechargeActivity extends BastActivity implements View.OnClickListener{

	private Context context;
	
	private List<WalExchangeVO> list;
	
	private WalletRechargePriceAdapter adapter;
	
	private int money_Sele;//金额 选择
	/**
	 * 0 routes to Alipay, 1 to WeChat and 2 to PayPal, both for the option highlighted and for the
	 * pay_sign channel code sent below.
	 */
	private int pay_Sele;//付款方式 选择
	private HttpGet get;
	
	private GridView_c money_type_gv;
	/**
	 * Set from the applyDeposit reply and handed back by PaySuccess as the "orderId" extra.
	 */
	private int orderId;
	TipsDialog dialog;
	
	/**
	 * Public and static, so it can be set from outside this instance; initView resets it to -1 so
	 * that a value left from an earlier payment does not trigger PaySuccess.
	 */
	public static int weixin_pay_type;//微信支付返回结果，0 为成功
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_wallet_recharge);
		setUIMode(UIMode.IMMERSIVE);
		
		this.initView();
		this.initHttp();
		get.walAccount_findExchange();
	}
	@Override
	protected void onResume() {//支付微信 返回
		super.onResume();
		// onResume also runs right after onCreate, but weixin_pay_type is -1 then, so this only
		// fires after a WeChat attempt has set it to 0.
		if(pay_Sele==1 && weixin_pay_type==0){
			PaySuccess();
		}
	}
	public void initView(){
		weixin_pay_type = -1;//设置为默认值 -1
		orderId = 0;
		((TextView)findViewById(R.id.money_con_tv)).setText(getIntent().getStringExtra("Balance"));
		money_type_gv = (GridView_c)findViewById(R.id.money_type_gv);
		money_type_gv.setSelector(new ColorDrawable(0x00000000));
		list = new ArrayList<WalExchangeVO>();
		adapter = new WalletRechargePriceAdapter(context, list);
		money_type_gv.setAdapter(adapter);
		money_type_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				money_Sele = position;
				adapter.setSele(money_Sele,pay_Sele);
			}
		});
		
		pay_Sele = SPfactory.getInt("pay_Sele", context,-1);
		// With no saved choice, language "cn" defaults to 0 and every other language to 2; for
		// example, "en" gives 2 and highlights the PayPal option.
		if(pay_Sele==-1){
			if(SPfactory.getString("LANGUAGE", context).equals("cn")){
				pay_Sele = 0;
			}else{
				pay_Sele = 2;
			}
		}
		if(pay_Sele==1){
			ChangeSelePay(R.id.weixin_sele_iv);
		}else if(pay_Sele==2){
			ChangeSelePay(R.id.paypal_sele_iv);
		}else if(pay_Sele==0){
			ChangeSelePay(R.id.zhifubao_sele_tv);
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_ib){
			finish();
		}
		if(v.getId()==R.id.weixin_sele_iv){
			ChangeSelePay(v.getId());
			pay_Sele = 1;
			adapter.setSele(money_Sele,1);
		}
		if(v.getId()==R.id.zhifubao_sele_tv){
			ChangeSelePay(v.getId());
			pay_Sele = 0;
			adapter.setSele(money_Sele,0);
		}
		
		if(v.getId()==R.id.paypal_sele_iv){
			ChangeSelePay(v.getId());
			pay_Sele = 2;
			adapter.setSele(money_Sele,2);
		}
		if(v.getId()==R.id.done_b){
			dialog = HttpGet.HttpDialog(context);
			SPfactory.set("pay_Sele", pay_Sele, context);
			
			String bb = pay_Sele==2?"$":"￥";
			get.walAccount_applyDeposit(list.get(money_Sele).getId(), bb);
		}
	}
	private void ChangeSelePay(int id){
		// Clears all three options first so that exactly one shows the on state.
		findViewById(R.id.zhifubao_sele_tv).setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_off));
		findViewById(R.id.weixin_sele_iv).setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_off));
		findViewById(R.id.paypal_sele_iv).setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_off));
		findViewById(id).setBackgroundResource(Skin.C(context, R.mipmap.pay_sele_on));
	}
	private void initHttp(){
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				if(url.equals(new HttpConstants().walAccount_findExchange)){
					try {
						list.clear();
						list.addAll(HttpJSON.walAccount_findExchange(data));
						adapter.setSele(money_Sele,pay_Sele);
					} catch (Exception e) {}
				}
				if(url.equals(new HttpConstants().walAccount_applyDeposit)){
					try {
						orderId = HttpJSON.walAccount_applyDeposit(data);
						// Channel codes sent to pay_sign are "1" for Alipay, "2" for WeChat and
						// "4" for PayPal.
						if(pay_Sele==0){
							get.pay_sign(orderId, "1");
						}else if(pay_Sele==1){
							get.pay_sign(orderId, "2");
						}else if(pay_Sele==2){
							get.pay_sign(orderId, "4");
						}
					} catch (Exception e) {}
				}
				if(url.equals(new HttpConstants().pay_sign)){
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					if(pay_Sele==0){
						// Alipay gets the signed order string from the reply's "sign" field, while
						// PayPal uses the reply's "url" field.
						String orderInfo = JSON.parseObject(data).getString("sign");
						zhifubao(orderInfo);
					}else if(pay_Sele==1){
						weixin(data);
					}else if(pay_Sele==2){
						String paypal = JSON.parseObject(data).getString("url");
						paypal(paypal);
					}
				}
			}
			
			@Override
			public void onError(String url, String errMsg, String errCode) {
				Toast.makeText(context, errMsg+":"+errCode, Toast.LENGTH_LONG).show();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 with winxinCallBack 0 comes only from PaypalActivity's success path; a
		// failed or cancelled checkout returns a different code and leaves this screen open.
		if(resultCode==1){//winxinCallBack
			int res = data.getIntExtra("winxinCallBack", 1);
			if(res==0){//成功
				PaySuccess();
			}
		}
	}
	
	private void PaySuccess(){
		Intent in = new Intent();
		in.setClass(context, WalletHomeActivity.class);
		in.putExtra("orderId",orderId );
		// Result code 1 is what WalletHomeActivity checks before it stores the order id and
		// refreshes.
		setResult(1, in);
		finish();
	}
	
	private void paypal(String url){
		Intent in = new Intent();
		in.setClass(context, PaypalActivity.class);
		in.putExtra("URL",url);
		startActivityForResult(in, 1);
	}
	
	private void weixin(final String result){
		JSONObject orderInfo = JSON.parseObject(result);
		
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, orderInfo.getString("appid"));
		PayReq request = new PayReq();
		
		request.appId = orderInfo.getString("appid");
		request.partnerId = orderInfo.getString("sellerId");
		request.prepayId= orderInfo.getString("prePayId");
		// The package value is fixed; every other field is copied from the pay_sign reply, so that
		// reply must supply appid, sellerId, prePayId, nonceStr, timestamp and sign.
		request.packageValue = "Sign=WXPay";
		request.nonceStr= orderInfo.getString("nonceStr");
		request.timeStamp= orderInfo.getString("timestamp");
		request.sign= orderInfo.getString("sign");
		request.extData	= "app data";
		msgApi.sendReq(request);
	}
	
	
	private int SDK_PAY_FLAG = 1;
	/**
	 * Created with the activity on the main thread, so messages posted from the payment thread are
	 * handled on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
	};
	
	public void zhifubao(final String orderInfo){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask((Activity)context);
				// payV2 blocks until the Alipay flow ends and returns its result map, which is
				// posted to mHandler with what = SDK_PAY_FLAG.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
