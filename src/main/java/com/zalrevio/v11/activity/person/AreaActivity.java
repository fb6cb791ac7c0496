/*
 * Lets the user walk down a hierarchy of areas, starting from the country list, and step back up
 * through the levels already visited. The adapter draws `areas`, while `history` keeps one area
 * collection per visited level with the shown level last, and `pathStack` keeps one entry per
 * level. Requests go through HttpGet, and AreaLoadCallback gets the results; taps on rows go to
 * AreaItemClickListener. The back button and the hardware back key both go through goBack, which
 * pops one level or closes the screen.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.AreaAdapter;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AreaActivity extends Activity implements View.OnClickListener
{
	private Button backButton;
	private ListView areaListView;
	
	AreaAdapter areaAdapter;
	/**
	 * The list the adapter draws; goBack refills this same list in place instead of giving the
	 * field a new one.
	 */
	List areas;	
	List history;
	List pathStack = null;
	
	public void initViews()
	{
		//绑定ID
		backButton = (Button)findViewById(R.id.title_btn_back);
		areaListView = (ListView) findViewById(R.id.area_listview);
		
		areas = new ArrayList();
		history = new ArrayList();
		
		// The adapter is bound to `areas` before anything loads, so it starts out empty.
		areaAdapter = new AreaAdapter(this, areas);
		areaListView.setAdapter(areaAdapter);
			
		//绑定监听
		backButton.setOnClickListener(this);
		pathStack = new ArrayList();
		areaListView.setOnItemClickListener(new AreaItemClickListener(this));
	}
	
	/**
	 * Only the area_findCountryList and area_findByParentId urls send a request; any other url sends nothing.
	 * areaId is used only for the sub-area list.
	 */
	public void loadArea(String url, long areaId)
	{
		HttpGet client = new HttpGet(this);
		// The url is compared by value against the fields of a new HttpConstants object, so only
		// an equal string picks a branch.
		if (url.equals(new HttpConstants().area_findCountryList))
		{
			client.area_findCountryList();
		}
		else if(url.equals(new HttpConstants().area_findByParentId))
		{
			client.area_findByParentId(areaId);
		}
		
		// The callback is attached after the request call on the same client.
		client.setInterface(new AreaLoadCallback(this));
	}
	
	public void goBack()
	{
		// With one level or fewer in history there is nothing to go back to, so the screen closes.
		// For example, with history holding [countries, provinces], the provinces entry is removed
		// and the countries are shown again.
		if (history.size() > 1)
		{
			history.remove(history.size() -1);
			areas.clear();
			areas.addAll((Collection) history.get(history.size() - 1));
			areaAdapter.notifyDataSetChanged();
			// pathStack is popped together with history so the two keep the same depth.
			pathStack.remove(pathStack.size()-1);
		}
		else 
		{
			this.finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.title_btn_back:
			goBack();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A repeat count of 0 limits this to the first key-down event, so holding the key goes
		// back only one level.
		if (keyCode == KeyEvent.KEYCODE_BACK
				 && event.getRepeatCount() == 0) 
		{
			goBack();
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
 
		initViews();
		// Loading starts at the country list; areaId 0 is unused on that branch.
		loadArea(new HttpConstants().area_findCountryList, 0);
	}
}
