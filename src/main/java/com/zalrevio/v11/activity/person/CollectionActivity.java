/*
 * Shows the user's collected items as a paged list that supports pull-to-refresh and load-more,
 * and opens ShopDetailActivity for a tapped item. ApiClient fetches pages, and PageLoadCallback
 * receives each result together with the page index that was asked for.
 */
package com.zalrevio.v11.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.a.CollectionAdapter;
import com.zalrevio.v11.activity.shopping.ShopDetailActivity;
import com.zalrevio.v11.d.Constants;
import com.zalrevio.v11.g.ApiClient;
import com.zalrevio.v11.view.OnListLoadListener;
import com.zalrevio.v11.view.ReFlashListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends Activity implements AdapterView.OnItemClickListener, OnListLoadListener
{
	ReFlashListView listView;
	CollectionAdapter adapter;
	List items = new ArrayList();

	private int pageIndex = 0;

	public void initViews()
	{
		listView = (ReFlashListView)findViewById(R.id.collection_listview);
		listView.setListener(this);
		adapter = new CollectionAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setInterfacs(this);
		
	}

	/**
	 * -1 marks a refresh: the request asks for page 0, but PageLoadCallback is still given -1.
	 */
	public void loadPage(int pageIndex)
	{
		ApiClient client = new ApiClient(this);
		if (pageIndex == -1)
		{
			client.requestCollectionList(0);
		}
		else
		{
			client.requestCollectionList(pageIndex);
		}
		client.setCallback(new PageLoadCallback(this, pageIndex));
	}

	public void loadFirstPage()
	{
		loadPage(this.pageIndex);
	}

	@Override
	public void onRefresh()
	{
		this.pageIndex = 0;
		loadPage(-1);
	}

	@Override
	public void onLoadMore()
	{
		// Full pages are assumed to hold 10 items. With 20 items pageIndex becomes 2 and page 2 is
		// requested; with 25 items the last page was short, so there is nothing more to fetch and
		// the list is told loading is done.
		pageIndex = items.size() / 10;
		if (items.size() % 10 == 0)
		{
			loadPage(this.pageIndex);
		}
		else
		{
			listView.loadComplete();
		}
	}
	
	public void onBack(View v)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		
		initViews();
		loadFirstPage();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id)
	{
		Intent intent = new Intent(this, ShopDetailActivity.class);
		// List positions are shifted by one against `items`, so the row at position 1 opens
		// items.get(0).
		intent.putExtra(Constants.EXTRA_SHOP_ITEM, (Serializable)items.get(index - 1));
		intent.putExtra(Constants.EXTRA_FROM, Constants.FROM_COLLECTION);
		startActivity(intent);
	}
}
