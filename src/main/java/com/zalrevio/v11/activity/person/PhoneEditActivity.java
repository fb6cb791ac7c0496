/*
 * Collects a new phone number and country code, then passes both to PhoneCodeActivity and closes.
 * The country is picked in SortListActivity, started with request code 0, and its reply is parsed
 * in onActivityResult.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.activity.login.SortListActivity;
import com.zalrevio.v11.constant.Constants;

public class PhoneEditActivity extends Activity implements View.OnClickListener {
	private Button backButton;							//返回按钮
	private Button nextButton;						//变更按钮
	private EditText phoneEdit;						//电话号码输入框
	private TextView countryText;					//国家地区
	
	private int countryCode;
	
	public void initViews(){
		backButton = (Button) findViewById(R.id.back_button);
		nextButton = (Button) findViewById(R.id.next_button);
		countryText = (TextView) findViewById(R.id.country_text);
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		// countryCode starts at 86 and changes only when a picked country is parsed successfully.
		countryCode = 86;
		countryText.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		super.onActivityResult(req, res, data);
		// Only request 0 with result 1 is handled. The "nation" extra is split on underscores. For
		// example, "a_Name_44_b" shows "Name", a tab and "+44", and sets countryCode to 44. Any
		// other number of parts shows the raw string and keeps the previous code.
		if (req == 0) {
			if (res == 1) {
				String nation = data.getStringExtra("nation");
				String[] arg = nation.split("_");
	             if(arg.length==4)	{
	                 countryText.setText(arg[1]+"\t+"+arg[2]);
	                 // A non-numeric third part makes parseInt throw NumberFormatException.
	                 countryCode = Integer.parseInt(arg[2]);
	             }else {
	                 countryText.setText(nation);
	             }
				
			}
		}
	}
	
	@Override
	public void onClick(View v){
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		case R.id.next_button:
			// Only an exactly empty field is refused, so a value of spaces is passed on as the
			// phone number.
			if(!phoneEdit.getText().toString().equals("")){
				intent.setClass(this, PhoneCodeActivity.class);
				intent.putExtra(Constants.EXTRA_COUNTRY_CODE, countryCode);
				intent.putExtra(Constants.EXTRA_PHONE, phoneEdit.getText().toString());
				startActivity(intent);
				this.finish();
			}else{
				Toast.makeText(this, this.getString(R.string.input_phone), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.country_text:
			intent.setClass(this, SortListActivity.class);
			startActivityForResult(intent, 0);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_edit_activity);		
		initViews();
	}
	
}
