/*
 * Lets a user set a new password after phone verification. The phone number, country code and auth
 * code arrive as intent extras, and the user types a password. A length check gates a
 * user_forgetPassword request through HttpGet. Its result comes back on the HTTPInterface
 * registered in http(), which closes the progress dialog and either finishes with result 1 or
 * shows the server error. A text watcher keeps the clear icon, the show-password icon and the done
 * button in step with whether the field is empty.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.view.TipsDialog;

public class LoginForSaveSetMobilePwdActivity extends BastActivity implements View.OnClickListener{
	private Context context;
	private EditText input_pwd_et;
	private ImageView  pwd_look_tv,num_clear_tv;
	private Button done_b;
	private TextView tips_tv;
	TipsDialog dialog;
	HttpGet get;
	HTTPInterface hif;
	/**
	 * Filled from the intent in initView and sent with the reset request.
	 */
	private String CODE,MOBILE,AUTHCODE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_login_for_save_set_mobile_pwd2);
		setUIMode(UIMode.IMMERSIVE);
		// initView must run before initEdit, because the text watcher enables done_b; http() must
		// run before any click, since onClick calls get.
		initView();
		initEdit();
		http();
	}

	private void initView() {
		tips_tv =(TextView)findViewById( R.id.tips_tv );
		done_b=(Button)findViewById( R.id.done_b );
		// Stays disabled until the text watcher sees a non-empty password.
		done_b.setEnabled(false);
		
		MOBILE= getIntent().getStringExtra(Constants.PHONE);
		CODE= getIntent().getStringExtra(Constants.CODE);
		AUTHCODE= getIntent().getStringExtra(Constants.AcountCODE);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_iv){
			finish();
		}
		
		if(v.getId()==R.id.done_b){
			String pwd=input_pwd_et.getText().toString();
			//验证密码长度
			if(pwd.length()>=8&&pwd.length()<=16){
				// The progress dialog is kept in the field so both callbacks can dismiss it.
				dialog=HttpGet.HttpDialog(context);
				get.user_forgetPassword("", MOBILE, AUTHCODE, pwd, Constants.PHONE_SELE, CODE+"");
			}else{
				tips_tv.setTextColor(Color.RED);
				tips_tv.setText(Language.Text("请输入8-16位数字加字母的密码", context));
				HttpGet.HttpError(context, Language.Text("请输入8-16位数字加字母的密码", context));
			}
		}
		
		if(v.getId()==R.id.num_clear_tv){
			input_pwd_et.setText("");
		}
	}
	
	public void http(){
		get=new HttpGet(context);

		hif = new HTTPInterface()
		{
			@Override
			public void onSuccess_(String data, String url) {
				if(dialog!=null){dialog.dismiss();}
				// Only the reset endpoint leads to the toast and result 1; any other URL just
				// closes the dialog.
				if(url.equals(new HttpConstants().user_forgetPassword)){
					Toast.makeText(context, Language.Text("修改成功", context), Toast.LENGTH_SHORT).show();
					setResult(1);
					finish();
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				// Errors show in red in the tips line and also go to HttpError.
				if(dialog!=null){dialog.dismiss();}
				tips_tv.setTextColor(Color.RED);
				tips_tv.setText(errMsg);
				HttpGet.HttpError(context, errMsg);
			}
		};
		get.setInterface(hif);
	}
	
	
	private void initEdit() {
		input_pwd_et=(EditText)findViewById(R.id.input_pwd_et);
		num_clear_tv=(ImageView)findViewById(R.id.num_clear_tv);
		num_clear_tv.setVisibility(View.GONE);
		pwd_look_tv=(ImageView)findViewById(R.id.pwd_look_tv);
		pwd_look_tv.setVisibility(View.GONE);
		input_pwd_et.addTextChangedListener(new TextWatcher() {
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		       
		    }
		      
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		       
		    }

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides both icons and disables done; any character shows them and
				// enables it.
				if(s.toString().equals("")){
					num_clear_tv.setVisibility(View.GONE);
					pwd_look_tv.setVisibility(View.GONE);
					done_b.setEnabled(false);
				}else{
					num_clear_tv.setVisibility(View.VISIBLE);
					pwd_look_tv.setVisibility(View.VISIBLE);
					done_b.setEnabled(true);
				}
			}
		});
		pwd_look_tv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Holding the eye icon shows the password as plain text; lifting the finger masks
				// it again.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					input_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

					break;
				case MotionEvent.ACTION_UP:
					input_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					break;

				default:
					break;
				}

				// Returning true claims the gesture, so the ACTION_UP that re-masks the field is
				// delivered to this listener.
				return true;
			}
		});
	}

}
