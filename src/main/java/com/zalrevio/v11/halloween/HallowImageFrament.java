/*
 * Shows a horizontal image carousel that loops without end over a list and turns one screen-width
 * page every five seconds. changePrintType switches it on only for type 5, loads the list through
 * setImg_url and starts a MyCount timer. Each tick advances one page unless a drag is in progress
 * or skip ticks remain. A scroll listener sums the offset in scrolled_x, and when a drag settles,
 * smoothScrollBy snaps to the nearest page and sets how many ticks to skip.
 */
package com.zalrevio.v11.halloween;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.skin.Skin;

import java.util.ArrayList;
import java.util.List;

public class HallowImageFrament extends Fragment{
	
	private Context context;
	/**
	 * width_Screen is both the image width set in each ViewHolder and the page step draw_W;
	 * scrolled_x is the summed horizontal offset in pixels.
	 */
	private int width_Screen,scrolled_x;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private MyAdapter adapter;
	private MyCount countT;
	/**
	 * True from the start of a user drag until the scroll goes idle; onTick does nothing while it
	 * is set.
	 */
	private boolean isScrolled_x;
	/**
	 * With draw_num at 1, draw_num/2 is 0 in onTick. is_SCROLL_STATE_DRAGGING counts timer ticks
	 * still to skip, and position is the last page index reached.
	 */
	private int draw_num=1,position,draw_W,is_SCROLL_STATE_DRAGGING=0;
	private List<String> img_url;
	public HallowImageFrament() {
		super();
	}
	
	public HallowImageFrament(Context context, int width_Screen) {
		super();
		this.context = context;
		this.width_Screen = width_Screen;
	}

	/**
	 * Builds the view through Skin.CL. A fragment the framework recreated has no context from the
	 * constructor and takes the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(context==null){
			context=getActivity();
		}
		View view=Skin.CL(context, R.layout.fragment_hallow_image);
		initView(view);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so its ticks no longer scroll this fragment's views.
		if(countT!=null){
			countT.cancel();
			countT=null;
		}
	}
	
	private void initView(View view) {
		draw_W=width_Screen;
		recyclerView=(RecyclerView) view.findViewById(R.id.recyclerView);
		layoutManager=new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter=new MyAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
				case RecyclerView.SCROLL_STATE_IDLE:
					// Snaps only when the idle state follows a user drag, not after the timer's
					// own smooth scrolls.
					if(isScrolled_x){
						isScrolled_x=false;
						smoothScrollBy();
					}
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING://进行滑动
					isScrolled_x=true;
					break;
				case RecyclerView.SCROLL_STATE_SETTLING://惯性滑动
					break;
				}
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// scrolled_x is the running offset from item 0, kept in sync by every scroll
				// and reset when jumping back to the start.
				scrolled_x+=dx;
			}
		});
	}
	/**
	 * Snaps to the nearest page. With draw_W 1000 and scrolled_x 2700, pos becomes 3 and it
	 * scrolls 300 forward; with 2300 it scrolls 300 back and pos stays 2.
	 */
	private void smoothScrollBy() {
		if(recyclerView!=null&&recyclerView.getChildCount()>0&&recyclerView.isShown()){
			try {
				int pos=scrolled_x/draw_W;
				int mScrollYBy=scrolled_x%draw_W;
				if((scrolled_x%draw_W)>draw_W/2){
					pos=pos+1;
					mScrollYBy=draw_W-mScrollYBy;
				}else if(scrolled_x%draw_W<draw_W/2){
					mScrollYBy=-mScrollYBy;
				}
				recyclerView.smoothScrollBy(mScrollYBy,0);
				// Going back a page, or landing on the page whose index is size-1, makes the timer
				// skip three ticks; going forward clears any skip.
				if(position>pos){
					is_SCROLL_STATE_DRAGGING=3;
				}else if(position<pos){
					is_SCROLL_STATE_DRAGGING=0;
				}
				if(pos==img_url.size()-1){
					is_SCROLL_STATE_DRAGGING=3;
				}
				position=pos;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The view must be built first, since recyclerView is used directly. The old timer is
	 * cancelled first, so at most one timer runs.
	 */
	public void changePrintType(int print_Type,List<String> img_url) {
		if(countT!=null){
			countT.cancel();
			countT=null;
		}
		if(print_Type==5){
			recyclerView.setVisibility(View.VISIBLE);
			setImg_url(img_url);
			if(countT==null){
				// Integer.MAX_VALUE milliseconds is about 24.8 days of ticks every 5 seconds.
				countT=new MyCount(Integer.MAX_VALUE, 5*1000);
				countT.start();
			}
		}else{
			recyclerView.setVisibility(View.INVISIBLE);
		}
	}

	private void setImg_url(List<String> img_url) {
		// A null list or one with nine or fewer entries leaves the current list unchanged. Only
		// non-empty entries from index 9 onward are kept.
		if(img_url!=null&&img_url.size()>9){
			if(this.img_url==null){
				this.img_url=new ArrayList<>();
			}
			this.img_url.clear();
			position=0;
			// Uses up the next tick, so the first image is not advanced right away after a reload.
			is_SCROLL_STATE_DRAGGING=1;
			if(recyclerView!=null){
				recyclerView.scrollToPosition(position);
				// Resets the offset to match the jump back to item 0.
				scrolled_x=0;
			}
			for (int i = 9; i < img_url.size(); i++) {
				if(!img_url.get(i).equals("")){
					this.img_url.add(img_url.get(i));
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long arg0) {
			if(recyclerView.isShown()&&img_url!=null&&img_url.size()>0&&!isScrolled_x){
				if(is_SCROLL_STATE_DRAGGING>0){
					is_SCROLL_STATE_DRAGGING--;
					return ;
				}
				// Moves to the page after the current one and also corrects any partial offset.
				// For example, scrolled_x 2300 with draw_W 1000 gives pos 3 and a scroll of 700.
				int pos=scrolled_x/draw_W+1;
				int mScrollYBy=(pos-draw_num/2)*draw_W-scrolled_x;
				recyclerView.smoothScrollBy(mScrollYBy,0);
				position=pos;
			}
			
		}
		@Override
		public void onFinish() {
			
		}
	}
	public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{

		@Override
		public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
			View view = Skin.CL(context, R.layout.item_halloween_image);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int	position) {
			String cacheDir=FileMassege.getFilesDir()+Constants.V11NAIL+"/activity";
			String dir=HalloweenActivity.ResDir;
			// position%size wraps the endless adapter positions onto the list; the image loads
			// only if its file exists under HalloweenActivity.ResDir.
			if(FileMassege.fileIsExists(dir+img_url.get(position%img_url.size()))){
				BitmapUtilsFactory.getBitmapUtils(context).display(holder.img_iv, dir+img_url.get(position%img_url.size()));
			}
		}

		@Override
		public int getItemCount() {
			if(img_url!=null&&img_url.size()>0){
				// A count of Integer.MAX_VALUE lets the carousel scroll on almost without end.
				return Integer.MAX_VALUE;
			}else{
				return 0;
			}
		}
		
		class ViewHolder extends RecyclerView.ViewHolder{
			ImageView img_iv;
			RelativeLayout relative_rl;
			public ViewHolder(View view) {
				super(view);
				relative_rl=(RelativeLayout) view.findViewById(R.id.relative_rl);
				img_iv=(ImageView) view.findViewById(R.id.img_iv);
				// The image width equals width_Screen, so each item spans exactly one page of
				// draw_W.
				WidgetController.setRelativeLayoutViewWH(img_iv,width_Screen, -1);
			}
		}
	}
}
