/*
 * Shows the user's resources as a four-column thumbnail grid and lets them pick up to 20 of them
 * into the selection list shared through DrawingHomeActivity.sele_bmp_id, then hands off to
 * NewVideoActivity. onCreate builds the views, then MyAsyncTask loads pages of up to 32 items off
 * the main thread and appends them to list_l, which the grid adapter reads directly. Coming to
 * rest on the last item loads the next page. Tapping a cell toggles its id in the shared list,
 * plays a flying-thumbnail animation for additions, and calls back into the activity through
 * onUpdate to refresh the counter and overlays. A floating button can be dragged around and opens
 * NewVideoActivity when tapped.
 */
package com.zalrevio.v11.print.activity.gettingstarted;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.print.interfaces.UpdateViewInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ProgressBarCircularIndeterminate;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

/**
 * Acts as both callbacks the grid adapter takes and as the touch listener of the floating button
 * suspension_v.
 */
public class NewDrawingChildActivity extends BastFragmentActivity implements OnClickListener ,UpdateViewInterface,UpdateListInterface,OnTouchListener{
	protected RecyclerView list_lv;
	/**
	 * Loads one page of thumbnails. The constructor runs on the thread that creates the task and
	 * shows progressBar_pbci, whose visibility the scroll listener reads as the loading flag;
	 * doInBackground fills loaded and onPostExecute appends it to list_l on the main thread.
	 */
	public class MyAsyncTask extends AsyncTask<String, Integer, String/*Return*/> {

		/**
		 * Buffer for this task's page, so the adapter's list is changed only on the main thread in
		 * onPostExecute.
		 */
		private final List<DrawingHoneListBean> loaded = new ArrayList<DrawingHoneListBean>();

		public MyAsyncTask() {
			super();
			progressBar_pbci.setVisibility(View.VISIBLE);
			// Cancels any touch scroll in progress, so the list is not being dragged while items
			// are appended.
			forceStopRecyclerViewScroll(list_lv);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Append before notifying, then hide the progress bar, which lets the scroll listener
			// request the next page again.
			list_l.addAll(loaded);
			list_adapter.notifyDataSetChanged();
			progressBar_pbci.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Any failure, including DbException from AddPit, is only printed; the task then posts
			// whatever beans were collected before the failure, possibly none.
			try {
				List<resource> list_1 ;
				// isTimeDesc picks the column name the resources are ordered by; onCreate sets it
				// to true, giving create_time order.
				if(isTimeDesc){
					list_1  = SelePhotoDate.getAllResource(context, db, uid, "create_time");
					AddPit(list_1);
				}else{
					list_1  = SelePhotoDate.getAllResource(context, db, uid,"use_count");
					AddPit(list_1);
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		
	
		/**
		 * Builds up to 32 beans from the groups at indices list_l.size() onward, with the same
		 * paging as AddPit, each with a cover URL and a cover bitmap scaled to a 4:3 box.
		 */
		public void AddDesign(List<group> list) throws DbException {
			int start = list_l.size();
			for(int i=start;i<start+32;i++){
				if(i<list.size()){
				DrawingHoneListBean bean = new DrawingHoneListBean();
				bean.setId(list.get(i).getId());
				bean.setTitle(list.get(i).getName_cn());
				bean.setCon(list.get(i).getParent_id()+"");
				bean.setCover(SelePhotoDate.getCoverUrl(context, db, list.get(i).getId()));

			
				
				Bitmap bmp = SelePhotoDate.getCoverfile(context, db, list.get(i).getId(), 4, 3, 0);
				
				int h = (int) context.getResources().getDimension(R.dimen.dimens_120dp);
				// Integer division runs before the multiply, so w is a multiple of 4: for h = 125,
				// h/3 is 41 and w is 164 rather than 166.
				int w = h/3*4;
				bmp = ImageUtil.zoomBitmap(bmp, w, h);
				
				bean.setBmp(bmp);
				loaded.add(bean);
				}
			}
		}
		/**
		 * Pages through the full resource list: start is the number of items already shown, so
		 * with 32 shown and 50 resources, indices 32 to 49 are read and 18 beans are added.
		 * Indices past the end are skipped, so an exhausted list adds nothing.
		 */
		public void AddPit(List<resource> list) throws DbException {
			int start = list_l.size();
			for(int i=start;i<start+32;i++){
				if(i<list.size()){
					DrawingHoneListBean bean = new DrawingHoneListBean();
					bean.setId(list.get(i).getFile_id());
					bean.setTitle(list.get(i).getName());
					// The bean's id is the file id, while the resource's own id goes into con as
					// text.
					bean.setCon(list.get(i).getId()+"");
					bean.setCover(list.get(i).getUrl());
					
					// The thumbnail path is the app files directory plus Constants.V11NAIL plus
					// the resource URL; it is decoded right here because this method runs inside
					// doInBackground.
					String path = FileMassege.getFilesDir() + Constants.V11NAIL
							+ bean.getCover();
					
					Bitmap bmp = BmpResourceAsyncTask.onCreateIco(context, path);
					bean.setBmp(bmp);
					loaded.add(bean);
				}
			}
		}

	}

	/**
	 * Binds beans from the activity's list_l, the same list object, and draws a check overlay on
	 * each cell whose id is in DrawingHomeActivity.sele_bmp_id. Taps toggle that membership and
	 * are reported through in, additions also through animation_sele.
	 */
	public class GettingstartDrawingChildGridAdapter extends RecyclerView.Adapter<GettingstartDrawingChildGridAdapter.MyViewHolder> {
		private Context context;
		private List<DrawingHoneListBean> list;
		private TipsDialog dialog;
		private UpdateListInterface in;
		private UpdateViewInterface animation_sele;
		Bitmap Edit_bmp_sele;
		Bitmap bmp_sele;
		private DbUtils db;


		public GettingstartDrawingChildGridAdapter(List<DrawingHoneListBean> list, Context context,UpdateListInterface in,UpdateViewInterface animation_sele) {
			super();
			this.list = list;
			this.context = context;
			this.in = in;
			this.animation_sele = animation_sele;
			db = DBLIB.DB(context);
		}

		
		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			 View view = Skin.CL(context,
					  R.layout.item_drawing_child_grid); 
			 return new MyViewHolder(view);
		}

		
		@Override
		public void onBindViewHolder(final MyViewHolder holder, final int position) {
			final DrawingHoneListBean bean = list.get(position);
			
			// Items without a bitmap get no size in this bind; their image, overlay and click listener are cleared.
			if(bean.getBmp()!=null){
				// w and h are adapter fields, reused by the overlay size check below.
				w = (int) context.getResources().getDimension(R.dimen.dimens_grid_w);
				h = (int) context.getResources().getDimension(R.dimen.dimens_grid_h);
				
				WidgetController.setRelativeLayoutViewWH(holder.img_iv, w, h);
				WidgetController.setRelativeLayoutViewWH(holder.sele_v, w, h);
				
				holder.img_iv.setImageBitmap(bean.getBmp());
				
				// One overlay bitmap is shared by all selected cells and rebuilt only when the
				// cell size differs from its size.
				if(bmp_sele==null){
					bmp_sele = mergeBitmap(w,h);
				}else if(bmp_sele.getWidth() !=w || bmp_sele.getHeight() != h){
					bmp_sele = mergeBitmap(w,h);
				}
				
				// Overlay state is set on every bind, which is why selection changes call
				// notifyDataSetChanged.
				if(DrawingHomeActivity.sele_bmp_id.indexOf(bean.getId())==-1){
					holder.sele_v.setImageBitmap(null);
				}else{
					holder.sele_v.setImageBitmap(bmp_sele);
				}
				// MyClick keeps the bind-time position; since list_l only grows at its end in this
				// code, that index still points at the same bean.
				holder.img_iv.setOnClickListener(new MyClick(position));
				}else{
					holder.img_iv.setImageBitmap(null);
					holder.sele_v.setImageBitmap(null);
					holder.img_iv.setOnClickListener(null);
				}
		}

		@Override
		public int getItemCount() {
			return list.size();
		}
		
		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView img_iv;
			ImageView sele_v;

			public MyViewHolder(View view) {
				super(view);
				img_iv = (ImageView) view.findViewById(R.id.img_iv);
				sele_v = (ImageView) view.findViewById(R.id.sele_v);
				img_iv.setScaleType(ScaleType.FIT_XY);
			}
		}
		int h;
		int w;
		
		/**
		 * Returns a w-by-h bitmap with the selection icon scaled to a 30dp square and drawn at its
		 * top-left corner. The icon is decoded from resources on each call, which happens only
		 * when the cached overlay is missing or the wrong size.
		 */
		public Bitmap mergeBitmap(int w,int h) {
			Bitmap backBitmap = BitmapFactory.decodeResource(context.getResources(),
					Skin.C(context, R.mipmap.icon_yixuan));
			
			Bitmap bitmap = Bitmap.createBitmap(w,h, backBitmap.getConfig());

			Canvas canvas = new Canvas(bitmap);

			int h_b = (int) context.getResources().getDimension(R.dimen.dimens_30dp);
			int w_b = h_b;
			backBitmap = ImageUtil.zoomBitmap(backBitmap, w_b, h_b);
			canvas.drawBitmap(backBitmap, 0, 0, null);
		
			return bitmap;
		}
		public class MyClick implements OnClickListener {
			int position;

			public MyClick(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				final DrawingHoneListBean bean = list.get(position);
				if (v.getId() == R.id.img_iv) {
					
					// Toggle: an id not yet in the shared list is added unless 20 are already
					// selected, in which case only a toast is shown; an id already there is
					// removed directly.
					int index = DrawingHomeActivity.sele_bmp_id.indexOf(bean.getId());
					if (index == -1) {
						int size = DrawingHomeActivity.sele_bmp_id.size();
						// With 20 selected the 21st tap only shows the toast; with 19 selected the
						// tap adds and the count becomes 20.
						if(size>=20){
							Toast.makeText(context, Language.Text("YDTPSX", context), Toast.LENGTH_SHORT).show();
						}else{
							DrawingHomeActivity.AddSeleBmpId(db, bean.getId(), context, in);
							// The animation starts from the tapped cell's position; removal has no
							// animation.
							animation_sele.onStartAnimation(bean.getBmp(), position);
						}
					} else {
						DrawingHomeActivity.sele_bmp_id.remove(index);
					}

					// Runs for every tap on img_iv, including a refused one; onUpdate refreshes
					// the counter and rebinds every cell so the overlays match the list.
					in.onUpdate(null);
				}
			}
		}
	
	}

	protected ProgressBarCircularIndeterminate progressBar_pbci;
	protected List<DrawingHoneListBean> list_l;
	protected DbUtils db;

	protected ImageButton sele_b;
	protected Context context;
	protected TipsDialog dialog;
	protected TextView title_tv;
	protected GettingstartDrawingChildGridAdapter list_adapter;
	/**
	 * Highest adapter position visible in any column, updated by the scroll listener set in
	 * initDate.
	 */
	int lastVisibleItem;
	/**
	 * Stays "0" when UserLoginDate.getBrand finds no user.
	 */
	String uid = "0";
	boolean isTimeDesc;
	String title;
	protected TopImageBean topImageBean;

	public TextView num_tv;
	
	/**
	 * Order matters: db must exist before getUID, and initView creates the views, adapter and
	 * layout manager that initDate, seleShow, the first MyAsyncTask and setNum all use.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_new_drawing_child);
		 setUIMode(UIMode.IMMERSIVE);

		db = DBLIB.DB(context);
		isTimeDesc = true;
		getUID();
		initView();
		initDate();
		seleShow();

		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing on
		// the serial default executor.
		new MyAsyncTask()
		.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		setNum();
	}

	/**
	 * Derives the badge and print button look from the shared selection size: 0 hides num_tv and
	 * greys print_b, any other count is shown in num_tv with the gradient background.
	 */
	protected void setNum() {
		int size = DrawingHomeActivity.sele_bmp_id.size();
		if(size==0){
			num_tv.setVisibility(View.GONE);
			findViewById(R.id.print_b).setBackgroundColor(
					context.getResources().getColor(Skin.C(context, R.color.grey_dark)));
		}else{
			num_tv.setVisibility(View.VISIBLE);
			num_tv.setText(size+"");
			findViewById(R.id.print_b).setBackgroundResource(
					Skin.C(context, R.drawable.gradient_red_1dp));
		}
	}

	protected void getUID() {
		user_date user = UserLoginDate.getBrand(db);
		if (user != null) {
			uid = user.getUid();
		}
	}

	public void initView() {

		

		((TextView) findViewById(R.id.title_tv)).setText(Language.Text("MJCH",
				context));
		((TextView) findViewById(R.id.print_b)).setText(Language.Text("XYB",
				context));
		
		title_tv = (TextView) findViewById(R.id.title_tv);
		sele_b = (ImageButton) findViewById(R.id.sele_b);

		list_lv = (RecyclerView) findViewById(R.id.list_lv);
	
		// Four columns, matching seleShow's span count and the position/4 and position%4
		// arithmetic in onStartAnimation.
		mLayoutManager = new StaggeredGridLayoutManager(
                4, StaggeredGridLayoutManager.VERTICAL);
        list_lv.setLayoutManager(mLayoutManager);
        list_l = new ArrayList<DrawingHoneListBean>();
        list_adapter= new GettingstartDrawingChildGridAdapter(list_l, context, this, this);
        list_lv.setAdapter(list_adapter);
        
        progressBar_pbci = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar_pbci);
        // Hidden until a MyAsyncTask is constructed; its visibility doubles as the loading flag.
        progressBar_pbci.setVisibility(View.GONE);
        
        ID_list_group = new ArrayList<Integer>();
        num_tv = (TextView) findViewById(R.id.num_tv);
        
        // totalDy accumulates the negated scroll distance: after the content scrolls 300px down,
        // totalDy is -300, which onStartAnimation adds to a cell's layout offset to get its
        // on-screen offset.
        final OnScrollListener onScrollListener = new OnScrollListener() {
            @Override    
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            	totalDy -= dy;
            }
        };
        list_lv.addOnScrollListener(onScrollListener);
        animation_v = (ImageView) findViewById(R.id.animation_v);
        animation_v.setVisibility(View.GONE);
        
        suspension_v = (ImageButton) findViewById(R.id.suspension_v);
        suspension_v.setOnTouchListener(this);
        
        

		mViewGroup = (ViewGroup) this.findViewById(R.id.root);
		// Deferred because getWidth and getHeight return 0 before the first layout pass, and
		// initSuspension_v needs both sizes to place the button.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initSuspension_v(suspension_v);
			}
		}, 50);
        
        
        
	}

	
	protected StaggeredGridLayoutManager mLayoutManager;

	/**
	 * A staggered grid reports one last visible position per column; the largest is the last
	 * visible item, e.g. {10, 13, 11, 12} gives 13. The array must have at least one element.
	 */
	protected int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}

	List<group> list_brand;
	List<Integer> ID_list_group;

	protected void initDate() {

		title = Language.Text("QBTK", context);
		title_tv.setText(title);
	
	

		// setOnScrollListener is kept apart from the addOnScrollListener list used in initView, so
		// both listeners receive scroll events.
		list_lv.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// load the next page once the list comes to rest on its last item
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& lastVisibleItem + 1 == list_adapter.getItemCount()) {
					
					// Skips the request while a page is loading. With 32 items and position 31
					// last visible, 31 + 1 equals the count and the next page is requested; if no
					// resources remain, the task adds nothing and the same check fires on the next
					// idle.
					if(!progressBar_pbci.isShown())
					new MyAsyncTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Sized by the span count, 4 here.
				int[] lastPositions = new int[mLayoutManager.getSpanCount()];
				 mLayoutManager.findLastVisibleItemPositions(lastPositions);
				lastVisibleItem = findMax(lastPositions);
			}
		});

	}

	
	protected void seleShow() {
		sele_b.setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_tuan));
		mLayoutManager.setSpanCount(4);
	}

	@Override
	public void onClick(View v) {
		
		// The back button asks for confirmation; any button in the dialog dismisses it, and only
		// done_b also finishes the activity.
		if (v.getId() == R.id.back_b) {
			dialog_tips = DrawingHomeActivity.isSeleDialog(context,Language.Text("确定退出新手入门吗？", context), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog_tips.dismiss();
					if (v.getId() == R.id.done_b) {
						finish();
					}
				}
			});
		}
		// Moving on needs at least one selected item; NewVideoActivity's sele_video_num counter is
		// bumped before it starts, and this screen closes.
		if (v.getId() == R.id.print_b) {
			if(DrawingHomeActivity.sele_bmp_id.size()>0){
					NewVideoActivity.sele_video_num++;
					startActivity(new Intent(context,NewVideoActivity.class));
					finish();
			}else{
				Toast.makeText(context, Language.Text("NHSNDNYXZ", context), Toast.LENGTH_SHORT).show();
			}
		}
		// num_tv is visible only when setNum last saw a non-empty selection, so this branch stands
		// in for a selection-size check.
		if (v.getId() == R.id.sele_b) {
			if (num_tv.isShown()) {
				String is_edit_string = Language.Text("YXTA",
						context);
				new DrawingHomeActivity().ExistSelectedDialog(context,this);
			} else {
				Toast.makeText(context, Language.Text("NHMXZ", context),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private TipsDialog dialog_tips;
	private TipsDialog dialog_PrintCompletion;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with result code 1 refreshes the grid; other results are ignored.
		if (requestCode == 1 && resultCode == 1) {
			list_adapter.notifyDataSetChanged();
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back with no key repeat shows the same exit confirmation as back_b; held-key
		// repeats skip it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)

		&& event.getRepeatCount() == 0) {
			dialog_tips= DrawingHomeActivity.isSeleDialog(context,Language.Text("确定退出新手入门吗？", context), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog_tips.dismiss();
					if (v.getId() == R.id.done_b) {
						finish();
					}
				}
			});
		
			return false;
		} else {
			return false;
		}

	}

	/**
	 * Sends a synthetic ACTION_CANCEL at (0, 0) to the list, ending any touch drag it is tracking;
	 * called before a page is appended.
	 */
	public static void forceStopRecyclerViewScroll(RecyclerView recyclerView ){
		MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,0,0,0);
		recyclerView.dispatchTouchEvent(motionEvent);
	}
	@Override
	public void onUpdate(Intent intent) {
		// Callback from the adapter after each selection tap; the Intent argument is not read.
		setNum();
		list_adapter.notifyDataSetChanged();
	}

	/**
	 * Cached cell pitch, computed on the first animation and reused; 0 means not yet computed.
	 */
	int item_h;
	int item_w;
	

	@Override
	public void onStartAnimation(Bitmap b,int position) {

		 


		if(item_h==0){
			// The row pitch is the grid cell height plus a 10dp gap.
			item_h = (int) (context.getResources().getDimension(R.dimen.dimens_10dp)+context.getResources().getDimension(R.dimen.dimens_grid_h));
		}
		
		if(item_w==0){
			// The column pitch is the screen width less 10dp, split over four columns.
			item_w = (int) ((ScreenUtils.getScreenWidth(context)-context.getResources().getDimension(R.dimen.dimens_10dp))/4);
		}
		
		
		animation_v.setImageBitmap(b);
		// Row is position/4 and column is position%4: position 6 gives row 1, column 2. The
		// horizontal start centres a dimens_grid_w-wide image in its column, e.g. item_w 270 and
		// grid_w 240 give 540 + 135 - 120 = 555; both offsets then gain 5dp.
		int h = item_h*(position/4);
		
		int w = (int) (item_w*(position%4)+item_w/2-context.getResources().getDimension(R.dimen.dimens_grid_w)/2);
		
		float h_b = context.getResources().getDimension(R.dimen.dimens_5dp);
		float w_b = h_b;
		
		w += w_b;
		h += h_b;
		
		
		// The first argument is the horizontal start and the second the vertical start, as
		// startAnimation passes them to TranslateAnimation; totalDy moves the layout row offset to
		// its scrolled position.
		startAnimation(w, h+totalDy);
	}
	
	private ImageView animation_v;
	private int totalDy=0;
/**
 * Flies animation_v from the cell offset to (screen width less 30dp, 0) while shrinking it from
 * 1.1x to 0.1x about its top-left corner, both over 800 ms with deceleration; the view is hidden
 * again when the set ends.
 */
public void startAnimation(int y,int x){ 
	animation_v.setVisibility(View.VISIBLE);
	ScaleAnimation sa = new ScaleAnimation(1.1f, 0.1f, 1.1f, 0.1f);
	// false keeps each child's own interpolator instead of sharing the set's.
	final AnimationSet set = new AnimationSet(false);

	sa.setInterpolator(new DecelerateInterpolator());
	sa.setDuration(800);
	
	final TranslateAnimation ta = new TranslateAnimation(y, ScreenUtils.getScreenWidth(context)-context.getResources().getDimension(R.dimen.dimens_30dp), x, 0);
	ta.setInterpolator(new DecelerateInterpolator());
	ta.setDuration(800);
	
	set.addAnimation(sa);
	set.addAnimation(ta);
	set.setAnimationListener(new AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation animation) {
			
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			animation_v.setVisibility(View.GONE);
			
			
		}
	});
		
	animation_v.setAnimation(set);
	
}

private ImageButton suspension_v;

/**
 * Drags the floating button by rewriting its RelativeLayout margins and treats a short press as a
 * tap. Returning true for every event keeps the rest of the gesture coming to this listener.
 */
@Override
public boolean onTouch(View v, MotionEvent event) {
	final int X = (int) event.getRawX();
	final int Y = (int) event.getRawY();


    switch (event.getAction() & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Offsets between the finger and the button's top-left corner, so the button moves without
        // jumping under the finger.
        xDelta = X - lParams.leftMargin;
        yDelta = Y - lParams.topMargin;
        down_x = X;
        down_y = Y;
        // The container size is read once per press and bounds the moves below.
        View_W = mViewGroup.getWidth();
        View_H = mViewGroup.getHeight();
        break;

    case MotionEvent.ACTION_UP:
    	// a release within 20px of the press counts as a tap
    	if(down_x-X<20&&down_x-X>-20){
    		if(down_y-Y<20&&down_y-Y>-20){
    			// A tap opens NewVideoActivity and closes this screen; a press at (500, 800)
    			// released at (510, 790) qualifies, while a release at (520, 800) does not, since
    			// 500 - 520 is -20.
    			startActivity(new Intent(context, NewVideoActivity.class));
    			finish();
    		}
    	}
    	
        break;

    case MotionEvent.ACTION_MOVE:
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        int newLeft = X - xDelta;
        int newTop = Y - yDelta;
  
	  	// A move is applied only if the whole button stays strictly inside the container;
	  	// otherwise the button stays where it was rather than being clamped to the edge.
	  	if(newLeft>0&&newTop>0){

			  	if(View_W-suspension_v.getWidth()>newLeft){
			  		if(View_H-suspension_v.getHeight()>newTop){
		        layoutParams.leftMargin = newLeft ;
		        layoutParams.topMargin = newTop;
		        v.setLayoutParams(layoutParams);	
			  		}
		    	}
	    	}
        break;

    }
    mViewGroup.invalidate();
    return true;
}
private ViewGroup mViewGroup;
private int View_W;
private int View_H;
private int down_x;
private int down_y;
private int xDelta;
private int yDelta;
/**
 * Puts the button in the container's bottom-right corner. Because the drag bounds are strict, this
 * spot is itself outside them, so a move is accepted only once it goes both up and left of here.
 */
public void initSuspension_v(View v){
	 RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
	 
	 int left = mViewGroup.getWidth();
	 left =left-v.getWidth();
	 int top = mViewGroup.getHeight();
	 top = top-v.getHeight();
	 
	 lParams.leftMargin = left;
     lParams.topMargin = top;
     v.setLayoutParams(lParams);
}
}
