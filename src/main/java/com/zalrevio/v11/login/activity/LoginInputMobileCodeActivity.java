/*
 * Handles the step where a user enters the SMS code sent to their phone: the number and country
 * code come from the intent, a countdown keeps the resend button disabled, and the done button
 * sends user_verify. One HTTPInterface routes every response by URL. A resend restarts the
 * countdown and may offer registration when the server reports no account. A verify saves the new
 * login into the local database and, once the stored record matches, requests user_findDetail,
 * whose profile fields are merged into that record before the activity finishes with result 1.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.user_date;

public class LoginInputMobileCodeActivity extends BastActivity implements View.OnClickListener{
	private Context context;
	private TextView area_code_tv,tips_tv;
	private EditText input_mobile_et;
	private Button code_the_time_tv,done_b;
	private ImageView  num_clear_tv;
	HttpGet get;
	String soid;
	private DbUtils db;
	private user_date UserBean;
	private String MOBILE,CODE;
	/**
	 * Holds either the progress dialog or the register prompt; both callbacks dismiss whatever is
	 * stored here.
	 */
	TipsDialog dialog;
	private MyCount countT;
	int GET_CODE_TIME;// 发送验证码时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_login_input_mobile_code);
		setUIMode(UIMode.IMMERSIVE);
		db = DBLIB.DB(context);
		initView();
		http();
		
		//倒计时结束后才可重新发送验证码
		countT = new MyCount(GET_CODE_TIME * 1000, 1000);
		countT.start();
	}

	private void initView() {
		UserBean=new user_date();
		area_code_tv=(TextView)findViewById( R.id.area_code_tv );
		MOBILE= getIntent().getStringExtra(Constants.PHONE);
		CODE= getIntent().getStringExtra(Constants.CODE);
		area_code_tv.setText("+"+CODE+" "+MOBILE);
		
		soid = SPfactory.getString(Constants.soid, context);
		// Example: "x.y.z" leaves soid as "y"; "x.y" or a value without dots gives an empty soid.
		String[] soid_codes = soid.split("\\.");
		if (soid_codes.length == 3) {
			soid = soid_codes[1];
		} else {
			soid = "";
		}
		
		tips_tv=(TextView)findViewById( R.id.tips_tv );
		initEdit();
		// A stored 0 falls back to 60 seconds; any other stored value is used as the resend delay
		// in seconds.
		if (SPfactory.getInt("GET_CODE_TIME", context) == 0) {
			GET_CODE_TIME = 60;
		} else {
			GET_CODE_TIME = SPfactory.getInt("GET_CODE_TIME", context);
		}
		
		code_the_time_tv = (Button) findViewById(R.id.code_the_time_tv);
		code_the_time_tv.setText(Language.Text("重新发送验证码", context));
		MyLog.d("检查", "Code: "+CODE);
		
		done_b=(Button)findViewById( R.id.done_b );
		done_b.setEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (countT != null) {
			countT.cancel();
		}
	}
	
	private void http(){
		get=new HttpGet(context);

		get.setInterface(new HTTPInterface()
		{
			@Override
			public void onSuccess_(String data, String url) {
				if(dialog!=null){dialog.dismiss();}
				if(url.equals(new HttpConstants().sendAuthSMS)){
					// The old timer is cancelled first so only one countdown writes to the resend
					// button.
					if(countT!=null){
						countT.cancel();
					}
					countT = new MyCount(GET_CODE_TIME * 1000, 1000);
					countT.start();
					try {
						JSONObject jo=new JSONObject(data);
						String userExist=jo.getString("userExist");
						// A userExist of "0" opens the registration prompt; a missing field or bad
						// JSON is caught and ignored, leaving only the restarted countdown.
						if(userExist.equals("0")){
							gotoRegister();
						}
					} catch (Exception e) {
					}
				}
				if(url.equals(new HttpConstants().user_verify)){
					LoginBean bean =HttpJSON.user_verify(data);
					UserBean.setAccount(MOBILE);		
					// The token id is stored as the password as well as the token.
					UserBean.setPassword(bean.getTokenId());
					UserBean.setUid(bean.getUid());
					UserBean.setTokenId(bean.getTokenId());
					UserBean.setSecKey(bean.getSecKey());
					UserBean.setUserId(bean.getUserId());
					UserBean.setLogin_time(DataTimeFactory.ToUTClong());
					UserBean.setStatus(1);
					UserBean.setRole(1);
					UserBean.setAvailability_time(bean.getExpireTime()+"");
					UserLoginDate.UpdateUserStatus(db);               		 //更新用户登录状态
					UserLoginDate.setBrand(db, UserBean);		     //新用户登录的信息保存到本地
					
					Handler h = new Handler();
					// After 200 ms the saved record is read back; only when its user id matches
					// does the profile request go out, otherwise the activity ends at once with
					// result 1.
					h.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							user_date new_ub = UserLoginDate.getBrand(db);
							if (new_ub != null && new_ub.getUserId().equals(UserBean.getUserId())) {
								dialog=HttpGet.HttpDialog(context);
								get.user_findDetail();
							} else {
								setResult(1);
								finish();
							}
						}
					}, 200);
				}else
				if (url.equals(new HttpConstants().user_findDetail)) {
					// The profile fields are merged into the record read from the database, not
					// into the in-memory bean, and written back with UpdateUser.
					UserBean=UserLoginDate.getBrand(db);
					UserfindDetailBean bean = HttpJSON.user_findDetail(data);
					UserBean.setBirthday(bean.getBirthday());
					UserBean.setHead(bean.getHead());
					UserBean.setAreaId(bean.getAreaId());
					UserBean.setArea(bean.getArea());
					UserBean.setCreateTime(bean.getCreateTime());
					UserBean.setSex(bean.getSex());
					UserBean.setIntro(bean.getIntro());
					UserBean.setMobile(bean.getMobile());
					UserBean.setPerson_id(bean.getId());
					UserBean.setEmail(bean.getEmail());
					UserBean.setUsername(bean.getUsername());
					UserBean.setNickname(bean.getNickname());
					UserLoginDate.UpdateUser(db, UserBean);
					setResult(1);
					finish();
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				// Errors from any request show in red in the tips line, close the dialog and go to
				// HttpError; the countdown is left as it is.
				tips_tv.setTextColor(Color.RED);
				tips_tv.setText(errMsg);
				if(dialog!=null){dialog.dismiss();}
				HttpGet.HttpError(context, errMsg);
			}
		});
	}
	
	
	private void initEdit() {
		input_mobile_et=(EditText)findViewById(R.id.input_mobile_et);
		num_clear_tv=(ImageView)findViewById(R.id.num_clear_tv);
		num_clear_tv.setVisibility(View.GONE);
		input_mobile_et.addTextChangedListener(new TextWatcher() {
		 
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		       
		    }
		      
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		       
		    }

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().equals("")){
					num_clear_tv.setVisibility(View.GONE);
					done_b.setEnabled(false);
				}else{
					num_clear_tv.setVisibility(View.VISIBLE);
					done_b.setEnabled(true);
				}
			}
		});
		
	}
	/**
	 * Countdown for the resend button; as an inner class it uses the activity's button and
	 * context, so both must exist before it is constructed, and constructing it disables the
	 * button.
	 */
	class MyCount extends CountDownTimer {
		 public MyCount( long millisInFuture, long countDownInterval) {
		  super(millisInFuture, countDownInterval);
		  code_the_time_tv.setEnabled(false);
		  code_the_time_tv.setTextColor(context.getResources().getColor(
		    Skin.C(context, R.color.black)));

		 }

		 @Override
		 public void onFinish() {
		  // When time runs out the button is re-enabled and recoloured so a resend can be made.
		  code_the_time_tv.setText(Language.Text("重新发送验证码", context));
		  code_the_time_tv.setEnabled(true);
		  code_the_time_tv.setTextColor(context.getResources().getColor(
		    Skin.C(context,
		      R.color.red_dark)));
		 }

		 @Override
		 public void onTick(long millisUntilFinished) {
		  // The A% placeholder becomes whole seconds left, e.g. 59400 ms gives "59s".
		  code_the_time_tv.setText(Language.Text("重新发送验证码（A%）",context).replace("A%", millisUntilFinished / 1000 + "s"));
		 }
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.back_iv){
			finish();
		}
		if(v.getId()==R.id.done_b){
			String str=input_mobile_et.getText().toString();
			// At least two characters are needed: "5" shows the tip, "12" sends the request;
			// return skips the remaining id checks.
			if(str.length()>1){
				get.user_verify(1, CODE, MOBILE, str);
				return;
			}else{
				tips_tv.setTextColor(Color.RED);
				tips_tv.setText(Language.Text("你还没有输入验证码", context));
			}
		}
		
		if(v.getId()==R.id.code_the_time_tv){
			// Sends a new code with a random value from MD5.RandomNum; the countdown restarts only
			// when the server answers successfully.
			get.sendAuthSMS(MOBILE, CODE, "-1", MD5.RandomNum());
		}
		
		if(v.getId()==R.id.num_clear_tv){
			input_mobile_et.setText("");
		}
		
		
	}
	private void gotoRegister(){
		// The prompt replaces whatever dialog the field held; its local done_b shadows the
		// activity's button.
		dialog=TipsDialog.creatTipsDialog(context, R.layout.dialog_go_to_register_tips, Gravity.CENTER, 0);
		Button cancel_b=(Button)dialog.findViewById(R.id.cancel_b);
		Button done_b=(Button)dialog.findViewById(R.id.done_b);
		cancel_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		done_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming opens RegisterActivity and closes this screen; cancelling only closes
				// the prompt.
				Intent e=new Intent(context,RegisterActivity.class);
				startActivity(e);
				finish();
			}
		});
		dialog.show();
	}
}
