/*
 * Shows the current server base URL and the stored user id on two buttons and wires their click
 * listeners, which receive this activity. The user info is JSON read through SPfactory under
 * Constants.userInfoKey, the same key that uploadUserId writes.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalrevio.v11.R;
import com.alibaba.fastjson.JSON;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpConstants;

import org.json.JSONException;
import org.json.JSONObject;

import t.lib.user_date;

public class StampNumberActivity extends Activity {
	Button serverButton;
	Button resultButton;
	public String[] serverUrls = {
			"http://www.vendor.example:8088",
			"http://alt.vendor.example",
			"http://alt.vendor.example:8089"
	};

	/**
	 * Both arrays hold three entries in the same order, so one index selects a URL together with
	 * its code.
	 */
	public String[] serverCodes = {
			"1",
			"33",
			"45"
	};

	public int serverIndex = 0; 
	public int selectedIndex = 0;

	public void uploadUserId(String uid) throws JSONException {
		// Only writes locally: the JSON holds the given userId and placeholder uid, secKey and
		// tokenId values, replacing any stored user info.
		JSONObject firstResult = new JSONObject();
		firstResult.put("userId", uid);
		firstResult.put("uid", "-1");
		firstResult.put("secKey", "0");
		firstResult.put("tokenId", "0");

		SPfactory.set(Constants.userInfoKey, firstResult.toString(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_stamps);
		serverButton = (Button)findViewById(R.id.uid);
		resultButton = (Button) findViewById(R.id.selectid);

		serverButton.setText(HttpConstants.HeaderUrl);

		try {
			// Missing or malformed stored info is printed and leaves the button with its layout
			// text.
			user_date result = JSON.parseObject(SPfactory.getString(Constants.userInfoKey, this), user_date.class);
			resultButton.setText(result.getUserId());
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		resultButton.setOnClickListener(new ServerSwitchListener(this));
		serverButton.setOnClickListener(new UploadClickListener(this));
	}

	public void onFinish(View view) {
		finish();
	}
}
