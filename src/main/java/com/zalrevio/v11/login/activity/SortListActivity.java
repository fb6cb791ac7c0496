/*
 * Shows a searchable country list grouped by letter. Each entry of the countries string array
 * becomes a SortModel whose sort letter is the uppercase first letter of the name's pinyin, or "#"
 * when that letter is not A–Z. The list is sorted with PinyinComparator and shown through
 * SortAdapter. SideBar touches and item clicks go to listener objects built with this activity.
 * Search text changes reach filterList, which rebuilds the adapter's contents from sourceList.
 */
package com.zalrevio.v11.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.sortlist.CharacterParser;
import com.zalrevio.v11.sortlist.ClearEditText;
import com.zalrevio.v11.sortlist.PinyinComparator;
import com.zalrevio.v11.sortlist.SideBar;
import com.zalrevio.v11.sortlist.SortAdapter;
import com.zalrevio.v11.sortlist.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortListActivity extends Activity {
	 ListView listView;
	 private ClearEditText searchInput;
	    
     private CharacterParser characterParser;
     /**
      * Holds the full sorted list, set once in initViews, so each filter starts from all
      * countries.
      */
     private List sourceList;
     
     private PinyinComparator pinyinComparator;
     
     private SideBar sideBar;
     private TextView letterOverlay;
     
     private List buildItems(String[] data){
    	 List<SortModel> mSortList = new ArrayList<SortModel>();   
    	 for(int i=0; i<data.length; i++){  
    		 SortModel sortModel = new SortModel();  
    		 sortModel.setName(data[i]);  
             //汉字转换成拼音  
             String pinyin = characterParser.toPinyin(data[i]);  
             // For example, a name whose pinyin starts with "z" gets "Z", and one whose pinyin
             // starts with a digit gets "#".
             String sortString = pinyin.substring(0, 1).toUpperCase();  
               
             // 正则表达式，判断首字母是否是英文字母   
             if(sortString.matches("[A-Z]")){ 
                 sortModel.setSortLetters(sortString.toUpperCase());  
             }else{
                 sortModel.setSortLetters("#");  
             }                 
             
             mSortList.add(sortModel);  
    	 }

    	 return mSortList;
     }
     
     private void initViews(){
             //实例化汉字转拼音类  
             characterParser = CharacterParser.getInstance();  
             pinyinComparator = new PinyinComparator();
               
             sideBar = (SideBar) findViewById(R.id.sidrbar);
             letterOverlay = (TextView) findViewById(R.id.dialog);
             sideBar.setTextView(letterOverlay);
               
             //设置右侧触摸监听  
             sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(SortListActivity.this)); 
             
             listView = (ListView) findViewById(R.id.country_lvcountry);
             listView.setOnItemClickListener(new ItemClickListener(SortListActivity.this));  
             sourceList = buildItems(getResources().getStringArray(R.array.countries));
             // 根据a-z进行排序源数据  
             Collections.sort(sourceList, pinyinComparator); 
             // filterList writes to this adapter, so it needs initViews to have run first.
             adapter = new SortAdapter(SortListActivity.this, sourceList);
             listView.setAdapter(adapter);
               
             searchInput = (ClearEditText) findViewById(R.id.filter_edit);
             
             //根据输入框输入值的改变来过滤搜索  
             searchInput.addTextChangedListener(new SearchTextWatcher(SortListActivity.this));
     }
     
     protected void filterList(String text) {
    	 List filterList = new ArrayList();
    	 
    	 if (!TextUtils.isEmpty(text)){
    		 filterList.clear();
    		 for(Object item : sourceList){
    			 SortModel model = (SortModel)item;
    			 String name = model.getName();
    			 // An item matches if the text appears anywhere in the name or the name's pinyin
    			 // starts with it. Both checks are case-sensitive, so "Zh" does not match pinyin
    			 // that begins with "zh".
    			 if( (name.indexOf(text.toString()) != -1) || characterParser.toPinyin(name).startsWith(text.toString()) ){
    				 filterList.add(model);
    			 }
    		 }
    	 }else{
    		 // Empty text reuses the sourceList object itself, so the sort below works on the full
    		 // list in place and the adapter gets that same list.
    		 filterList = sourceList;
    	 }
    	 
         // 根据a-z进行排序
         Collections.sort(filterList, pinyinComparator);
         adapter.updateList(filterList);
	}
     
     SortAdapter adapter;

    public void OnClick(View v){
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_main);
		
		initViews();
	}
	
}
