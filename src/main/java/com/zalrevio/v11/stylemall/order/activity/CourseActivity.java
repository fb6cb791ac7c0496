/*
 * Shows a help page in a WebView with JavaScript on, taking the page address from the
 * Constants.URL intent extra.
 */
package com.zalrevio.v11.stylemall.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;

public class CourseActivity extends BastActivity {
	public WebView help_wv;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_course);
		help_wv = (WebView) findViewById(R.id.help_wv);
		String url = getIntent().getStringExtra(Constants.URL);
		localHtml(url);

	}

	private void localHtml(String url) {
		help_wv.getSettings().setJavaScriptEnabled(true);
		
		// A missing extra and the literal text "null" both fall back to the bundled nohelp.html
		// asset.
		if (url == null || url.equals("null")) {
			help_wv.loadUrl("file:///android_asset/nohelp.html");
		} else {

			// Any other address gets a lang query parameter whose value is read from the LANGUAGE
			// preference through SPfactory.
			url = url + "?lang="
					+ SPfactory.getString("LANGUAGE", context);
			help_wv.loadUrl(url);
		}

	}

	public void onBack(View v) {
		finish();
	}

}
