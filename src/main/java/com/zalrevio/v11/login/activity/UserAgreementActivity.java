package com.zalrevio.v11.login.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;

/**
 * The agreement page of registration: the server's policy (user_findPolicy) whose mark is the
 * extra "privacy" is shown in a WebView.
 */
public class UserAgreementActivity extends BastActivity {
	private WebView web_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_user_agreement);
		setUIMode(UIMode.IMMERSIVE);
		web_wv = (WebView) findViewById(R.id.web_wv);
		web_wv.setWebViewClient(new WebViewClient());
		final String mark = getIntent().getStringExtra("privacy");
		HttpGet get = new HttpGet(this);
		get.user_findPolicy();
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				if (url.equals(new HttpConstants().user_findPolicy)) {
					for (UpdateInfo info : HttpJSON.user_findPolicy(data)) {
						if (info.getMark().equals(mark)) {
							web_wv.loadUrl(info.getUrl());
						}
					}
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				HttpGet.HttpError(UserAgreementActivity.this, errMsg);
			}
		});
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back_iv) {
			finish();
		}
	}
}
