/*
 * Repeatedly pings the machine's IP once the WiFi fragment reports a connected machine, listing
 * results newest first. The fragment's OnClick checks the connection and calls ping, which times
 * one reachability check on a worker thread and posts the outcome to handler_main. The handler
 * prepends a line to ping_tv and starts the next ping, so the checks run one after another until
 * the counter num reaches 100.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.view.TipsDialog;

import java.net.InetAddress;
import java.util.Date;

public class PrintPingActivity extends BastFragmentActivity  implements View.OnClickListener
{

	
	private Context context;
	private TextView ping_tv;
	private TipsDialog openPrintDialog;
	private WIFIConnectionModuleFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_print_ping);
		this.setUIMode(UIMode.IMMERSIVE);
		initView();
		
		//默认打开第一个fragment
		setDefaultFragment(fragment);
	}

	public void initView()
	{
		String soid = SPfactory.getString(Constants.soid, context);
		String soid_more = SPfactory.getString(Constants.soid + "more",context);
		ping_tv = (TextView)findViewById(R.id.ping_tv);
		ping_tv.setText("");
		
		fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {

			@Override
			public void OnNotLine() 
			{

			}

			@Override
			public void OnClick() 
			{
				// A throwaway SurfaceViewPrint is built only to ask isOpenPrint with the stored
				// soid values; pinging starts only if that passes and isOpen is still true.
				if(fragment.isOpen)
				{
					SurfaceViewPrint surfaceViewPrint = new SurfaceViewPrint(context);
					if(surfaceViewPrint.isOpenPrint(context, soid, soid_more))
					{
						fragment.isOpen(fragment.isOpen);
						if (fragment.isOpen) 
						{
							ping();
						}
					}else
					{
						setOpenPrintDialog(
								Language.Text("请连接机器", context),
								2);
					}
				}else
				{
					// 已经连接上网关，且是已连接上打印机的
					if (fragment.geteWAYindexOfIP()) 
					{

						// When the gateway check passes and the current SSID is accepted, isOpen
						// is cleared before the state is handed to the fragment.
						if (SettingSsidKey.isOpenPrint(
								context, WIFIConnectionModuleFragment
										.getWIFISSID(context))) 
						{
							fragment.isOpen = false;
						}
					}
					fragment.isOpen(fragment.isOpen);
				}
				
			}

			@Override
			public void WIFICOLSE(String msg) {
				
			}
			
		});
	}
	/*返回*/
	public void onBack(View view)
	{
		finish();
	}
	/**
	 * 设置默认显示的fragment
	 * 
	 * @param fragmentDefault
	 */
	private void setDefaultFragment(Fragment fragmentDefault) 
	{
		androidx.fragment.app.FragmentManager fManager = getSupportFragmentManager();
		// 添加到framgent到内容容器中
		FragmentTransaction ft = fManager.beginTransaction();
		ft.replace(R.id.frame_fl, fragmentDefault);
		ft.commit();
	}
	
	/**
	 * 打开设备等待提示对话框
	 */
	private void setOpenPrintDialog(String showTips,int type) 
	{
		try 
		{
			// Only a showing dialog is dismissed. Type 1 shows loading text, 2 an error dialog, 5
			// an update-done dialog with this as its listener; other types only dismiss.
			// Exceptions are swallowed.
			if (openPrintDialog != null) {
				if (openPrintDialog.isShowing()) {
					openPrintDialog.dismiss();
					openPrintDialog = null;
				}
			}

			// 正在连接机器
			if (type == 1) 
			{
				openPrintDialog = TipsDialog.creatTipsDialog(context,
						R.layout.dialog_http_loding, Gravity.CENTER, 0);
				openPrintDialog.setCancelable(false);
				openPrintDialog.show();
				TextView head_update_yewallet_ssk = (TextView) openPrintDialog
						.findViewById(R.id.tips_tv);
				head_update_yewallet_ssk.setText(showTips);
			}
			// 显示错误的对话框
			if (type == 2) 
			{
				openPrintDialog = HttpGet.HttpError(context, showTips);
			}
			// 固件更新完成的对话框
			if (type == 5) 
			{
				openPrintDialog = PrintDialog.UpdateDonePrint(context, this, showTips);
			}
		} catch (Exception e) 
		{
		}
	}
	public void ping() 
	{
		 
	       
	        Thread thread = new Thread()
	        {  
	           public void run() 
	           {  
				long start_ping = new Date().getTime();
				Message message = new Message();
				// Starts as the failure code; only a reply within 1000 ms switches it to 1153. obj
				// carries the message only after an exception, otherwise it stays null and prints
				// as "null".
				message.what = 1154;
				try 
				{
					// Slashes are stripped so the string resolves as a plain host address.
					String v11_ip = WifiConnection.get_v11_ip().replace("/", "");
					if (InetAddress.getByName(v11_ip).isReachable(1000)) {
						message.what = 1153;
					}
				} catch (Exception e) 
				{
					message.obj = e.getMessage();
				}
				// Elapsed milliseconds include name resolution and the wait, so a timed-out check
				// reports about 1000.
				message.arg1 = (int) (new Date().getTime() - start_ping);
				handler_main.sendMessage(message);
	           }  
	        };
	        thread.start();
	}
	
	/**
	 * Counts follow-up pings over the whole activity life and is never reset; after 100, a ping
	 * started from OnClick runs once with no follow-up.
	 */
	int num = 0;
	private boolean destroyed = false;

	@Override
	protected void onDestroy()
	{
		// Set before clearing messages because a worker thread may still post afterwards; the
		// handler then drops those messages.
		destroyed = true;
		handler_main.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) 
	{
		
		
		
	}
	
	/**
	 * Built without a looper argument while the activity is constructed, so messages are handled
	 * on the main thread and may update ping_tv.
	 */
	Handler handler_main = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (destroyed) {
				return;
			}
			int what = msg.what;
			String binarydata = ping_tv.getText().toString();
			String dataStringDateSSS = DataTimeFactory.getStringDateSSS();
			if (what == 1153) 
			{
				ping_tv.setText(dataStringDateSSS+" time = "+msg.arg1 + " ping=success"+"\n"+binarydata);
			}
			if (what == 1154) 
			{
				ping_tv.setText(dataStringDateSSS+" time = "+msg.arg1 + " ping=ERROR message=" + msg.obj + "\n\n"+binarydata);
			}
			// Each result starts the next ping only after being shown, so at most one check from
			// this chain is in flight.
			if (num < 100) {
				num++;
				ping();
			}
		}
	};
}
