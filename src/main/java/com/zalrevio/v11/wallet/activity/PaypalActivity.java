/*
 * Hosts a PayPal checkout page in a WebView and turns its final redirect into an activity result.
 * The caller passes the page address in the "URL" extra. The chrome client hides the progress bar
 * once the page title reads "PayPal". myWebViewClient watches each navigation for a "finish=0" or
 * "finish=-1" marker. Success returns result code 1 with winxinCallBack set to 0, which is what
 * the recharge screen checks. Failure just finishes and leaves the default cancelled result.
 */
package com.zalrevio.v11.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;

public class PaypalActivity extends BastActivity{
	private Context context;
	private WebView web_wv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.activity_paypal);
		
		web_wv = (WebView)findViewById(R.id.web_wv);
		
		 WebChromeClient wvcc = new WebChromeClient() {
	            @Override
	            public void onReceivedTitle(WebView view, String title) {
	                super.onReceivedTitle(view, title);
	                // Only an exact match hides the spinner; any other title leaves it visible.
	                if(title.equals("PayPal")){
	                	findViewById(R.id.progressBar1).setVisibility(View.GONE);
	                }
	            }
	            
	            @Override
	            public void onReceivedIcon(WebView view, Bitmap icon) {
	                super.onReceivedIcon(view, icon);
	            }
	        };
	     web_wv.setWebChromeClient(wvcc);
		 
	        web_wv.loadUrl(getIntent().getStringExtra("URL"));
	        web_wv.getSettings().setSupportZoom(true);
	        web_wv.getSettings().setBuiltInZoomControls(true);
	        
	        web_wv.setWebViewClient(new myWebViewClient());
	     
	     WebSettings webSettings = web_wv.getSettings();
		    webSettings.setJavaScriptEnabled(true);
		    webSettings.setDisplayZoomControls(false);//隐藏缩放按钮
		    webSettings.setDomStorageEnabled(true);//启用DOM存储
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also removes the disk cache files, so checkout pages are not kept after the
		// screen closes.
		web_wv.clearCache(true);
	}
	
	class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the marker URL itself; every other URL
			// returns false and loads normally.
			if(url.indexOf("finish=0")!=-1){
				Toast.makeText(context, "支付成功", Toast.LENGTH_LONG).show();
				
				Intent in = new Intent();
				in.setClass(context, WalletRechargeActivity.class);
				in.putExtra("winxinCallBack",0);
				setResult(1,in);
				
				finish();
				return true;
			} else if(url.indexOf("finish=-1")!=-1){
				Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
				finish();
				return true;
			}
			return false;
		}
	}
	
	
}
