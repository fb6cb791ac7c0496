/*
 * Shows the wallet balance and a note about deposits that are still being processed. On start it
 * requests the account list, and that response fills in the balance. If the local table of the
 * user's pending order ids has rows, it then asks the server for those orders, and that reply
 * prunes the table to orders whose detail still has payStatus 1. setTips then shows either the
 * "Tips" extra or a message built from the count and ids in the table. A successful recharge
 * returns its order id, which is stored in that table before the whole sequence runs again.
 */
package com.zalrevio.v11.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.ShopOrderFindBean;
import com.zalrevio.v11.bean.SuppliesDetailBean;
import com.zalrevio.v11.bean.WalAccountVO;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.user_date;
import t.lib.user_order_ids;

public class WalletHomeActivity extends BastActivity implements View.OnClickListener{
	
	private Context context;
	private TextView tips_tv;
	
	private DbUtils db;
	private HttpGet get;
	/**
	 * Text passed in by the caller and shown when no pending orders are stored; it is cleared
	 * after a successful recharge, so afterwards only the pending-order message or nothing
	 * remains.
	 */
	private String Tips;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(R.layout.activity_wallet_home);
		Tips = getIntent().getStringExtra("Tips");
		initView();
		initHttp();
		get.walAccount_find();
	}
	public void initView(){
		db = DBLIB.DB(context);
		tips_tv = (TextView)findViewById(R.id.tips_tv);
		
	}
	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		if(v.getId()==R.id.back_ib){
			finish();
		}
		if(v.getId()==R.id.action_ll){
			in.setClass(context, WalletRechargeActivity.class);
			// The balance is passed as the label's current text, so it is whatever the last
			// account response displayed.
			in.putExtra("Balance", ((TextView)findViewById(R.id.money_con_tv)).getText().toString());
			startActivityForResult(in,1);
		}
		if(v.getId()==R.id.record_ll){
			in.setClass(context, WalletRecordTradeActivity.class);
			startActivityForResult(in, 1);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 covers both the recharge and record screens; result code 1 comes from the
		// recharge screen's success path.
		if(requestCode==1){
			if(resultCode==1){
				Tips = "";
				
				// An id of 0 means no order id came back, so nothing is stored and only the
				// balance is refreshed.
				int orFd = data.getIntExtra("orderId",0);
				if(orFd!=0){
					user_date brand = UserLoginDate.getBrand(db);
					user_order_ids oid = new user_order_ids();
					oid.setOrderid(orFd);
					oid.setUserId(brand.getUserId());
					try {
						db.save(oid);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				
				get.walAccount_find();
			}else if(resultCode==2){
				Toast.makeText(context, "明细回调", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	private void initHttp(){
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				try {
					if(url.equals(new HttpConstants().walAccount_find)){
						List<WalAccountVO> list = HttpJSON.walAccount_find(data);
						if(list!=null&&list.size()>0){
							((TextView)findViewById(R.id.money_tips_tv)).setText(Language.Text("总余额（A%币）", context).replace("A%", list.get(0).getCurrency()));
							((TextView)findViewById(R.id.money_con_tv)).setText(""+list.get(0).getBalance());
							// The loop starts at 1 because index 0 is already shown; any later
							// account with currency "O" overrides it, and the last such account
							// wins.
							for(int i=1;i<list.size();i++){
								if(list.get(i).getCurrency().equals("O")){
									((TextView)findViewById(R.id.money_tips_tv)).setText(Language.Text("总余额（A%币）", context).replace("A%", list.get(i).getCurrency()));
									((TextView)findViewById(R.id.money_con_tv)).setText(""+list.get(i).getBalance());
								}
							}
						}
						user_date brand = UserLoginDate.getBrand(db);
						
						List<user_order_ids> comonidS = db.findAll(
								Selector.from(user_order_ids.class)
								.where("userId", "=", brand.getUserId())
								);
						
						if(comonidS!=null&&comonidS.size()>0){
							List<Integer> Stepid = new ArrayList<Integer>();	
							for(int i=0;i<comonidS.size();i++){
								Stepid.add(comonidS.get(i).getOrderid());
							}
							// The reply is handled by the shopOrder_find branch below, which calls
							// setTips after updating the table.
							get.shopOrder_find(Stepid, -1);
						}else{
							setTips();
						}
					}
					if(url.equals(new HttpConstants().shopOrder_find)){
						List<ShopOrderFindBean> list = HttpJSON.shopOrder_find(data);
						if(list!=null && list.size()>0){
							user_date brand = UserLoginDate.getBrand(db);
							// Clears the user's rows and re-saves only detail lines with payStatus
							// 1, so settled orders drop out; an empty or null reply skips this
							// step and keeps the stored ids.
							db.delete(user_order_ids.class, WhereBuilder.b("userId", "=", brand.getUserId()));
							for(int i=0;i<list.size();i++){
								List<SuppliesDetailBean> bs = list.get(i).getDetailList();
								if(bs!=null&&bs.size()>0){
									for(int j=0;j<bs.size();j++){
										if(bs.get(j).getPayStatus()==1){
											user_order_ids oid = new user_order_ids();
											oid.setOrderid(bs.get(j).getOrderId());
											oid.setUserId(brand.getUserId());
											db.save(oid);
										}
									}
								}
								
							}
						}
						setTips();
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(String url, String errMsg, String errCode) {
				Toast.makeText(context, errMsg+":"+errCode, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void setTips(){
		// The caller's text is set first and is overwritten below when pending ids exist.
		tips_tv.setText(Tips);
		user_date brand = UserLoginDate.getBrand(db);
		try {
			List<user_order_ids> list = db.findAll(
					Selector.from(user_order_ids.class)
					.where("userId", "=", brand.getUserId())
					);
			if(list!=null && list.size()>0){
				// Joins the ids with commas: stored ids 12 and 15 give "12,15", and the message
				// then gets A% = 2 and B% = 12,15.
				String st = "";
				for(int i=0;i<list.size();i++){
					if(i==0){
						st = ""+list.get(i).getOrderid();
					}else{
						st += ","+list.get(i).getOrderid();
					}
				}
				tips_tv.setText(Language.Text("您有A%条订单（B%）正在处理,24H内到账", context).replace("A%", ""+list.size()).replace("B%", st));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
