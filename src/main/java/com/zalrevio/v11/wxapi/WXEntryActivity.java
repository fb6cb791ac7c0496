/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI for the app id and hands it
 * the launching intent, and the SDK then calls onReq or onResp on this activity. Each handled
 * outcome shows a toast and finishes the activity at once. A successful login response also leaves
 * its authorization code in a static field, so other code can read it after the activity is gone.
 */
package com.zalrevio.v11.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Holds the code from the last successful SendAuth response. It is static so it survives this
	 * activity finishing, and failed or cancelled responses leave its previous value in place.
	 */
	public static String code = "";

	private String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
	private IWXAPI api;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView( Skin.CL( this , R.layout.activity_wx_entry ) );
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		// handleIntent parses the intent WeChat launched this activity with and dispatches to
		// onReq or onResp, so it must run after api is created.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this.getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();
		WXEntryActivity.this.finish();
	}

	/**
	 * Has the public void (View) shape that an android:onClick attribute needs; it only closes the
	 * screen.
	 */
	public void OnClick(View view) {
		WXEntryActivity.this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {

		// Error code 0 is success, -1 a general failure whose errStr is shown, and -2 a user
		// cancel. Any other code matches no case, so no toast appears and the activity stays open.
		switch (resp.errCode) {
		case 0:
			// On success the response type picks the path: login responses go to login, share
			// responses close silently, and any other type is reported as a payment success.
			if (resp instanceof SendAuth.Resp) {
				login(resp);
			} else if (resp instanceof SendMessageToWX.Resp) {
				finish();
			} else {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				WXEntryActivity.this.finish();

			}

			break;
		case -1:
			Toast.makeText(this, "操作失败:" + resp.errStr, Toast.LENGTH_SHORT).show();
			WXEntryActivity.this.finish();
			break;
		case -2:
			Toast.makeText(this, "用户取消 ", Toast.LENGTH_SHORT).show();
			WXEntryActivity.this.finish();
			break;
		}
	}


	/**
	 * From onResp this is reached only with errCode 0, so the first branch runs there, and the
	 * cast holds because onResp has already checked the type; -4 is the SDK's auth-denied code.
	 */
	public void login(BaseResp resp) {
		int errCode = resp.errCode;
		switch (errCode) {
		case 0:
			Toast.makeText(this, "发送成功!", Toast.LENGTH_LONG).show();
			code = ((SendAuth.Resp) resp).code;
			finish();
			break;
		case -2:
			Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
			finish();
			break;
		case -4:
			Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
			finish();
			break;
		}

	}



	/**
	 * Percent-encodes str as UTF-8, so "a b&c" becomes "a+b%26c". Any exception, including one
	 * from a null input, is caught and the input is returned unchanged.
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
