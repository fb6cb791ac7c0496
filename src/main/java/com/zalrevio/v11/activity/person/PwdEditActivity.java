/*
 * Changes the user's password. submitPassword checks the new-password fields on the device, then
 * changePassword sends the old and new password to the server, and ChangePwdCallback handles the
 * reply. Both dialog messages come from string resources with "!" appended.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalrevio.v11.R;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.util.DialogUtil;

public class PwdEditActivity extends Activity implements View.OnClickListener {
	private Button backButton;							//返回按钮
	private Button submitButton;						//变更按钮
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	
	
	private void initViews(){
		backButton = (Button) findViewById(R.id.back_button);
		submitButton = (Button) findViewById(R.id.next_button);
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_edit);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_edit);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	public void submitPassword(){
		String pwd = newPwdEdit.getText().toString();
		String pwd2 = confirmPwdEdit.getText().toString();
		String oldPwd = oldPwdEdit.getText().toString();
		
		// Only an empty new password is stopped here. For example, a blank old
		// password with matching new ones still reaches changePassword.
		if(pwd.equals("")){
			DialogUtil.showMessage(this, new StringBuilder(this.getString(R.string.empty_pwd)).append("!")
					.toString());
		}else if(pwd.equals(pwd2)){
			changePassword(oldPwd,pwd);
		}else{
			DialogUtil.showMessage(this, new StringBuilder(this.getString(R.string.pwd_not_consistent)).append("!")
					.toString());
		}
	}
	
	public void changePassword(String oldPwd, String pwd){
		ApiClient api = new ApiClient(this);
		api.changePassword(oldPwd,pwd);
		api.setCallback(new ChangePwdCallback(this));
	}
	
	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.back_button:
			this.finish();
			break;
		case R.id.next_button:
			submitPassword();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_edit_activity);
		initViews();
	}
	
}
