/*
 * Lets the user pick a WiFi channel and send it to the device once the machine password is
 * entered. initView creates a PrintFactory that reports to handler_main and preselects the button
 * named by the "Channel" extra. It then asks the device for its current channel and, unless
 * "Channel_Range" is false, hides the buttons for 0, 12 and 13. onSave opens a password dialog
 * whose buttons call onClick, which sends the checked channel number and the password through
 * thread_set_channel. handler_main labels the current channel on message 122 and closes with
 * result 1 when message 123 reports success.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;

public class SetChannelActivity extends BastActivity implements View.OnClickListener{
	private TipsDialog dialog;
	private Context context;
	/**
	 * Each array position is a channel number from 0 to 13. It is used both to read the "Channel"
	 * extra and to build the value sent in onClick.
	 */
	private int[] ids = new int[] { R.id.rb0,R.id.rb1,R.id.rb2,R.id.rb3,R.id.rb4,R.id.rb5,R.id.rb6,R.id.rb7,R.id.rb8,
			R.id.rb9,R.id.rb10,R.id.rb11,R.id.rb12,R.id.rb13 };
	private RadioGroup ink_test_rg;
	private PrintFactory printFactory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_set_channel);
		setUIMode(UIMode.IMMERSIVE);// 设置沉浸模式
		initView();
	}

	public void initView(){
		ink_test_rg = (RadioGroup) findViewById(R.id.ink_test_rg);
		printFactory = new PrintFactory(context, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),
				handler_main);
		printFactory.initData();
		int a = -1;
		try {
			a = Integer.valueOf(getIntent().getStringExtra("Channel"));
		} catch (Exception e) {
			
		}
		// Example: an extra of "6" checks ids[6], while "14", a negative number or text that does
		// not parse leaves the group unchecked.
		if( a >= 0 && a <= 13){
			ink_test_rg.check(ids[a]);
		}
		
		// The answer arrives later as message 122. It only changes a button label and never
		// changes which button is checked.
		printFactory.thread_get_channel_new();
		
		// The extra defaults to true, so a caller must pass false explicitly to offer channels 0,
		// 12 and 13.
		if(getIntent().getBooleanExtra("Channel_Range", true)){
			findViewById(R.id.rb13).setVisibility(View.GONE);
			findViewById(R.id.rb12).setVisibility(View.GONE);
			findViewById(R.id.rb0).setVisibility(View.GONE);
		}
	}
	
	public void onFinish(View v) {
		finish();
	}
	
	public void onSave(View v){
		int index = ink_test_rg.getCheckedRadioButtonId();
		if(index == 0 || index == -1){
			Toast.makeText(context, Language.Text("您还没选择信道", context), Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is kept in the field so onClick can read its password box and dismiss it.
		dialog = setChannelPwdDialog(context, this, Language.Text("输入机器密码以验证", context));
	}
	
	@Override
	public void onClick(View arg0) {
		if(arg0.getId() == R.id.dialog_done_b){
			EditText edt = (EditText) dialog.findViewById(R.id.pwd_et);
			if(edt.getText().toString().equals("")){
				Toast.makeText(context, Language.Text("请输入密码", context), Toast.LENGTH_SHORT).show();
			}else{
				// This loop maps the checked button id back to its channel number; with rb11
				// checked, "11" is sent with the typed password.
				for (int i = 0; i < ids.length; i++) {
					if(ink_test_rg.getCheckedRadioButtonId() == ids[i]){
						if(dialog != null || dialog.isShowing()){
							dialog.dismiss();
						}
						printFactory.thread_set_channel(i+"", edt.getText().toString());
					}
				}
			}
		}
		if(arg0.getId() == R.id.dialog_cancel_b){
			if(dialog != null || dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
	
	public static TipsDialog setChannelPwdDialog(Context context,View.OnClickListener listener,String tipsStr){
		TipsDialog dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_set_channel_pwd, Gravity.CENTER, 0);
		Button dialog_cancel_b = (Button) dialog.findViewById(R.id.dialog_cancel_b);
		Button dialog_done_b = (Button) dialog.findViewById(R.id.dialog_done_b);
		TextView tips_tv = (TextView) dialog.findViewById(R.id.tips_tv);
		tips_tv.setText(Language.Text(tipsStr, context));
		tips_tv.setText(tipsStr);
		dialog_cancel_b.setOnClickListener(listener);
		dialog_done_b.setOnClickListener(listener);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}
	
	private Handler handler_main = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				break;
			case 123:
				if(msg.arg2 == 0){										//修改信道
					Toast.makeText(context, Language.Text("信道修改成功", context), Toast.LENGTH_SHORT).show();
					SetChannelActivity.this.setResult(1);
					SetChannelActivity.this.finish();
				}else{
					// This branch runs only when arg2 is nonzero. An arg1 of -19 gets its own
					// short-password message; any other failure puts arg2 in place of the A%
					// placeholder.
					if(msg.arg1 ==  -19){
						Toast.makeText(context, Language.Text("密码错误,密码长度过短", context), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, Language.Text("无法对信道进行修改，请确认密码是否正确，错误码：A%", context).replace("A%", "" + msg.arg2),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 122:
				String d = (String) msg.obj;
				// obj carries the current channel as a string. A value that does not parse is
				// dropped by the catch. Otherwise ids[i] locates that button and " : current
				// channel" is appended to its label, so "6" marks rb6.
				try {
					int i = Integer.valueOf(d);
					if(i <= 0 || i > 13){		//设置范围为1-13信道
						
					}else{
						int index = ids[i];
						RadioButton rb = (RadioButton) SetChannelActivity.this.findViewById(index);
						rb.setText(rb.getText()+"："+ Language.Text("当前信道", context));
					}
				} catch (Exception e) {
					
				}
				break;
			default:
				break;
			}
		}
	};
}
