/*
 * Shows an order confirmation. A SubmitBean read from the Intent under Constants.DETAIL supplies
 * groups of cart items, which are shown in a two-level list with every group expanded, plus a
 * total price. ChangeMoney sums the prices and also collects each item's id into IntGroudIDS.
 * onSubmit sends those ids with ShopOrder_addGroup; on success it opens the order list and
 * finishes. Ids are collected only by the single ChangeMoney call in initView, so that call has to
 * run before a submit can send anything.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.GroupCart;
import com.zalrevio.v11.bean.SubmitBean;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class SubmitActivity extends BastActivity {

	private Context context;

	// 提交数据
	private SubmitBean submit_bean;
	// 二级列表
	private ExpandableListView car_list_elv;
	// 数据适配器
	private SubmitAdapter adapter;
	// dialog
	private TipsDialog dialog;
	// 价格
	private TextView money_tv;
	
	/**
	 * Filled only by ChangeMoney. Calling it a second time would add every id again.
	 */
	List<Integer> IntGroudIDS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_submit);
		initView();
	}

	private void initView() {
		IntGroudIDS = new ArrayList<Integer>();
		// 绑定控件
		money_tv = (TextView) findViewById(R.id.money_tv);
		// 接受数据
		submit_bean = (SubmitBean) getIntent().getSerializableExtra(
				Constants.DETAIL);
		car_list_elv = (ExpandableListView) findViewById(R.id.car_list_elv);
		// 对二级进行设置
		adapter = new SubmitAdapter(SubmitActivity.this,
				submit_bean.getList());
		car_list_elv.setAdapter(adapter);
		// 展开所有的二级列表
		for (int i = 0; i < submit_bean.getList().size(); i++) {
			car_list_elv.expandGroup(i);
		}
		// 设置价格
		money_tv.setText(ChangeMoney());
	}

	/**
	 * 确定提交数据
	 * @param v
	 */
	public void onSubmit(View v) {
		httpget();
	}

	/**
	 * 返回上一页
	 * @param v
	 */
	public void onBack(View v) {
		finish();
	}


	/**
	 * @name 价格转换 
	 */
	public String ChangeMoney() {
		List<GroupCart> groupCart = null;
		List<List<GroupCart>> list = submit_bean.getList();
		int money = 0;
		for (int i = 0; i < list.size(); i++) {
			groupCart = list.get(i);
			for (int j = 0; j < groupCart.size(); j++) {
				GroupCart cart = groupCart.get(j);
				money += cart.getPrice();
				try {
					// If an id cannot be converted, it is skipped, but that item's price has
					// already been added to the total.
					IntGroudIDS.add(cart.getId().intValue());
				} catch (Exception e) {
				}
			}
			
		}
		return Language.Text("A%(O\u5e01)", context).replace("A%", money+"");
	}
	/**
	 * 二级菜单的数据适配器
	 */
	public class SubmitAdapter extends BaseExpandableListAdapter {
		private Activity context;
		private List<List<GroupCart>> list_list;
		BitmapUtils bitmapUtils;

		public SubmitAdapter(Activity context, List<List<GroupCart>> list_list) {
			super();
			this.context = context;
			this.list_list = list_list;
			bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Inflates a row through Skin.CL only when there is no view to reuse, and keeps its
			// four views in a holder stored in the tag, so recycled rows skip the lookups.
			ViewHolderChild holder = null;
			if (convertView == null) {
				holder = new ViewHolderChild();
				convertView = Skin.CL(this.context,
						R.layout.item_submit_children);
				holder.title = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.money_tv = (TextView) convertView
						.findViewById(R.id.money_tv);
				holder.code_tv = (TextView) convertView
						.findViewById(R.id.code_tv);
				holder.img_iv = (ImageView) convertView
						.findViewById(R.id.img_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}
			// 设置数据
			holder.title.setText(list_list.get(groupPosition).get(childPosition).getName());
			holder.code_tv.setText(list_list.get(groupPosition).get(childPosition).getCode());
			holder.money_tv.setText(list_list.get(groupPosition).get(childPosition).getPrice()+"");
			bitmapUtils.display(holder.img_iv,
					list_list.get(groupPosition).get(childPosition).getCover());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list_list.get(groupPosition).size();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// getChild, getGroup and both id methods return placeholders, and ids are not stable.
			// Rows are built by reading list_list directly.
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public int getGroupCount() {
			return list_list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderGroup holder = null;
			if (convertView == null) {
				holder = new ViewHolderGroup();
				convertView = Skin.CL(this.context,
						R.layout.item_submit_group);
				holder.title = (TextView) convertView
						.findViewById(R.id.title_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderGroup) convertView.getTag();
			}
			// 赋值
			if (list_list.get(groupPosition).size() > 0) {
				holder.title.setText(list_list.get(groupPosition).get(0).getBrandName() + "-" + list_list.get(groupPosition).get(0).getSeriesName());
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows are display-only; tapping a child does not select it.
			return false;
		}

		public final class ViewHolderChild {
			public TextView title;
			public ImageView img_iv;
			// 编号
			public TextView code_tv;
			public TextView money_tv;
		}

		public final class ViewHolderGroup {
			public TextView title;
		}
	}
	public void httpget() {
		// When no ids were collected, nothing is sent and no dialog appears.
		if(IntGroudIDS.size()>0){
			dialog = HttpGet.HttpDialog(context);
			HttpGet get = new HttpGet(this);
			get.ShopOrder_addGroup(IntGroudIDS);
			get.setInterface(new HTTPInterface() {

				@Override
				public void onSuccess_(String data, String url) {
					// The progress dialog is closed on both success and error, before anything
					// else happens.
					if (dialog != null) {
						dialog.dismiss();
					}
					try {
						// The order list screen is opened before this screen finishes; any
						// exception from the two steps is swallowed.
						StartFunction.startActivity(context,
								"StyleOrderListActivity");
						finish();
					} catch (Exception ex) {

					}
				}
	
				@Override
				public void onError(String url, String errMsg,
						String errCode) {
					if (dialog != null) {
						dialog.dismiss();
					}
					// Only the errMsg string is shown. errCode is not passed on.
					HttpGet.HttpError(context, errMsg);
				}
			});
		}
	}
}
