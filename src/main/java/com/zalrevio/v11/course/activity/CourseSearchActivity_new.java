/*
 * Runs a course keyword search screen that keeps recent searches as one underscore-joined string,
 * newest first, saved under "JsonSearchData_Course". The Enter key, the search button or a tapped
 * history row all lead to search(). search() records the keyword, saves the string, opens the
 * course browse list with a search bean and closes this screen. The adapter shares the activity's
 * history list and reports row taps back through onItemHistoryClick, which edits the string and
 * rebuilds the list from it.
 */
package com.zalrevio.v11.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.PhyProductSearchBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.style.interfaces.SearchHistoryInterface;
import com.zalrevio.v11.view.TipsDialog;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseSearchActivity_new extends BastActivity implements
		SearchHistoryInterface{
	
	private Context context;
	private Button back_b,del_b,clear_b;
	private EditText search_et;
	private TipsDialog dialog;
	
	/**
	 * Mirror of JsonSearchData split on "_"; the same instance is handed to the adapter, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	private List<String>search_history_list;
	private ListView search_history_lv;
	private SearchHistoryAdapter searchhistoryadapter;
	
	/**
	 * Entries joined by "_", newest first; an empty string means no history. After a deletion the
	 * list is rebuilt from this string.
	 */
	private String JsonSearchData;
	private HttpGet get;
	private Intent intent;
	private LinearLayout top_menu_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_course_search_new);
		setUIMode(UIMode.IMMERSIVE);
		initView();
	}
	
	private void initView()
	{
		back_b=(Button)findViewById(R.id.back_b);
		search_et=(EditText)findViewById(R.id.search_et);
		del_b=(Button)findViewById(R.id.del_b);
		search_history_lv=(ListView)findViewById(R.id.search_history_lv);
		search_history_list=new ArrayList<String>();
		searchhistoryadapter=new SearchHistoryAdapter(context, search_history_list,this);
		search_history_lv.setAdapter(searchhistoryadapter);
		clear_b=(Button)findViewById(R.id.clear_b);
		top_menu_rl=(LinearLayout)findViewById(R.id.top_menu_rl);
		search_et.setHint(Language.Text("SouSuo", context));
		del_b.setText(Language.Text("SouSuo", context));
		clear_b.setText(Language.Text("QKSSLS", context));
		clear_b.setVisibility(View.GONE);
		search_et.setOnKeyListener(onKey);
		
		// An empty saved string leaves the list empty and the clear button hidden; otherwise each
		// underscore-separated entry becomes one row.
		JsonSearchData=SPfactory.getString("JsonSearchData_Course", context);
		if(!JsonSearchData.equals(""))
		{
			String[] arr=JsonSearchData.split("_");
			for(int i=0;i<arr.length;i++)
			{
				search_history_list.add(arr[i]);
			}
			if(search_history_list.size()>0)
				clear_b.setVisibility(View.VISIBLE);
			searchhistoryadapter.notifyDataSetChanged();
		}
	}
	
	View.OnKeyListener onKey=new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the Enter key-down is handled and consumed; the keyboard is hidden first, and
			// the search runs only while the input method is active. Other keys return false so
			// the EditText still processes them.
			if (keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_DOWN) {
			    //hide input method
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 

					search();
				}
				return true;
			}
			return false;
		}
	}; 
	
	/**
	 * Dispatches by view id for the back, search and clear buttons.
	 */
	public void onClick(View v)
	{
		if(v.getId()==R.id.back_b)
		{
			finish();
		}
		if(v.getId()==R.id.del_b)
		{
			search();
		}
		if(v.getId()==R.id.clear_b)
		{
			// Clearing only empties the in-memory string; onDestroy writes it to storage.
			JsonSearchData="";
			search_history_list.clear();
			searchhistoryadapter.notifyDataSetChanged();
			clear_b.setVisibility(View.GONE);
		}
	}
	
	public void search()
	{
			// Empty input does nothing; otherwise the keyword is merged into the history and saved
			// before the results screen starts and this one finishes.
			String keyword=search_et.getText().toString();
			if(!keyword.equals(""))
			{
				JsonSearchData=setJsonSearchData(keyword,JsonSearchData);
				SPfactory.set("JsonSearchData_Course", JsonSearchData, context);
				// The keyword is passed as both group name and keyword, with category and sort of
				// -1.
				StarActivityList(context, -1, keyword,keyword, -1);
				finish();
			}
	}
	
	public void StarActivityList(Context context,int categoryId,String groupname,String keyword,int sort)
	{
		// The bean goes out as a Serializable extra under "SER_KEY" with page 0, start and end
		// times of -1 and null attribute, tag and id filters; the group name travels as a separate
		// extra.
		PhyProductSearchBean bean=new PhyProductSearchBean();
		bean.setAttrJson(null);
		bean.setCategoryId(categoryId);
		bean.setEndTime(-1L);
		bean.setKeyword(keyword);
		bean.setPage(0);
		bean.setSort(sort);
		bean.setStartTime(-1L);
		bean.setTagIds(null);
		bean.setIds(null);
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("SER_KEY", bean);
		intent.putExtras(bundle);
		intent.putExtra(Constants.GROUPNAME, groupname);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		StartFunction.startActivity(context,intent,"CourseBrowseListActivity");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Saving here keeps a clear or a deletion even when the screen closes without a search.
		SPfactory.set("JsonSearchData_Course", JsonSearchData, context);
	}
	
	@Override
	public void onItemHistoryClick(int position, int tag) {
		// 1: delete the entry at index tag, 2: search with it
		if(position==1)
		{
			// Cuts the entry at index tag out of the string so the separators stay consistent: a
			// sole entry becomes "", a first entry drops "a_", a last entry drops "_c", and a
			// middle one turns "_b_" into "_". For example, "a_b_c" with tag 1 becomes "a_c".
			if(tag==0&&1==search_history_list.size())
				JsonSearchData=JsonSearchData.replace(search_history_list.get(tag),"");
			else if(tag==0)
				JsonSearchData=JsonSearchData.substring(search_history_list.get(tag).length()+1);
			else if(tag+1==search_history_list.size())
				JsonSearchData=JsonSearchData.substring(0, JsonSearchData.length()-search_history_list.get(tag).length()-1);
			else
				JsonSearchData=JsonSearchData.replace("_"+search_history_list.get(tag)+"_", "_");
			// The list is rebuilt from the edited string, then the clear button is shown only if
			// entries remain.
			search_history_list.clear();
			if(!JsonSearchData.equals(""))
			{
				String[] arr=JsonSearchData.split("_");
				for(int i=0;i<arr.length;i++)
				{
					search_history_list.add(arr[i]);
				}
			}
			if(search_history_list.size()>0)
				clear_b.setVisibility(View.VISIBLE);
			else
				clear_b.setVisibility(View.GONE);
			searchhistoryadapter.notifyDataSetChanged();
		}
		if(position==2)
		{
			// Puts the tapped entry in the field so search() reads it from there.
			search_et.setText(search_history_list.get(tag));
			search();
		}
	}
	
	/**
	 * 储存json_searchholder
	 * @param keyword
	 * @param JsonSearchData
	 * @return
	 */
	public String setJsonSearchData(String keyword,String JsonSearchData)
	{
		// An empty history yields just the keyword.
		if(JsonSearchData.equals(""))
			return keyword;
		String[] arr=JsonSearchData.split("_");
		Boolean is_add=true;
		// Only the first nine entries are checked for a duplicate; once a tenth exists, the string
		// is cut back to the first nine.
		for(int i=0;i<arr.length;i++)
		{
			if(i>8)
			{
				// The first nine entries are kept as they are; everything after them is cut off.
				if(i==9)
					JsonSearchData=TextUtils.join("_", Arrays.copyOfRange(arr, 0, 9));
			}
			else if(arr[i].equals(keyword))
				is_add=false;
		}
		// A new keyword is prepended, so "a_b" with "c" gives "c_a_b", while an existing "a"
		// leaves "a_b" as it was without moving it to the front. The result holds at most ten
		// entries.
		if(is_add)
		{
			String list=keyword+"_"+JsonSearchData;
			return list;
		}
		return JsonSearchData;
	}
	
	/**
	 * Row adapter over the activity's own history list; each row's text and delete button report
	 * back through SearchHistoryInterface with the row position.
	 */
	public class SearchHistoryAdapter extends BaseAdapter
	{
		private List<String>search_history_list;
		private Context context;
		private SearchHistoryInterface interfaces;
		public SearchHistoryAdapter(Context context,List<String>search_history_list,SearchHistoryInterface interfaces)
		{
			this.context=context;
			this.search_history_list=search_history_list;
			this.interfaces=interfaces;
		}
		
		@Override
		public int getCount() {
			return search_history_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=Skin.CL(context, R.layout.item_problem_search_new);
				holder.con_tv=(TextView)convertView.findViewById(R.id.con_tv);
				holder.del_ib=(ImageButton)convertView.findViewById(R.id.del_ib);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Listeners are set on every bind, not only on inflate, because a recycled row must
			// carry its new position.
			holder.del_ib.setOnClickListener(new OnClick(position));
			holder.con_tv.setOnClickListener(new OnClick(position));
			holder.con_tv.setText(search_history_list.get(position));
			return convertView;
		}
		public final class ViewHolder{
			private TextView con_tv;
			private ImageButton del_ib;
			
		}
		/**
		 * Maps the delete button to action 1 and the text to action 2 of onItemHistoryClick.
		 */
		public class OnClick implements View.OnClickListener
		{
			private int position;
	    	public OnClick(int position)
	    	{
	    		this.position=position;
	    	}
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.del_ib)
				{
					interfaces.onItemHistoryClick(1,position);
				}
				if(v.getId()==R.id.con_tv)
				{
					interfaces.onItemHistoryClick(2,position);
				}
			}
		}
	}
}
