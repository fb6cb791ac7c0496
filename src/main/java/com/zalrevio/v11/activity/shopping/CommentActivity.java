/*
 * Shows a shop's comments as a paged, pull-to-refresh list and lets the user post a new one.
 * onCreate builds the title bar and list, then asks for the first page using pageIndex -1. The
 * list view's refresh and load-more callbacks recompute pageIndex before calling requestComments.
 * Each request uses a new ApiClient whose result goes to CommentLoadCallback along with the page
 * index. The shop id comes from the launching intent and is parsed to an integer on every request.
 */
package com.zalrevio.v11.activity.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.adapter.CommentAdapter;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.net.ApiClient;
import com.zalrevio.v11.net.ApiUrls;
import com.zalrevio.v11.view.OnListLoadListener;
import com.zalrevio.v11.view.ReFlashListView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity implements AdapterView.OnItemClickListener,OnListLoadListener{
	ReFlashListView listView;
	CommentAdapter commentAdapter;
	String shopId = "";
	List commentList;
	private int pageIndex = 0;
	private EditText commentInput;
	
	private void setupTitleBar(){
		TextView titleView = (TextView)findViewById(R.id.title);
		Button backButton = (Button)findViewById(R.id.back_button);
		Button rightButton = (Button)findViewById(R.id.submit_button);
		Button searchButton = (Button)findViewById(R.id.search_button);
		rightButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		titleView.setText(getString(R.string.comment_title));
	}
	
	public void initViews(){
		shopId = getIntent().getStringExtra(Constants.EXTRA_SHOP_ID);
		listView = (ReFlashListView)findViewById(R.id.comment_list);
		listView.setActivity(this);
		commentList = new ArrayList();
		commentAdapter = new CommentAdapter(this, commentList);
		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(this);
		listView.setInterfacs(this);
		commentInput = (EditText)findViewById(R.id.comment_input);
	}
	
	/**
	 * Picks the API call from mode and then executes the client. A pageIndex of -1 is sent to the
	 * server as page 0, but the callback still receives -1. shopId must be a decimal string: null
	 * or non-numeric text makes Integer.valueOf throw NumberFormatException.
	 */
	public void requestComments(String shopId, int pageIndex, String mode, String content){
		//send request
		ApiClient client = new ApiClient(CommentActivity.this);
		if(mode.equals(ApiUrls.COMMENT_LIST)){
			if(pageIndex == -1){
				client.getComments(Integer.valueOf(shopId), 0);
			}else{
				client.getComments(Integer.valueOf(shopId), pageIndex);
			}
		}else if(mode.equals(ApiUrls.COMMENT_ADD)){
			// A new comment always sends 0 as the second argument, whatever the current page.
			client.addComment(Integer.valueOf(shopId), 0, content);
		}
		client.execute(new CommentLoadCallback(CommentActivity.this, pageIndex));
	}
	
	@Override
	public void onRefresh() {
		// A refresh always starts again from the first page.
		pageIndex = 0;
		requestComments(shopId, pageIndex, ApiUrls.COMMENT_LIST, "");
	}

	@Override
	public void onLoadMore() {
		// Assumes pages of 10 comments. With 20 loaded items pageIndex becomes 2, then 3, and that
		// page is requested. With 25 items the remainder is 5, so the last page was partial and
		// the footer is closed without a request.
		pageIndex = commentList.size()/10;
		if((commentList.size()%10)==0){
			pageIndex = pageIndex+1;
			requestComments(shopId, pageIndex, ApiUrls.COMMENT_LIST, "");
		}else{
			listView.loadComplete();
		}
	}

	public void onBack(View v){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the layout has a comment
		// input.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.common_list);
		setupTitleBar();
		initViews();
		// Set after initViews so that the first load is marked as the initial one.
		pageIndex = -1;
		requestComments(shopId, pageIndex, ApiUrls.COMMENT_LIST, "");
	}

	public void onSearch(View v){
		
	}
	
	public void onShoppingCar(View v){
		Intent intent = new Intent(getApplicationContext(),
				ShopCarActivity.class);
		startActivity(intent);
	}
	
	public void onDone(View v){
		String comment = commentInput.getText().toString();
		// Empty text only shows a toast. Anything else is posted, and the current pageIndex goes
		// to the callback.
		if(!comment.equals("")){
			requestComments(shopId, pageIndex, ApiUrls.COMMENT_ADD, comment);
		}else{
			Toast.makeText(getApplicationContext(), "null or ?", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		
	}
	
}
