/*
 * Shows the saved history of problem searches and starts a search from typed text or a tapped
 * history entry. The history lives in two forms kept in step: the string JsonSearchData, with
 * entries joined by "_" and stored through SPfactory under "JsonSearchData_Problem", and
 * search_history_list, which is split from that string and backs the adapter. Deleting an entry
 * edits the string and then rebuilds the list from it. Clearing empties both, and the string is
 * written back in onDestroy. A search records the term, opens ProblemSearchListActivity with the
 * term as "Search_Con" and finishes this screen.
 */
package com.zalrevio.v11.message.problem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.style.interfaces.SearchHistoryInterface;

import java.util.ArrayList;
import java.util.List;

public class ProblemSearchActivity_new extends BastActivity implements
		SearchHistoryInterface {
	private Button back_b, clear_b, del_b;
	private EditText search_et;
	private LinearLayout top_menu_rl;
	private HttpGet get;
	private ListView search_history_lv;
	private SearchHistoryAdapter searchhistoryadapter;
	private List<String> search_history_list;
	private Context context;
	private Intent intent;
	/**
	 * The "_"-joined history string; after a deletion, search_history_list is rebuilt from this
	 * string, not edited on its own.
	 */
	private String JsonSearchData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_problem_search_new);
		initView();
	}

	private void initView() {
		back_b = (Button) findViewById(R.id.back_b);
		search_et = (EditText) findViewById(R.id.search_et);
		// Every editor action is consumed by returning true, but only the search action runs
		// search().
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
					search();
				return true;
			}
		});
		del_b = (Button) findViewById(R.id.del_b);
		search_history_lv = (ListView) findViewById(R.id.search_history_lv);
		// The adapter keeps this same list object, so edits to it followed by notifyDataSetChanged
		// refresh the rows; replacing the field with a new list would leave the adapter showing
		// the old one.
		search_history_list = new ArrayList<String>();
		searchhistoryadapter = new SearchHistoryAdapter(context,
				search_history_list, this);
		search_history_lv.setAdapter(searchhistoryadapter);
		clear_b = (Button) findViewById(R.id.clear_b);
		top_menu_rl = (LinearLayout) findViewById(R.id.top_menu_rl);
		clear_b.setText(Language.Text("QKSSLS", context));
		// Hidden until history is loaded, and shown only while at least one entry exists.
		clear_b.setVisibility(View.GONE);
		search_et.setOnKeyListener(onKey);
		JsonSearchData = SPfactory.getString("JsonSearchData_Problem", context);
		// An empty stored string means no history; splitting "" would yield one empty entry.
		if (!JsonSearchData.equals("")) {
			String[] azs = JsonSearchData.split("_");
			for (int i = 0; i < azs.length; i++)
				search_history_list.add(azs[i]);
			if (search_history_list.size() > 0)
				clear_b.setVisibility(View.VISIBLE);
			searchhistoryadapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.back_b)
			finish();
		if (v.getId() == R.id.del_b)
			search();
		if (v.getId() == R.id.clear_b) {
			// Only memory is cleared here; the empty string reaches storage in onDestroy, or when
			// the next search saves a history holding just the new term.
			JsonSearchData = "";
			search_history_list.clear();
			searchhistoryadapter.notifyDataSetChanged();
			clear_b.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty text does nothing. Otherwise the term is merged into the history, saved at once and
	 * passed to the result screen, and this activity finishes.
	 */
	public void search() {
		String z = search_et.getText().toString();
		if (!z.equals("")) {
			JsonSearchData = setJsonSearchData(z, JsonSearchData);
			SPfactory.set("JsonSearchData_Problem", JsonSearchData, context);
			Intent i = new Intent();
			i.putExtra("Search_Con", z);
			StartFunction.startActivity(context, i,
					"ProblemSearchListActivity");
			finish();
		}
	}

	/**
	 * Enter is handled on key down only and is consumed there even when the input method is
	 * inactive; the keyboard is hidden and search runs only when it is active. Other keys and
	 * Enter key-up return false.
	 */
	View.OnKeyListener onKey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
								0);
						search();
					}
					return true;
				}
			}
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists the in-memory history, which is the only place a clear or a deletion is saved.
		SPfactory.set("JsonSearchData_Problem", JsonSearchData, context);
	}

	/**
	 * Rows for the history list; each row only reports taps with its position to the
	 * SearchHistoryInterface, which makes every change to the history.
	 */
	public class SearchHistoryAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private Intent intent;
		private List<String> search_history_list;
		private SearchHistoryInterface interfaces;

		public SearchHistoryAdapter(Context context,
				List<String> search_history_list,
				SearchHistoryInterface interfaces) {
			this.context = context;
			this.search_history_list = search_history_list;
			this.interfaces = interfaces;
		}

		public int getCount() {
			return search_history_list.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = Skin.CL(context,
						R.layout.item_problem_search_new);
				holder.con_tv = (TextView) convertView
						.findViewById(R.id.con_tv);
				holder.del_ib = (ImageButton) convertView
						.findViewById(R.id.del_ib);
				holder.con_tv.setText(Language.Text("BZ2AAAD", context));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh listener is bound on every call so a recycled row reports its current
			// position, not the one it was first created for.
			OnClick onclick = new OnClick(position);
			holder.del_ib.setOnClickListener(onclick);
			holder.con_tv.setOnClickListener(onclick);
			holder.con_tv.setText(search_history_list.get(position));
			return convertView;
		}

		public final class ViewHolder {
			private TextView con_tv;
			private ImageButton del_ib;
		}

		/**
		 * Turns the tapped view into an action code: 1 for the delete button, 2 for the entry
		 * text.
		 */
		public class OnClick implements android.view.View.OnClickListener {
			private int position;

			public OnClick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.del_ib)
					interfaces.onItemHistoryClick(1, position);
				if (v.getId() == R.id.con_tv)
					interfaces.onItemHistoryClick(2, position);
			}
		}
	}

	@Override
	public void onItemHistoryClick(int type, int position) {
		// Removes the entry from the string using a pattern chosen by its position. With "a_b_c":
		// deleting a cuts "a_" to give "b_c"; deleting b replaces "_b_" with "_" to give "a_c";
		// deleting c keeps everything up to and including the "_" before it, giving "a_b_". A sole
		// entry is replaced by "".
		if (type == 1) {
			if (position == 0 && 1 == search_history_list.size())
				JsonSearchData = JsonSearchData.replace(ProblemSearchActivity_new.this.search_history_list.get(position),
						"");
			else if (position == 0)
				JsonSearchData = JsonSearchData.substring(ProblemSearchActivity_new.this.search_history_list.get(position)
						.length() + 1);
			else if (position + 1 == search_history_list.size())
				JsonSearchData = JsonSearchData.substring(0, JsonSearchData.lastIndexOf("_"
						+ ProblemSearchActivity_new.this.search_history_list.get(position)) + 1);
			else
				JsonSearchData = JsonSearchData.replace("_"
						+ ProblemSearchActivity_new.this.search_history_list.get(position) + "_", "_");
			// The list is rebuilt from the edited string; split drops a trailing empty piece, so
			// "a_b_" yields a and b.
			search_history_list.clear();
			if (!JsonSearchData.equals("")) {
				String[] azs = JsonSearchData.split("_");
				for (int i = 0; i < azs.length; i++)
					search_history_list.add(azs[i]);
			}
			if (search_history_list.size() > 0)
				clear_b.setVisibility(View.VISIBLE);
			else
				clear_b.setVisibility(View.GONE);
			searchhistoryadapter.notifyDataSetChanged();
		}
		// Tapping an entry fills the box with it and runs search(), which records it in the
		// history and leaves this screen.
		if (type == 2) {
			search_et.setText(search_history_list.get(position));
			search();
		}
	}

	// History is one "_"-joined string: entries after the ninth are removed,
	// and the new term is prepended unless it is among the first nine.
	public String setJsonSearchData(String Con, String JsonString) {
		if (JsonString.equals(""))
			return Con;
		// With eleven entries e1…e11 and new term x: i=9 replaces "_e10_" with "_", then i=10
		// finds the string ending in "_e11" and cuts it off, leaving e1…e9. x is then prepended,
		// giving ten entries.
		String[] gones = JsonString.split("_");
		boolean isAdd = true;
		for (int i = 0; i < gones.length; i++) {
			// Only indexes 0 to 8 are checked for a duplicate, so a term found only at index 9 or
			// later is still prepended.
			if (i > 8) {
				JsonString = JsonString.replace("_" + gones[i] + "_", "_");
				if (i == (gones.length - 1) && JsonString.endsWith("_" + gones[i]))
					JsonString = JsonString.substring(0, JsonString.length() - gones[i].length() - 1);
			} else {
				if (gones[i].equals(Con))
					isAdd = false;
			}
		}
		// History "a_b" with new term "c" gives "c_a_b"; with term "a" it stays "a_b", and the
		// existing entry is not moved.
		if (isAdd)
			JsonString = Con + "_" + JsonString;
		return JsonString;
	}
}
