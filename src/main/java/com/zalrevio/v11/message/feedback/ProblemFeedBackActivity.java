/*
 * Shows the user's feedback topics in two tabs: processStatus below 3 under not_ok_tv, and 3 or
 * above under is_ok_tv. When the static IsUpdate flag is set, onResume shows a dialog and requests
 * page 0 of msgTopic_findBySenderId, and each success response requests the next page until
 * Is_hasNext reports 0. All pages collect into allTopics, which setData filters into topics for
 * the adapter. Edit mode collects tapped ids into ids_sele, and a confirmed delete sends them; on
 * success they are removed locally. Outside edit mode, tapping a row opens the detail screen with
 * the topic passed as JSON.
 */
package com.zalrevio.v11.message.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.MsgTopicVO;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class ProblemFeedBackActivity extends BastActivity implements
		OnClickListener {

	/**
	 * Static, so shared by every instance. It is set in onCreate and cleared after each page
	 * response, and onResume reloads only while it is true.
	 */
	public static boolean IsUpdate;

	private Context context;

	private LinearLayout search_ll;
	private ListView feedback_list_lv;
	private FeedBackListAdapter adapter;
	private ImageButton edit_ib;
	private Button sele_all_b;
	private Button del_b;
	private Button add_ib;

	public TextView not_ok_tv;
	public TextView is_ok_tv;
	public View reb_line_v1;
	public View reb_line_v2;

	/**
	 * -1 selects the unfinished tab (status below 3), and 1 selects the finished tab (3 or more);
	 * 0 would match no topic.
	 */
	private int processStatus = -1;
	private List<MsgTopicVO> topics;
	/**
	 * Holds every fetched topic; topics is the filtered view, and adapter positions index topics.
	 */
	private List<MsgTopicVO> allTopics;

	private boolean isEdit;// edit
	/**
	 * Removal elsewhere passes the int position found by indexOf, so List.remove works by index
	 * rather than by id value.
	 */
	private List<Integer> ids_sele = new ArrayList<Integer>();// sele

	private HttpGet get;
	private boolean isHasNext;
	private int page, rows;
	private LinearLayout null_ll;

	private TipsDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_problem_feed_back);
		IsUpdate = true;
		isEdit = false;
		initView();
		// Only registers the response callback. Requests start from onResume 200 ms later, by
		// which time page and rows are set.
		http();
		page = 0;
		rows = 15;
		isHasNext = true;

	}

	private void initView() {
		topics = new ArrayList<MsgTopicVO>();
		allTopics = new ArrayList<MsgTopicVO>();

		search_ll = (LinearLayout) findViewById(R.id.search_ll);
		search_ll.setOnClickListener(this);

		feedback_list_lv = (ListView) findViewById(R.id.feedback_list_lv);
		adapter = new FeedBackListAdapter();
		feedback_list_lv.setAdapter(adapter);
		feedback_list_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (isEdit) {
					// arg2 indexes topics directly; the adapter's getItem is not used.
					int index = ids_sele.indexOf(topics.get(arg2).getId());
					if (index == -1) {
						ids_sele.add(topics.get(arg2).getId());
					} else {
						ids_sele.remove(index);
					}
					adapter.notifyDataSetChanged();
				} else {
					Intent inte = new Intent();
					inte.putExtra("FeedBackListData",
							JSON.toJSONString(topics.get(arg2)));
					StartFunction.startActivity(context, inte,
							"FeedBackDetailActivity");
				}
			}
		});

		not_ok_tv = (TextView) findViewById(R.id.not_ok_tv);
		is_ok_tv = (TextView) findViewById(R.id.is_ok_tv);

		reb_line_v1 = (View) findViewById(R.id.reb_line_v1);
		reb_line_v2 = (View) findViewById(R.id.reb_line_v2);
		null_ll = (LinearLayout) findViewById(R.id.null_ll);
		null_ll.setVisibility(View.INVISIBLE);

		edit_ib = (ImageButton) findViewById(R.id.edit_ib);
		edit_ib.setVisibility(View.GONE);

		sele_all_b = (Button) findViewById(R.id.sele_all_b);
		del_b = (Button) findViewById(R.id.del_b);
		add_ib = (Button) findViewById(R.id.add_ib);
		
		setEditView();
		
	}

	private void setEditView() {
		// Edit mode shows select-all and delete and hides add; normal mode does the reverse.
		if (isEdit) {
			edit_ib.setImageResource(Skin.C(context,
					R.mipmap.picture_cancel));
			sele_all_b.setVisibility(View.VISIBLE);
			del_b.setVisibility(View.VISIBLE);
			add_ib.setVisibility(View.GONE);
		} else {
			edit_ib.setImageResource(Skin.C(context,
					R.mipmap.nav_btn_edit));
			sele_all_b.setVisibility(View.GONE);
			del_b.setVisibility(View.GONE);
			add_ib.setVisibility(View.VISIBLE);
		}
	}

	private void http() {
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				try {
					// Responses are routed by comparing the request url with the fields of a fresh
					// HttpConstants instance.
					if (url.equals(new HttpConstants().msgTopic_delete)) {
						for (int i = 0; i < topics.size(); i++) {
							int index = ids_sele.indexOf(topics.get(i).getId());
							if (index != -1) {
								topics.remove(i);
								// Steps back after a removal so the element that shifted into slot
								// i is checked too. For example, ids [5,7,9] with 5 and 7 selected
								// leave [9].
								i--;
							}
						}
						for (int i = 0; i < allTopics.size(); i++) {
							if (ids_sele.indexOf(allTopics.get(i).getId()) != -1) {
								allTopics.remove(i);
								i--;
							}
						}
						ids_sele.clear();
						setData();
						adapter.notifyDataSetChanged();
					}
					if (url.equals(new HttpConstants().msgTopic_findBySenderId)) {
						// Page 0 marks a fresh load, so earlier results are discarded before
						// appending.
						if (page==0) {
							allTopics.clear();
						}
						List<MsgTopicVO> al = HttpJSON
								.msgTopic_findBySenderId(data);
						if (al != null) {
							allTopics.addAll(al);
						}
						int i = HttpJSON.Is_hasNext(data);
						// A 0 means the last page; any other value immediately requests the next
						// page. All pages therefore chain into one load, and the loading dialog
						// closes only at the end.
						if (i == 0) {
							isHasNext = false;
							if (dialog != null) {
								dialog.dismiss();
							}
						} else {
							isHasNext = true;
						}
						if (isHasNext) {
							page = page + 1;
							get.msgTopic_findBySenderId(page, rows);
						} else {
							// After a full load the view returns to the unfinished tab.
							processStatus = -1;
							setData();
						}
						IsUpdate = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (dialog != null) {
						dialog.dismiss();
					}
					setData();
					HttpGet.HttpError(context, Language.Text("未知错误", context));
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				// A failed request leaves page, isHasNext and the list as they were, so the chain
				// of page requests stops here.
				if (dialog != null) {
					dialog.dismiss();
				}
				HttpGet.HttpError(context, errMsg);
			}
		});
	}

	private void setData() {
		topics.clear();
		for (int i = 0; i < allTopics.size(); i++) {
			MsgTopicVO m = allTopics.get(i);
			// Filters allTopics by the current tab; it also toggles the empty view and the tab
			// underline and colors.
			if (processStatus < 0) {
				if (m.getProcessStatus() < 3) {
					topics.add(m);
				}
			} else if (processStatus > 0) {
				if (m.getProcessStatus() >= 3) {
					topics.add(m);
				}
			}
		}
		if (topics.size()==0) {
			null_ll.setVisibility(View.VISIBLE);
			feedback_list_lv.setVisibility(View.GONE);
		} else {
			null_ll.setVisibility(View.INVISIBLE);
			feedback_list_lv.setVisibility(View.VISIBLE);
		}
		if (processStatus < 0) {
			reb_line_v1.setVisibility(View.VISIBLE);
			reb_line_v2.setVisibility(View.INVISIBLE);

			is_ok_tv.setTextColor(context.getResources().getColor(
					R.color.grey_dark));
			not_ok_tv.setTextColor(context.getResources().getColor(
					R.color.red_dark));

		} else if (processStatus > 0) {
			reb_line_v1.setVisibility(View.INVISIBLE);
			reb_line_v2.setVisibility(View.VISIBLE);

			is_ok_tv.setTextColor(context.getResources().getColor(
					R.color.red_dark));
			not_ok_tv.setTextColor(context.getResources().getColor(
					R.color.grey_dark));
		}

		adapter.notifyDataSetChanged();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (IsUpdate) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The dialog field holds this loading dialog until the delete confirmation
					// replaces it.
					dialog = HttpGet.HttpDialog(context);
					page = 0;
					get.msgTopic_findBySenderId(page, rows);
				}
			}, 200);
		}
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent();
		if (v.getId() == R.id.back_ib) {
			finish();
		}
		if (v.getId() == R.id.edit_ib) {
			// ids_sele is not cleared when leaving edit mode, so earlier ticks reappear on
			// re-entry.
			if (isEdit) {
				isEdit = false;
			} else {
				isEdit = true;
			}
			setEditView();
			adapter.notifyDataSetChanged();
		}
		if (v.getId() == R.id.add_ib) {
			StartFunction.startActivity(context, "AddFeedBackActivity");
		}

		if (v.getId() == R.id.search_ll) {
			Toast.makeText(context, "search_ll", Toast.LENGTH_SHORT).show();
		}

		if (v.getId() == R.id.not_ok_tv) {
			processStatus = -1;
			setData();
		}

		if (v.getId() == R.id.is_ok_tv) {
			processStatus = 1;
			setData();
		}

		if (v.getId() == R.id.sele_all_b) {
			// Adds only the current tab's ids that are missing, and never unticks any.
			for (int i = 0; i < topics.size(); i++) {
				int index = ids_sele.indexOf(topics.get(i).getId());
				if (index == -1) {
					ids_sele.add(topics.get(i).getId());
				}
			}
			adapter.notifyDataSetChanged();
		}

		if (v.getId() == R.id.del_b) {
			// The confirmation opens only when something is selected.
			if (ids_sele.size() > 0) {
				dialog = isSeleDialog(context, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (v.getId() == R.id.done_b) {
							// ids_sele must stay intact until the delete response, because the
							// success callback uses it to prune both lists and then clears it.
							get.msgTopic_delete(ids_sele);
						}
					}
				});
			}
		}

	}

	public TipsDialog isSeleDialog(Context context,
			OnClickListener onClickListener) {
		// Both buttons share one listener, which tells them apart by view id; the dialog is
		// already shown when returned.
		TipsDialog dialog = TipsDialog.creatTipsDialog(context,
				R.layout.dialog_del_feedback_tip, Gravity.CENTER, 0);
		Button cancel_b, done_b;

		cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
		done_b = (Button) dialog.findViewById(R.id.done_b);

		cancel_b.setOnClickListener(onClickListener);
		done_b.setOnClickListener(onClickListener);

		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	private class FeedBackListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return topics.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated rows keep a ViewHolder tag, so recycled rows skip the view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context,
						R.layout.item_problem_feedback_list);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.sele_v = convertView.findViewById(R.id.sele_v);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String text = topics.get(position).getTitle();

			// Removes every space and newline from the title; a null title would fail here.
			text = text.replaceAll(" ", "");
			text = text.replaceAll("\n", "");

			holder.title_tv.setText(text);

			// The selection mark shows only in edit mode, on or off according to whether the row's
			// id is in ids_sele.
			if (isEdit) {
				holder.sele_v.setVisibility(View.VISIBLE);
				int index = ids_sele
						.indexOf(topics.get(position).getId());
				if (index == -1) {
					holder.sele_v
							.setBackgroundResource(Skin.C(
									context, R.mipmap.pay_sele_off));
				} else {
					holder.sele_v.setBackgroundResource(Skin
							.C(context,
									R.mipmap.pay_sele_on));
				}

			} else {
				holder.sele_v.setVisibility(View.GONE);
			}

			return convertView;
		}

		public final class ViewHolder {
			TextView title_tv;
			View sele_v;
		}
	}

}
