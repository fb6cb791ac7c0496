/*
 * Loads every FAQ entry from the server page by page, 20 rows per request, into the static
 * list_FaqVO_all, and gathers each distinct category into mDataList after the "all" entry. Once
 * the server reports no next page, setData copies the entries matching sele_type into list_FaqVO
 * and refreshes the horizontal category strip, the ListView and the FlowLayout of category chips.
 * Tapping a category in either place runs ClickSeleChange, which re-filters the same cached
 * entries. A separate contact_find response sets privacy, isCustomerTime and offlineHint, which
 * decide whether the customer entry is shown, greyed out, or answered with an offline dialog.
 * ProblemDetailsActivity reads the static list to find the entry whose id it is given.
 */
package com.zalrevio.v11.message.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.FaqVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.FlowLayout;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonProblemActivity extends BastActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private Context context;

	private ListView problem_list_lv;
	private ProblemListAdapter adapter;
	/**
	 * Filtered entries shown by ProblemListAdapter; ListView positions index this list, not
	 * list_FaqVO_all.
	 */
	public static List<FaqVO> list_FaqVO = new ArrayList<FaqVO>();
	/**
	 * Every fetched entry; static so ProblemDetailsActivity can look an entry up by id, and
	 * cleared in initView because it outlives each activity instance.
	 */
	public static List<FaqVO> list_FaqVO_all = new ArrayList<FaqVO>();
	public static final String Problem_Id = "Problem_ID";

	private HttpGet get;
	/**
	 * Paging state: isHasNext becomes false once a response reports no next page and is never set
	 * back to true here.
	 */
	private boolean isHasNext;
	private int page;
	private int rows;

	/**
	 * Either the sentinel "all" or a raw category string; compared against mDataList entries to
	 * pick highlighted items and filter rows.
	 */
	private String sele_type = "";

	private FlowLayout sreen_fl;
	private ImageButton screen_ib;
	private View zhezhao_v;

	private RecyclerView type_rv;
	/**
	 * Sentinel "all" first, then categories in first-seen order; the same list object is handed to
	 * ListAdapter and read by SetScreen.
	 */
	private List<String> mDataList;
	private ListAdapter listAdapter;

	TipsDialog dialog;

	private LinearLayout customer_ll;

	// 是否为客服时间
	private boolean isCustomerTime = false;

	/**
	 * Content from contact_find; while empty, setColorCustomer hides the customer entry.
	 */
	private String privacy = "";

	private String offlineHint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_common_problem);

		// initView must run first because setColorCustomer uses customer_ll, and http() must run
		// before the requests below because it creates get.
		initView();

		http();

		page = 0;
		rows = 20;
		isHasNext = true;
		get.faq_find("", page, rows);
		// Its response is told apart from the FAQ pages by URL in the shared callback.
		get.contact_find(1);
		
		// privacy is still empty here, so the customer entry starts hidden until the contact
		// response arrives.
		setColorCustomer();
	}

	private void initView()
	{
		list_FaqVO_all.clear();
		list_FaqVO.clear();
		problem_list_lv = (ListView) findViewById(R.id.problem_list_lv);
		adapter = new ProblemListAdapter();
		problem_list_lv.setAdapter(adapter);
		problem_list_lv.setOnItemClickListener(this);

		type_rv = findViewById(R.id.type_rv);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		type_rv.setLayoutManager(layoutManager);

		mDataList = new ArrayList<>();
		listAdapter = new ListAdapter(mDataList);
		type_rv.setAdapter(listAdapter);

		// Added first so "all" always sits at index 0 of the category strip and the chips.
		sele_type = "all";
		mDataList.add(sele_type);

		sreen_fl = (FlowLayout) findViewById(R.id.sreen_fl);

		zhezhao_v = findViewById(R.id.zhezhao_v);

		screen_ib = (ImageButton) findViewById(R.id.screen_ib);

		zhezhao_v.setVisibility(View.GONE);
		sreen_fl.setVisibility(View.GONE);

		customer_ll = (LinearLayout) findViewById(R.id.customer_ll);
		customer_ll.setOnClickListener(this);
	}

	private void http()
	{
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface()
		{

			@Override
			public void onSuccess_(String data, String url)
			{
				try
				{
					// Both requests report to this one callback; the request URL decides which
					// branch parses the data.
					if (url.equals(new HttpConstants().contact_find))
					{
						try
						{
							JSONObject obj = new JSONObject(data);
							JSONArray resultList = new JSONArray(obj.getString("resultList"));
							if (resultList.length() > 0)
							{

								privacy = ((JSONObject) resultList.get(0)).getString("content");
								// Defaults to 1, so a missing or unparsable online field counts as
								// customer time.
								int online = 1;
								try
								{
									online = ((JSONObject) resultList.get(0)).getInt("online");
								} catch (Exception e)
								{
								}
								if (online == 1)
								{
									isCustomerTime = true;

								} else
								{
									isCustomerTime = false;
									// A missing offlineHint makes getString throw; the catch below
									// swallows it, isCustomerTime stays false and the button still
									// gets its colours.
									offlineHint = ((JSONObject) resultList.get(0)).getString("offlineHint");
								}
							} else
							{
								privacy = "";
							}
						} catch (Exception e)
						{
						}
						
						// Runs even when parsing failed, using whatever privacy holds at that
						// point.
						setColorCustomer();
					}

					if (url.equals(new HttpConstants().faq_find))
					{
						// Page 0 starts a fresh load, so cached entries are dropped before the
						// first batch is appended.
						if (page == 0)
						{
							list_FaqVO_all.clear();
						}
						List<FaqVO> vo = HttpJSON.faq_find(data);
						if (vo != null)
						{
							list_FaqVO_all.addAll(vo);
							for (int i = 0; i < vo.size(); i++)
							{
								// Deduplicates categories: batches with categories A, B, A leave
								// mDataList as ["all", "A", "B"].
								if (mDataList.indexOf(vo.get(i).getCategory()) == -1)
								{
									mDataList.add(vo.get(i).getCategory());
								}
							}

						}
						int hasNext = HttpJSON.Is_hasNext(data);
						if (hasNext == 0)
						{
							isHasNext = false;
						}

						// Each response requests the next page, so pages load one after another
						// and nothing is shown until the last. With 45 entries and rows 20, pages
						// 0, 1 and 2 are fetched and setData runs after page 2 reports hasNext 0.
						if (isHasNext)
						{
							page++;
							get.faq_find("", page, rows);
						} else
						{
							// Cleared because setData appends rather than replaces.
							list_FaqVO.clear();
							setData();
						}

					}
				} catch (Exception e)
				{
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode)
			{
				// No further page is requested after an error, so the page chain stops and setData
				// is not reached.
				HttpGet.HttpError(context, errMsg);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		switch (v.getId())
		{
		case R.id.back_ib:
			this.finish();
			break;
		case R.id.search_ib:
			StartFunction.startActivity(context, "ProblemSearchActivity_new");
			break;
		case R.id.zhezhao_v:
			onScreen(zhezhao_v);
			break;
		case R.id.customer_ll:
			
			// Inside customer time the contact content opens with privacy attached; otherwise the
			// offline hint is shown in a dialog.
			if(isCustomerTime)
			{
				StartActivityClass startA = new StartActivityClass(context);
				startA.setPrivacy(privacy);
				startA.StarToContentId(13);
			}else
			{
				showNotCustmer(offlineHint);
			}
			
			
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		// position indexes the filtered list, matching what ProblemListAdapter displays.
		intent.putExtra(Problem_Id, list_FaqVO.get(position).getId());
		StartFunction.startActivity(context, intent, "ProblemDetailsActivity");
	}

	public void onScreen(View v)
	{
		// The button's rotation doubles as the panel's open state: 180 means the overlay and chips
		// are visible.
		if (screen_ib.getRotation() == 180)
		{
			screen_ib.setRotation(0);
			zhezhao_v.setVisibility(View.GONE);
			sreen_fl.setVisibility(View.GONE);
		} else
		{
			screen_ib.setRotation(180);
			zhezhao_v.setVisibility(View.VISIBLE);
			sreen_fl.setVisibility(View.VISIBLE);
		}
	}

	private void setData()
	{
		// "all" copies every entry; any other value keeps only entries whose category equals it
		// exactly.
		if (sele_type.equals("all"))
		{
			list_FaqVO.addAll(list_FaqVO_all);
		}else {
			for (int i = 0; i < list_FaqVO_all.size(); i++)
			{
				if (list_FaqVO_all.get(i).getCategory().equals(sele_type))
				{
					list_FaqVO.add(list_FaqVO_all.get(i));
				}
			}
		}

		// Both adapters and the chips are rebuilt and the panel is closed after every load or
		// selection.
		listAdapter.notifyDataSetChanged();
		adapter.notifyDataSetChanged();
		SetScreen();
		screen_ib.setRotation(0);
		zhezhao_v.setVisibility(View.GONE);
		sreen_fl.setVisibility(View.GONE);
	}

	private List<View> SetScreen()
	{
		// Chip spacing derives from one dimension: margins are half of it on every side, padding
		// is the full value horizontally and half vertically.
		float dimens_10dp = context.getResources().getDimension(R.dimen.dimens_10dp);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.setMargins((int) (dimens_10dp / 2), (int) (dimens_10dp / 2), (int) (dimens_10dp / 2),
				(int) (dimens_10dp / 2));

		if (sreen_fl != null)
		{
			// Chips are rebuilt from scratch each time, so old ones are removed to avoid
			// duplicates.
			sreen_fl.removeAllViews();
		}

		for (int i = 0; i < mDataList.size(); i++)
		{
			TextView tv = new TextView(this);
			tv.setPadding((int) dimens_10dp, (int) (dimens_10dp / 2), (int) dimens_10dp, (int) (dimens_10dp / 2));
			tv.setText(mDataList.get(i));
			tv.setSingleLine();
			tv.setLayoutParams(params3);
			String text = mDataList.get(i);
			// Only the displayed text is localised; the raw value is still used for the selection
			// check and the click handler.
			if (text.equals("all"))
			{
				text = Language.Text("全部", context);
			}
			tv.setText(text);
			if (mDataList.get(i).equals(sele_type))
			{
				tv.setTextColor(context.getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.drawable.gradient_red_30dp);
			} else
			{
				tv.setTextColor(context.getResources().getColor(R.color.grey_dark));
				tv.setBackgroundResource(R.drawable.solid_white_10dp);
			}
			tv.setOnClickListener(new ClickSeleChange(mDataList.get(i)));
			sreen_fl.addView(tv, params3);
		}

		return null;
	}

	/**
	 * Reads list_FaqVO directly, so callers must notifyDataSetChanged after changing that list.
	 */
	private class ProblemListAdapter extends BaseAdapter
	{

		public ProblemListAdapter()
		{

		}

		@Override
		public int getCount()
		{
			return list_FaqVO.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			View view;
			// A recycled row keeps its ViewHolder in its tag, so views are looked up only when a
			// row is first inflated.
			if (convertView == null)
			{
				holder = new ViewHolder();
				view = Skin.CL(context, R.layout.item_problem_list);

				holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
				holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
				holder.thumb_iv = (ImageView) view.findViewById(R.id.thumb_iv);

				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.title_tv.setText(list_FaqVO.get(position).getTitle());

			String time = DataTimeFactory.UTCToTime_s(list_FaqVO.get(position).getCreateTime(), 0);

			holder.time_tv.setText(list_FaqVO.get(position).getCategory() + "  " + time);

			BitmapUtilsFactory.getBitmapUtils(context).display(holder.thumb_iv, list_FaqVO.get(position).getThumb());

			return view;
		}

		public final class ViewHolder
		{
			TextView title_tv, time_tv;
			ImageView thumb_iv;
		}
	}

	/**
	 * Shares the activity's mDataList object, so categories added during paging appear after
	 * notifyDataSetChanged.
	 */
	class ListAdapter extends RecyclerView.Adapter<MyViewHolder>
	{
		private List<String> mDataList;

		public ListAdapter(List<String> dataList)
		{
			mDataList = dataList;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = Skin.CL(context, R.layout.item_problem_type);
			MyViewHolder holder = new MyViewHolder(view);

			return holder;
		}

		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position)
		{
			String String = mDataList.get(position);

			if (String.equals("all"))
			{
				String = Language.Text("全部", context);
			}

			holder.con_tv.setText(String);

			// The selected tab gets red text and a visible underline; others use INVISIBLE so the
			// underline keeps its space and tabs don't shift.
			if (mDataList.get(position).equals(sele_type))
			{
				holder.con_tv.setTextColor(context.getResources().getColor(R.color.red_dark));
				holder.reb_line_v.setVisibility(View.VISIBLE);
			} else
			{
				holder.con_tv.setTextColor(context.getResources().getColor(R.color.grey_dark));
				holder.reb_line_v.setVisibility(View.INVISIBLE);
			}
			holder.con_tv.setOnClickListener(new ClickSeleChange(mDataList.get(position)));

		}

		@Override
		public int getItemCount()
		{
			return mDataList.size();
		}
	}

	/**
	 * Used by both the category strip and the chips, so either selection path runs the same
	 * filter.
	 */
	class ClickSeleChange implements View.OnClickListener
	{
		private String sele;

		public ClickSeleChange(String sele)
		{
			this.sele = sele;
		}

		@Override
		public void onClick(View v)
		{
			sele_type = sele;
			// Cleared first because setData appends into list_FaqVO.
			list_FaqVO.clear();
			setData();
		}
	}

	static class MyViewHolder extends RecyclerView.ViewHolder
	{
		TextView con_tv;
		View reb_line_v;

		public MyViewHolder(View itemView)
		{
			super(itemView);

			con_tv = (TextView) itemView.findViewById(R.id.con_tv);
			reb_line_v = itemView.findViewById(R.id.reb_line_v);
		}
	}

	private void showNotCustmer(String val)
	{
		
		// A new dialog is created on each call and replaces the one held in the dialog field.
		dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_not_custmer, Gravity.CENTER, 0);

		
		
		TextView tips_tv = (TextView) dialog.findViewById(R.id.tips_tv);
		
		
		
		tips_tv.setText(val);

		Button cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
		Button done_b = (Button) dialog.findViewById(R.id.done_b);

		cancel_b.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		done_b.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				StartActivityClass startA = new StartActivityClass(context);
				startA.StarToContentId(8);
				dialog.dismiss();
			}
		});

		dialog.setCancelable(true);

		dialog.show();
	}

	private void setColorCustomer()
	{
		// Hidden while there is no privacy content; when shown outside customer time, its icon and
		// text are tinted grey.
		if (privacy.equals(""))
		{
			customer_ll.setVisibility(View.GONE);
		}else
		{
			customer_ll.setVisibility(View.VISIBLE);
			if(!isCustomerTime)
			{
				ImageView customer_iv = (ImageView) findViewById(R.id.customer_iv);
				
				TextView customer_tv = (TextView) findViewById(R.id.customer_tv);
				
				customer_iv.setColorFilter(context.getResources().getColor(
						R.color.grey_dark));
				customer_tv.setTextColor(context.getResources().getColor(
						R.color.grey_dark));
			}
		}
	}
}
