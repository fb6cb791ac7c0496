/*
 * Runs a problem search and lists the matching entries, starting from the term passed in
 * "Search_Con". Each search saves the term to the shared "JsonSearchData_Problem" history, resets
 * paging, shows a dialog and requests page 0 through HttpGet. The response callback adds each page
 * and requests the next until the server reports none left, so the pages load in a chain before
 * the dialog closes. Rows show the title with the term highlighted, a time and a thumbnail;
 * tapping a row opens ProblemDetailsActivity with that entry's id.
 */
package com.zalrevio.v11.message.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.FaqVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class ProblemSearchListActivity extends BastActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private List<FaqVO> list_FaqVO;
	private ProblemListAdapter adapter;
	private ListView problem_list_lv;
	private EditText search_et;
	private HttpGet get;
	private TipsDialog dialog;
	/**
	 * Paging state is shared between search(), which resets it, and the response callback, which
	 * advances it.
	 */
	private boolean isHasNext;
	private int page, rows;
	/** The term of the current search: later pages and the highlight use it. */
	private String term;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_problem_search_list);
		initView();
		// http() must run before search(), because search() calls get.faq_find and get is created
		// in http().
		http();
		search(search_et.getText().toString());
	}

	public void initView() {
		TextView del_b = (TextView) findViewById(R.id.del_b);
		del_b.setText(Language.Text("SouSuo", context));
		// The same view is looked up once as a TextView to set the hint, then kept as the EditText
		// field.
		TextView search_et = (TextView) findViewById(R.id.search_et);
		search_et.setHint(Language.Text("QSRSSNR", context));
		this.search_et = (EditText) findViewById(R.id.search_et);
		// The term comes from the opening intent, and onCreate searches for it straight away.
		String Search_Con = getIntent().getStringExtra("Search_Con");
		this.search_et.setText(Search_Con);
		this.search_et.setOnKeyListener(onKey);
		this.search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
					ProblemSearchListActivity.this.search(ProblemSearchListActivity.this.search_et.getText().toString());
				return true;
			}
		});
		list_FaqVO = new ArrayList<FaqVO>();
		problem_list_lv = (ListView) findViewById(R.id.problem_list_lv);
		adapter = new ProblemListAdapter();
		problem_list_lv.setAdapter(adapter);
		problem_list_lv.setOnItemClickListener(this);
	}

	private void http() {
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {

			@Override
			public void onSuccess_(String data, String url) {
				try {
					// Page 0 marks a new search, so the previous results are dropped before the
					// first page is added.
					if (page == 0)
						list_FaqVO.clear();
					list_FaqVO.addAll(HttpJSON.faq_find(data));
					if (HttpJSON.Is_hasNext(data) == 0) {
						isHasNext = false;
						if (dialog != null)
							dialog.dismiss();
					}
					// While more pages exist, the next one is requested from inside this callback
					// with the stored term, so one search keeps fetching until Is_hasNext returns
					// 0.
					if (isHasNext) {
						page++;
						get.faq_find(term, page, rows);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					if (dialog != null)
						dialog.dismiss();
					HttpGet.HttpError(context, Language.Text("未知错误", context));
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				if (dialog != null)
					dialog.dismiss();
				// The message from the request is shown unchanged.
				HttpGet.HttpError(context, errMsg);
			}
		});
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Enter is handled on key down only and is always consumed there; the keyboard is
			// hidden and the search runs only when the input method is active.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
						search(ProblemSearchListActivity.this.search_et.getText().toString());
					}
					return true;
				}
			}
			return false;
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(context, ProblemDetailsActivity.class);
		// The list position indexes list_FaqVO directly; no header views are added here, so the
		// two line up.
		intent.putExtra("Problem_ID", list_FaqVO.get(position).getId());
		startActivity(intent);
	}

	private class ProblemListAdapter extends BaseAdapter {
		public final class ViewHolder {
			TextView title_tv, time_tv;
			ImageView thumb_iv;
		}

		private LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			return list_FaqVO.size();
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
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context,
						R.layout.item_problem_list);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.thumb_iv = (ImageView) convertView
						.findViewById(R.id.thumb_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Highlight the current search term in the title
			String Search_Con = term;
			// Every occurrence of the term is wrapped in a red font tag, and the result is
			// rendered through Html.fromHtml. For the term "wifi", the title "Reset wifi" becomes
			// "Reset <font color='#FF0000'>wifi</font>". The match is case-sensitive.
			String title = list_FaqVO.get(position).getTitle()
					.replace(Search_Con,"<font color='#FF0000'>" + Search_Con + "</font>");
			holder.title_tv.setText(Html.fromHtml(title));
			String time = DataTimeFactory.UTCToTime_s(
					list_FaqVO.get(position).getCreateTime(), 0);
			holder.time_tv.setText(time);
			BitmapUtilsFactory.getBitmapUtils(context).display(
					holder.thumb_iv,
					list_FaqVO.get(position).getThumb());
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_b)
			finish();
		if (v.getId() == R.id.del_b)
			search(search_et.getText().toString());
	}

	/**
	 * Empty terms are ignored. Otherwise the history is updated and saved first, then paging
	 * restarts at page 0 with 20 rows per request, and term is set before the request because the
	 * follow-up requests and the highlight read it.
	 */
	private void search(String Search_Con) {
		if (!Search_Con.equals("")) {
			String JsonSearchData = SPfactory.getString(
					"JsonSearchData_Problem", context);
			JsonSearchData = setJsonSearchData(Search_Con, JsonSearchData);
			SPfactory.set("JsonSearchData_Problem", JsonSearchData, context);
			page = 0;
			rows = 20;
			isHasNext = true;
			term = Search_Con;
			dialog = HttpGet.HttpDialog(context);
			get.faq_find(Search_Con, page, rows);
		}
	}

	// History is one "_"-joined string: entries after the ninth are removed,
	// and the new term is prepended unless it is among the first nine.
	public String setJsonSearchData(String Con, String JsonString) {
		if (JsonString.equals(""))
			return Con;
		// History "a_b_c" with term "b" finds b at index 1 and returns the string unchanged, so a
		// repeated search does not move the term to the front.
		String[] gones = JsonString.split("_");
		boolean isAdd = true;
		for (int i = 0; i < gones.length; i++) {
			if (i > 8) {
				JsonString = JsonString.replace("_" + gones[i] + "_", "_");
				if (i == (gones.length - 1) && JsonString.endsWith("_" + gones[i]))
					JsonString = JsonString.substring(0, JsonString.length() - gones[i].length() - 1);
			} else {
				if (gones[i].equals(Con))
					isAdd = false;
			}
		}
		// History "a_b" with new term "c" gives "c_a_b"; an empty history returns the term alone.
		if (isAdd)
			JsonString = Con + "_" + JsonString;
		return JsonString;
	}
}
