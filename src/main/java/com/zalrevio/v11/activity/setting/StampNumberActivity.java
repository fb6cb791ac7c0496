package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalrevio.v11.R;
import com.zalrevio.v11.api.ApiUrls;
import com.zalrevio.v11.api.JsonParser;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.model.ApiResult;
import com.zalrevio.v11.util.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StampNumberActivity extends Activity {
	Button serverButton;
	Button resultButton;
	public String[] serverUrls = {
			"http://www.vendor.example:8088",
			"http://alt.vendor.example",
			"http://alt.vendor.example:8089"
	};

	public String[] serverCodes = {
			"1",
			"33",
			"45"
	};

	public int serverIndex = 0; 
	public int selectedIndex = 0;

	public void uploadUserId(String uid) throws JSONException {
		JSONObject firstResult = new JSONObject();
		firstResult.put("userId", uid);
		firstResult.put("uid", "-1");
		firstResult.put("secKey", "0");
		firstResult.put("tokenId", "0");

		PrefUtils.put(Constants.userInfoKey, firstResult.toString(), this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_stamps);
		serverButton = (Button)findViewById(R.id.uid);
		resultButton = (Button) findViewById(R.id.selectid);

		serverButton.setText(ApiUrls.baseUrl);

		try {
			ApiResult result = JsonParser.parseResult(PrefUtils.getString(Constants.userInfoKey, this));
			resultButton.setText(result.getCode());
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
