/*
 * Lets the user pick one of two machine WiFi modes and send the choice to the device. initView
 * builds a PrintFactory that reports back to handler_main, then checks the radio button whose
 * array position matches the "Channel" extra. onSave turns the checked button into a TJV11 value
 * and passes it to thread_set_ap_mode. The reply arrives later as message 121 on handler_main,
 * which either closes the screen with result 1 or shows the error code.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import t.lib.DBLIB;

public class SetApcliModeActivity extends BastActivity{
	private TipsDialog dialog;
	private Context context;
	private RadioButton rb0,rb1;
	/**
	 * The position in this array is the number carried by the "Channel" extra, so "1" checks rb1.
	 */
	private int[] ids = new int[] { R.id.rb0,R.id.rb1};
	private RadioGroup ink_test_rg;
	private PrintFactory printFactory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_set_apcli_mode);
		setUIMode(UIMode.IMMERSIVE);// 设置沉浸模式
		initView();
	}

	public void initView(){
		ink_test_rg = (RadioGroup) findViewById(R.id.ink_test_rg);
		// The factory keeps handler_main as its callback, so replies to the thread_ calls arrive
		// on the main thread through handleMessage.
		printFactory = new PrintFactory(context, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)),
				handler_main);
		printFactory.initData();
		int a = -1;
		try {
			// If the extra is missing or not a number, the exception is swallowed and a stays -1,
			// so no button is checked.
			a = Integer.valueOf(getIntent().getStringExtra("Channel"));
		} catch (Exception e) {
			
		}
		if( a >= 0 && a < ids.length){
			ink_test_rg.check(ids[a]);
		}
	}
	
	public void onFinish(View v) {
		finish();
	}
	
	public void onSave(View v){
		int index = ink_test_rg.getCheckedRadioButtonId();
		
		// getCheckedRadioButtonId returns -1 when nothing is checked; the user then gets a prompt
		// and nothing is sent to the device.
		if(index == 0 || index == -1){
			Toast.makeText(context, Language.Text("您还没选择机器WiFi模式", context), Toast.LENGTH_SHORT).show();
			return;
		}
		
		int a = 0;
		
		// rb0 is dual WiFi on (AP + client, HE) and rb1 off (AP only, HD), the same pairing
		// ModifyMachineActivity uses when it passes "0" or "1" in the "Channel" extra.
		if(index == R.id.rb0){
			a = TJV11.HE();
		}else{
			a = TJV11.HD();
		}
		printFactory.thread_set_ap_mode(a);
	}
	
	private Handler handler_main = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 holds the device status: 0 is success, and setResult(1) tells the caller the
			// mode changed; any other value is appended to the failure toast.
			if(msg.what == 121){
				if( msg.arg1 == 0){
					Toast.makeText(context, Language.Text("修改成功", context), Toast.LENGTH_SHORT).show();
					SetApcliModeActivity.this.setResult(1);
					SetApcliModeActivity.this.finish();
				}else{
					Toast.makeText(context, Language.Text("修改失败，错误码：", context) + msg.arg1, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
}
