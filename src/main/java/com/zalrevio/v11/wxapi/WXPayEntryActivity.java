/*
 * Receives WeChat payment results: onCreate creates the IWXAPI, registers the app id and passes
 * the launching intent to handleIntent, which calls back onReq or onResp. A successful result
 * resets WalletRechargeActivity.weixin_pay_type to 0 before the success toast, and every handled
 * result then finishes the activity.
 */
package com.zalrevio.v11.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.wallet.activity.WalletRechargeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String code = "";

	private String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	private IWXAPI api;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView( Skin.CL( this , R.layout.activity_wx_entry ) );
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID,false);
		api.registerApp(WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this.getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
		WXPayEntryActivity.this.finish();
	}

	public void OnClick(View view) {
		WXPayEntryActivity.this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only 0, -1 and -2 are handled. Any other code falls through every case, leaving the
		// activity open with no toast and weixin_pay_type unchanged.
		switch (resp.errCode) {
		case 0:
			// Set before finish, so the static value is already in place when this activity
			// closes.
			WalletRechargeActivity.weixin_pay_type=0; 
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			WXPayEntryActivity.this.finish();
			break;
		case -1:
			Toast.makeText(this, "操作失败:" + resp.errStr, Toast.LENGTH_SHORT).show();
			WXPayEntryActivity.this.finish();
			break;
		case -2:
			Toast.makeText(this, "用户取消 ", Toast.LENGTH_SHORT).show();
			WXPayEntryActivity.this.finish();
			break;
		}
	}

	/**
	 * Percent-encodes str as UTF-8 and returns the input unchanged if encoding throws, including
	 * for a null input.
	 */
	private String urlEnodeUTF8(String str) {
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


}
