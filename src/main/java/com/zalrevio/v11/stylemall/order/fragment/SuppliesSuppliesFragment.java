/*
 * Displays the line items of one shop order in a list, with a footer that lists the order's
 * pricing strategies and its total. A ShopOrderFindBean passed to the constructor is the only data
 * source. onCreateView builds the view through Skin.CL and finds the list. Only when the bean is
 * present does it call initData, which attaches the footer and adapter and then fills the footer
 * through setDade. Each row reads its detail entry when it is drawn, and shows a print button only
 * when that item's intro is recorded as downloaded for the logged-in user.
 */
package com.zalrevio.v11.stylemall.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.ShopOrderFindBean;
import com.zalrevio.v11.bean.SuppliesStrategyBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

import t.lib.DBLIB;
import t.lib.down_list_bean;
import t.lib.user_date;

public class SuppliesSuppliesFragment extends Fragment {

	/**
	 * Holds the detail and strategy lists, the currency and the price that every view here reads;
	 * while it is null, no adapter or footer is ever set.
	 */
	ShopOrderFindBean bean;
	
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout footView;
	private ListView list_lv;
	private BannerAdapter adapter ;
	private HttpGet get ;
	
	/**
	 * Leaves bean null, so onCreateView skips initData and the list stays empty.
	 */
	public SuppliesSuppliesFragment(){}
	public SuppliesSuppliesFragment(ShopOrderFindBean bean,HttpGet get) {
		this.bean=bean;
		this.get = get ;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		View view = Skin.CL(context, R.layout.fragment_supplies_part_two);
		initView(view);
		if (bean != null) {
			initData();
		}
		return view;
	}

	public void initData() {
			inflater = LayoutInflater.from(context);
			adapter = new BannerAdapter();
			// Inflated without a parent, so the footer takes its layout params from the ListView
			// when it is added.
			footView = (LinearLayout) inflater.inflate(R.layout.item_supplies_supp_money_detail, null);
			// The footer is added before setAdapter because older ListView versions reject
			// addFooterView once an adapter is set.
			list_lv.addFooterView(footView);
			list_lv.setAdapter(adapter);

		list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		setDade();
	}
	/**
	 * Builds one footer line per strategy. For example, a strategy named "Ship" with symbol "+"
	 * and price 5, with first-detail currency "$", yields "Ship\t\t+$5\n". The currency comes only
	 * from the first detail row and is omitted when the detail list is empty.
	 */
	public void setDade(){
		StringBuffer sb = new StringBuffer();
		List<SuppliesStrategyBean> strategyList = bean.getStrategyList();

		for (int i = 0; i < bean.getStrategyList().size(); i++) {
			sb.append(strategyList.get(i).getName());
			sb.append("\t\t");
			sb.append(strategyList.get(i).getSymbol());
			if (bean.getDetailList().size()>0) {
				sb.append(bean.getDetailList().get(0).getCurrency());
			}
			sb.append(strategyList.get(i).getPrice());
			sb.append("\n");
		}
		// footView is only assigned in initData, so this method must run after it.
		TextView tip_tv  =  (TextView) footView.findViewById(R.id.tip_tv);
			tip_tv.setText(sb.toString());
		TextView money_tv  =  (TextView) footView.findViewById(R.id.money_tv);
		// Currency and price are joined with no separator, for example "$" and 20 give "$20".
		money_tv.setText(bean.getCurrency() + bean.getPrice());



	}

	private void initView(View view) {
		list_lv = (ListView) view.findViewById(R.id.list_lv);
	}

	public class BannerAdapter extends BaseAdapter {
							  
	    @Override  
	    public int getCount() {  
	    	// Row count tracks the detail list directly, so the footer follows the last detail
	    	// row.
	    	return bean.getDetailList().size();
	    }  
	      
	    @Override  
	    public Object getItem(int position) {  
	          
	        return null;  
	    }  
	  
	    @Override  
	    public long getItemId(int position) {  
	          
	        return 0;  
	    }  
	  
	    @Override  
	    public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse the cached views from their tag instead of inflating and looking
			// them up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context, R.layout.item_supplies_order_item);
				holder.nails_name_tv = (TextView) convertView.findViewById(R.id.nails_name_tv);
				holder.nails_tip_tv = (TextView) convertView.findViewById(R.id.nails_tip_tv);
				holder.nails_money_tv = (TextView) convertView.findViewById(R.id.nails_money_tv);
				holder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
				holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
				holder.go_to_print_b = (TextView) convertView.findViewById(R.id.go_to_print_b);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Only order status 31 appends a colon and the localized "DPJ" text to the name; any
			// other status appends nothing.
			String Dpj=bean.getDetailList().get(position).getOrderStatus()==31?":"+ Language.Text("DPJ",context):"";
			BitmapUtilsFactory.getBitmapUtils(context).display(holder.image_iv, bean.getDetailList().get(position).getCover());
			holder.nails_name_tv.setText(bean.getDetailList().get(position).getName() + Dpj);
			holder.nails_tip_tv.setText(bean.getDetailList().get(position).getIntro());
			holder.nails_money_tv.setText(bean.getDetailList().get(position).getCurrency()+bean.getDetailList().get(position).getPrice());
			holder.num_tv.setText("x"+bean.getDetailList().get(position).getAmount());
			 // Stays false when the database lookup throws DbException, which hides the print
			 // button.
			 boolean down =false;
			try{
				user_date date = UserLoginDate.getBrand(DBLIB.DB(context));
				  down = down_list_bean.isDown(context,bean.getDetailList().get(position).getIntro(),date.getUid());
			}catch(DbException e ){
				e.printStackTrace();
			}
			  if (down) {
                  holder.go_to_print_b.setVisibility(View.VISIBLE);
			  }else{
				  holder.go_to_print_b.setVisibility(View.GONE);
			  }
			// The listener is set again on every bind so that a recycled row opens the intro of
			// its current position.
			holder.go_to_print_b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                     Intent intent  = new Intent();
					intent.putExtra(Constants.DETAIL,bean.getDetailList().get(position).getIntro());
					 StartFunction.startActivity(context,intent,"GoPrintActivity");

				}
			});
	        return convertView;  
	    } 
	    
	    public class ViewHolder{
			TextView nails_name_tv;
			TextView nails_tip_tv;
			TextView nails_money_tv;
			ImageView image_iv;
			TextView num_tv;
			TextView go_to_print_b;
		}
	}

}
