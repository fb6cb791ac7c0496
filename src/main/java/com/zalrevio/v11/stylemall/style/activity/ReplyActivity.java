/*
 * Shows one comment passed in an intent bundle (avatar, name, time, text and a row of user icons)
 * and lists its replies in a pull-to-refresh list that loads them page by page from the server.
 * onCreate calls initView first, because it fills Id and builds the list, adapter and views; it
 * then fetches page 0. httpget sends either the page request or the add-reply request. Its
 * callback updates the shared list, the page counter and the dialog field, then tells the adapter
 * to redraw. ReplyAdapter draws each reply with its nested replies and a reply-count row.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.ActCommentVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ReFlashListView;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import t.lib.DBLIB;

public class ReplyActivity extends BastActivity implements ReFlashListView.IReflashListener{
	int user_id;
	String name;
	String head;
	long time;
	String con;
	String Id;
	/**
	 * Icon URLs from the bundle; each one becomes a 20dp image added to the header's title row.
	 */
	String[] userIcons;
	private EditText comment_et;
	LinearLayout title_ll;
	private TextView name_tv;
	private TextView time_tv;
	private TextView con_tv;
	private ImageView head_iv;
	LinearLayout send_comment_ll;
    Activity context;
    List<ActCommentVO> list;
    private ReFlashListView mPullDownView;
    private ReplyAdapter adapter;
	private TipsDialog dialog;
	/**
	 * Zero-based index of the last requested page. onLoad advances it before requesting, onReflash
	 * and a successful add reset it to 0, and a failed load rolls it back.
	 */
	private int page = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_reply);
	    initView();		
	    // Depends on initView having set Id from the bundle. The first page is 0, so the callback
	    // replaces the list rather than appending to it.
	    httpget(Id, page, new HttpConstants().actComment_findByParentId, "");
	}
	public void initView(){
		// The bundle stored under Constants.G_ID carries the comment being replied to. The id
		// arrives as an int and is kept as a string because httpget parses it back with
		// Integer.valueOf.
		Bundle b  = getIntent().getBundleExtra(Constants.G_ID);
		Id = b.getInt("id")+"";
		user_id = b.getInt("user_id");
		name = b.getString("name");
		head = b.getString("head");
		time = b.getLong("time");
		con = b.getString("con");
		userIcons = b.getStringArray("userIcons");
	    mPullDownView = ( ReFlashListView ) findViewById(R.id.pull_down_view);
	    mPullDownView.initView(context);
	    // The same list instance goes to the adapter, so the HTTP callback changes what the
	    // adapter shows just by changing the list and calling notifyDataSetChanged.
	    list = new ArrayList<ActCommentVO>();
	    adapter = new ReplyAdapter(context, list);
	    mPullDownView.setAdapter(adapter);
	    mPullDownView.setInterfacs(this);
	    comment_et = (EditText) findViewById(R.id.comment_et);
	    send_comment_ll = (LinearLayout) findViewById(R.id.send_comment_ll);
	    // Hidden by default, so the reply box appears only after the user check below passes.
	    send_comment_ll.setVisibility(View.GONE);
	    title_ll = (LinearLayout) findViewById(R.id.title_ll);
	    head_iv = (ImageView) findViewById(R.id.head_iv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		con_tv = (TextView) findViewById(R.id.con_tv);
	    BitmapUtilsFactory.getBitmapUtils(context).display(head_iv, head);
		name_tv.setText(name);
		String time_ = DataTimeFactory.UTCToTime(time);
		time_tv.setText(time_);
		con_tv.setText(con);
		// Only the author of the comment may reply to it
		if(UserLoginDate.getBrand(DBLIB.DB(context)).getUserId().equals(user_id+"")){
			send_comment_ll.setVisibility(View.VISIBLE);
		}
		 // Adds one 20dp square image per icon URL to the header row, in bundle order.
		 for(int i = 0; i < userIcons.length; i++){
    		  ImageView iamge = new ImageView(context);
    		  BitmapUtilsFactory.getBitmapUtils(context).display(iamge, userIcons[i]);
    		  title_ll.addView(iamge);
    		  WidgetController.setLinearLayoutViewWH(iamge, (int)context.getResources().getDimension(R.dimen.dimens_20dp), (int)context.getResources().getDimension(R.dimen.dimens_20dp));
    	    }
	}
	public void onDone(View v){
		String comment = comment_et.getText().toString();//评论内容
	    // A reply is sent only when CommentActivity.CommentIsEmpty returns a non-empty string. An
	    // empty return shows the toast instead and nothing is sent.
	    String reult = CommentActivity.CommentIsEmpty(this, comment);
		if(!reult.equals("")){
			httpget(Id, page, new HttpConstants().ActComment_add, comment);
		}else{
			Toast toast = Toast.makeText(getApplicationContext(), Language.Text("PLSJBNWK", context), Toast.LENGTH_SHORT);//提醒
	  	  	toast.show();
		}
	}
	/**
	 * Each call builds one request and stores a new progress dialog in the dialog field; the
	 * callback dismisses whatever dialog the field holds when it fires. page and action are final
	 * so the callback knows which request it is answering. An action that matches neither constant
	 * sends nothing but still registers the callback.
	 */
	public void httpget(String id, final int page, final String action, String con){
		HttpGet httpget = new HttpGet(context);
		dialog = HttpGet.HttpDialog(context);
		if(action.equals(new HttpConstants().actComment_findByParentId)){
			// A page of -1 requests page 0, and the callback handles it like 0 by replacing the
			// list instead of appending.
			if(page == -1){
				httpget.actComment_findByParentId(Integer.valueOf(id), 0);
			}else{
				httpget.actComment_findByParentId(Integer.valueOf(id), page);
			}
			
		}else if(action.equals(new HttpConstants().ActComment_add)){
			// The first argument is 0 and the comment id is the parent, so the text is added as a
			// reply under Id.
			httpget.ActComment_add(0, Integer.valueOf(id), con);
		}
		
		httpget.setInterface(new HTTPInterface() {
			
			@Override
			public void onSuccess_(String data, String url) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (url.equals(new HttpConstants().actComment_findByParentId)) {
				    try {
					  List< ActCommentVO > comments = HttpJSON.ActComment_findByGroupId(data);
					  // Page 0 or -1 ends a pull-to-refresh and replaces the list; any other page
					  // ends a load-more and appends the new rows. Example: pages 0 and 1 hold 10
					  // rows each, page 2 returns 10 more, and the list holds 30.
					  if(page == 0){
						  list.clear();
						  mPullDownView.reflashComplete();
					  }else if(page == -1){
						  list.clear();
						  mPullDownView.reflashComplete();
					  }else{
						  mPullDownView.loadingComplete();
					  }
					  list.addAll(comments);
				    } catch(JSONException e){
				    	e.printStackTrace();
					  if(page == 0 || page == -1){
						  list.clear();
						  mPullDownView.reflashComplete();
					  }else{
						  mPullDownView.loadingComplete();
					  }
				    }
				    adapter.notifyDataSetChanged();
					}else if(url.equals(new HttpConstants().ActComment_add)){
					    // After a reply is added, the list reloads from page 0 and the input box
					    // is cleared.
					    ReplyActivity.this.page = 0;
					    httpget(Id, 0, new HttpConstants().actComment_findByParentId, "");
					    comment_et.setText("");
					}
					
			}
			
			@Override
			public void onError(String url, String errMsg, String errCode) {
				if (dialog != null) {
					dialog.dismiss();
				}
				HttpGet.HttpError(context, errMsg);
				// Only a failed load-more (page above 0) is undone: the spinner stops and the
				// counter steps back, so the next onLoad asks for the same page again. The
				// equality check skips the rollback if another call has already moved the counter.
				// Example: onLoad sets the counter to 3, the request fails, the counter returns to
				// 2, and the next onLoad requests 3 again.
				if (page > 0 && url != null && url.equals(new HttpConstants().actComment_findByParentId)) {
					mPullDownView.loadingComplete();
					if (ReplyActivity.this.page == page) {
						ReplyActivity.this.page--;
					}
				}
			}
		});
	}
	
	public void onSearch(View v){
		
	}
	public void onBack(View v){
		finish();
	}
	/**
	 * 跳转购物车
	 * @param v
	 */
	public void onShoppingCar(View v) {
		StartFunction.startActivity(context, "ShopCarActivity");
	}

	@Override
	public void onReflash() {
		page = 0;
		httpget(Id, 0, new HttpConstants().actComment_findByParentId, "");
	}
	@Override
	public void onLoad() {
		// The pre-increment makes the requested page and the stored counter the same value, so the
		// error callback can roll it back.
		httpget(Id, ++page, new HttpConstants().actComment_findByParentId, "");
	}
    public class ReplyAdapter extends BaseAdapter {
    	
    	private LayoutInflater inflater;
        private Activity context;
        Map<String, Bitmap> userIcons;
        BitmapUtils bitmapUtils;
        List<ActCommentVO> list;
    	/**
    	 * Keeps the caller's list reference, so getCount and getView always show the activity's
    	 * current data.
    	 */
    	public ReplyAdapter(Activity ctx, List<ActCommentVO> lists){
    		context = ctx;
            list = lists;
            userIcons =new ArrayMap<String, Bitmap>();
            bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
    	}
    	@Override
    	public int getCount() {
    		  return list.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return position;
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
    		if(convertView == null) {  
                // Rows are inflated through Skin.CL and reused through the ViewHolder tag. Every
                // field below must therefore be set for each position, or a reused row would keep
                // another reply's content.
                convertView = Skin.CL(context, R.layout.item_reply);
                holder = new ViewHolder();  
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
                holder.reply_ll = (LinearLayout) convertView.findViewById(R.id.reply_ll);
                holder.title_ll = (LinearLayout) convertView.findViewById(R.id.title_ll);
                convertView.setTag(holder);  
            } else {  
                holder = (ViewHolder)convertView.getTag();  
            }
            holder.name_tv.setText(list.get(position).getNickname());
            String time = DataTimeFactory.UTCToTime(list.get(position).getCreateTime());
            holder.time_tv.setText(time);
            holder.con_tv.setText(list.get(position).getContent());
            bitmapUtils.display(holder.head_iv, list.get(position).getUserHead());
    		// Nested replies are rebuilt on every bind: one row per entry in getReplyList, then a
    		// summary row (index -1). Example: getReplyCount of 5 with 2 entries in the reply list
    		// gives 3 rows, the last showing 5.
    		if(list.get(position).getReplyCount() > 0){
    			holder.reply_ll.setVisibility(View.VISIBLE);
				holder.reply_ll.removeAllViews();
				for(int i = 0; i < list.get(position).getReplyList().size(); i ++){
					holder.reply_ll.addView(setReply_tv(position,i));
				}
				holder.reply_ll.addView(setReply_tv(position, -1));
    		}else{
    			holder.reply_ll.setVisibility(View.GONE);
    		}
			// Keep only the first child of the title row; drop icons left by a recycled view
			while(holder.title_ll.getChildCount() > 1){
			    holder.title_ll.removeViewAt(1);
			}
        	// Adds each user icon URL as a 20dp image after the kept first child, in list order.
        	List<String> userIcons = list.get(position).getUserIcons();
        	for(int i = 0; i < userIcons.size(); i ++){
        		ImageView image_u = new ImageView(context);
          	    bitmapUtils.display(image_u, userIcons.get(i));
          	    holder.title_ll.addView(image_u);
          	    WidgetController.setLinearLayoutViewWH(image_u, (int)context.getResources().getDimension(R.dimen.dimens_20dp), (int)context.getResources().getDimension(R.dimen.dimens_20dp));
        	}
    		return convertView;
    	}
    	
    	/**
    	 * Inflates a new row on each call, so nothing here is reused. An index of 0 or above
    	 * selects that entry of the reply list; -1 builds the count summary row.
    	 */
    	public View setReply_tv( int position, final int index){
    		View v = Skin.CL(context, R.layout.item_comment_usericons);
    		TextView name_tv = (TextView) v.findViewById(R.id.name_tv); 
    		TextView con_tv = (TextView) v.findViewById(R.id.con_tv); 
    		LinearLayout title_ll = (LinearLayout) v.findViewById(R.id.title_ll);
    		if (index >= 0) {
    			ActCommentVO reply = (ActCommentVO) list.get(position).getReplyList().get(index);
    			
    			// The reply's icons go into this row's own title_ll, each sized to 20dp, before
    			// its name and text are set.
    			List<String> userIcons2 = reply.getUserIcons();
    			for (int j = 0; j < userIcons2.size(); j++) {
    				ImageView image_u = new ImageView(context);
    				bitmapUtils.display(image_u, userIcons2.get(j));
    				title_ll.addView(image_u);
    				WidgetController.setLinearLayoutViewWH(image_u,
    						(int) context.getResources().getDimension(
    								R.dimen.dimens_20dp),
    						(int) context.getResources().getDimension(
    								R.dimen.dimens_20dp));
    			}
    			name_tv.setText(reply.getNickname());
    			con_tv.setText(reply.getContent());
			} else {
    		// Summary row with the total reply count and an arrow
    		name_tv.setText(Language.Text("TPL", context).replace("A%", list.get(position).getReplyCount()+""));
    		con_tv.setText("");
    		ImageView image_u = new ImageView(context);
    		image_u.setBackgroundResource(Skin.C(context, R.mipmap.icon_red_arrow));;
    		// setRotation takes clockwise degrees, so 270 turns the arrow a quarter turn
    		// counterclockwise from its drawable.
    		image_u.setRotation(270);
    		title_ll.addView(image_u);
    		WidgetController.setLinearLayoutViewWH(image_u, (int)context.getResources().getDimension(R.dimen.dimens_20dp), (int)context.getResources().getDimension(R.dimen.dimens_20dp));
    		}
    		return v;
    	}
    	/**
    	 * Holds the six child views of one inflated item_reply row. It is stored as the row's tag,
    	 * so a reused row skips findViewById.
    	 */
    	public final class ViewHolder {
    		public ImageView head_iv ;
    		public TextView name_tv ;
    		public TextView time_tv ;
    		public TextView con_tv ;
    		public LinearLayout reply_ll ;
    		public LinearLayout title_ll ;
        }
    }
}
