/*
 * Searches the local database for galleries or designs by name and hands the chosen item back to
 * the screen that opened this one. A search starts from the search button or the keyboard's search
 * action and runs MyAsyncTask, which queries the database and builds a thumbnail bitmap for each
 * match off the UI thread. It then swaps the results into list_l, the same list object the
 * PrintSearchAdapter holds. Tapping a thumbnail puts the title and a type tag into a result Intent
 * with result code 1 and closes the activity. The DESIGN preference decides which table is
 * searched and how many grid columns are shown.
 */
package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.DrawingHoneListBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.BmpResourceAsyncTask;
import com.zalrevio.v11.print.interfaces.UpdateListInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;
import t.lib.group;
import t.lib.user_date;

public class SearchActivity extends  BastFragmentActivity implements UpdateListInterface{

	protected Context context;

	protected RecyclerView list_lv;
	private EditText search_et;
	protected List<DrawingHoneListBean> list_l;
	private PrintSearchAdapter list_adapter;
	private DbUtils db;
	private StaggeredGridLayoutManager mLayoutManager;
	/**
	 * Stays "0" when no login record is found, so the owner filters then match only rows with
	 * owner_id 0.
	 */
	String uid = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_search);
		setUIMode(UIMode.IMMERSIVE);
		// The database must be opened before getUID and any search, because both read through db.
		db = DBLIB.DB(this);
		initText();
		initView();
		getUID();
	}

	public void initText(){
		((TextView) findViewById(R.id.search_et)).setHint(Language.Text("SRTABH", context));
		((TextView) findViewById(R.id.search_b)).setText(Language.Text("SouSuo", context));
	}

	protected void getUID(){
		user_date ud = UserLoginDate.getBrand(db);
		if (ud!=null) {
			uid = ud.getUid();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onClick(View v) {
		if (v.getId()==R.id.back_b) {
			this.finish();
		}
		if (v.getId()==R.id.search_b) {

			// With DESIGN 0, a query starting with "s" or "S" searches designs and uses 2 columns;
			// any other query searches galleries and uses 4. An empty query leaves the column
			// count unchanged.
			int design = SPfactory.getInt(Constants.DESIGN, context);
			if (design == 0) {
				String s = search_et.getText().toString();
				if (s.length() > 0) {
					if (s.substring(0, 1).equalsIgnoreCase("s")) {
						mLayoutManager.setSpanCount(2);
					}else{
						mLayoutManager.setSpanCount(4);
					}
				}
			}
			new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		}
	}
	
	public void initView(){
		search_et = ((EditText) findViewById(R.id.search_et));
		search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					// This path starts the same task but leaves the column count as it was.
					new MyAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[0]);
				}
				return true;
			}

		});

		list_lv = (RecyclerView) findViewById(R.id.list_lv);
		// The second argument is the vertical orientation; the span count of 4 is reset just below
		// from the DESIGN preference.
		mLayoutManager = new StaggeredGridLayoutManager(4,1);
		list_lv.setLayoutManager(mLayoutManager);
		list_l = new ArrayList<DrawingHoneListBean>();

		// The adapter keeps this exact list object, so MyAsyncTask refills it in place instead of
		// replacing it.
		list_adapter = new  PrintSearchAdapter(list_l,context,this);
		list_lv.setAdapter(list_adapter);

		int design = SPfactory.getInt(Constants.DESIGN, context);
		if (design == 0) {
			mLayoutManager.setSpanCount(4);
		}else{
			mLayoutManager.setSpanCount(2);
		}
	}
	
	/**
	 * Matches gallery rows whose name contains title, with status 1, owner_id 0 or the given
	 * owner, and type 0 or 1, returning at most 20 rows.
	 */
	private List<gallery> search(String title,String owner_id) throws Exception{
		return db.findAll(
				Selector.from(gallery.class)
				.where("name", "like", "%"+title+"%")
				.and("status", "=", "1").limit(20).and(WhereBuilder.b("owner_id","=","0").or("owner_id"," = ",owner_id)).and(WhereBuilder.b("type","=","0").or("type"," = ",1))
				);
	}

	/**
	 * Matches group rows of type 3 whose English name contains name, with status 1 and owner_id 0
	 * or the current uid, returning at most 20 rows.
	 */
	private List<group> searchDes(String name) throws Exception{
		return db.findAll(
				Selector.from(group.class)
						.where("name_en", "like", "%"+name+"%")
						.and("type", "=", 3)
						.and(WhereBuilder.b("owner_id","=","0").or("owner_id"," = ",uid))
						.and("status", "=", "1").limit(20)
		);
	}


	@Override
	public void onUpdate(Intent i) {
	                               
	}


	public class PrintSearchAdapter extends RecyclerView.Adapter< PrintSearchAdapter.MyViewHolder>{

		private List<DrawingHoneListBean> list;
		private Context context;
		private UpdateListInterface in;

		public  PrintSearchAdapter(List<DrawingHoneListBean> list,Context context,UpdateListInterface in){
			this.list = list;
			this.context = context;
			this.in = in;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = Skin.CL(context,
					R.layout.item_drawing_child_grid);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder,int position) {
			DrawingHoneListBean pbl = list.get(position);
			// A row gets an image and a click handler only when its bitmap was built.
			if (pbl.getBmp()!=null) {
				holder.img_iv.setImageBitmap(pbl.getBmp());
				holder.img_iv.setOnClickListener(new MyClick(position));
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

				img_iv = (ImageView) view
						.findViewById( R.id.img_iv);
				sele_v = (ImageView) view
						.findViewById( R.id.sele_v);
			}                                                             

		} 
		                                                                      

		public class MyClick implements View.OnClickListener{
			int position;                                                                                

			public MyClick(int position){
				this.position = position;

			}                                                                                                

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.img_iv) {                                                               

					// The type tag defaults to SEARCHNUM. It becomes SEARCHNUM_S only when DESIGN
					// is 0 and the tapped row came from the design search, which sets type 1.
					String t = Constants.SEARCHNUM;
					int design = SPfactory.getInt(Constants.DESIGN, context);
					if (design == 0) {
						if(list.get(position).getType()==1){
							t=Constants.SEARCHNUM_S;
						}
					}
					Intent i = new Intent(context, PrintNewActivity.class);
					i.putExtra(Constants.SEARCHNUM,list.get(position).getTitle());
					i.putExtra("type",t);
					((Activity) context).setResult(1, i);
					((Activity) context).finish();
				}
			}
		}                                                                                                
	}
	
	public class MyAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * The dialog and the DESIGN value are read in the constructor, which runs on the UI
		 * thread, so a preference change during the search does not affect it.
		 */
		TipsDialog dialog = null;
		int design = 0;
		List<DrawingHoneListBean> result_l = null;
		public MyAsyncTask(){
			dialog  = HttpGet.HttpDialog(context);
			design = SPfactory.getInt(Constants.DESIGN, context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (design==0) {
					// An empty query makes substring(0, 1) throw. The catch below handles it,
					// result_l stays null, and the list keeps its previous items.
					String s = search_et.getText().toString();
					// a leading "s" switches the search to designs
					if (s.substring(0, 1).equalsIgnoreCase("s")) {
						// For example, "sflower" searches design names for "flower".
						List<group> gallerys = searchDes(s.substring(1, s.length()));
						AddDesign(gallerys);
					}else{
						List<gallery> gallerys = search(s,uid);
						AddPit(gallerys);
					}
				}else{
					List<group> gallerys = searchDes(search_et.getText().toString());
					AddDesign(gallerys);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is always null; results reach onPostExecute through result_l.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {                                                                              
			super.onPostExecute(result); 
			// The list is replaced only when a query finished; after a failure only the refresh
			// and the dialog dismissal happen.
			if (result_l != null) {
				list_l.clear();
				list_l.addAll(result_l);
			}
			list_adapter.notifyDataSetChanged();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}

		public void AddPit(List<gallery> gallery) throws DbException {
			result_l = new ArrayList<DrawingHoneListBean>();
			// On the new list this is always 0, so the loop checks indices 0 to 31. The query limit
			// of 20 means at most 20 items are added.
			int f = result_l.size();
			for (int i = f; i < f + 32; i++) {
				if (i < gallery.size()) {
					DrawingHoneListBean li = new DrawingHoneListBean();
					li.setId(gallery.get(i).getId());
					li.setTitle(gallery.get(i).getName());
					li.setCon(gallery.get(i).getType()+"");
					li.setCover(gallery.get(i).getUrl());
					li.setType(0);
					// The thumbnail file path is the app files directory, then the V11NAIL
					// segment, then the row's url.
					String gallerypath = FileMassege.getFilesDir()+Constants.V11NAIL + li.getCover();
					Bitmap newicon = BmpResourceAsyncTask.onCreateIco(context,
							gallerypath);
			
					// Each gallery thumbnail is scaled to the grid cell size given by the
					// dimens_grid_w and dimens_grid_h resources.
					int design_btn_w = (int) (getResources()
							.getDimension(R.dimen.dimens_grid_w));
					int design_btn_h = (int) (getResources()
							.getDimension(R.dimen.dimens_grid_h));
					Bitmap newicon1 = ImageUtil.zoomBitmap(
							newicon, design_btn_w, design_btn_h);
					li.setBmp(newicon1);
					result_l.add(li);
				} 
			}
		}

		public void AddDesign(List<group> ds) throws DbException {
			result_l = new ArrayList<DrawingHoneListBean>();
			// This is always 0 on the new list, as in AddPit.
			int f = result_l.size();
			for (int i = f; i < f + 32; i++) {
				if (i < ds.size()) {
					DrawingHoneListBean li = new DrawingHoneListBean();
					li.setId(ds.get(i).getId());
					// The title shown is the Chinese name, although searchDes matched on name_en;
					// this title is what the click handler returns.
					li.setTitle(ds.get(i).getName_cn());
					li.setCon(ds.get(i).getParent_id() + "");

					li.setCover(SelePhotoDate.getCoverUrl(context, db, ds.get(i).getId()));
					li.setType(1);
					Bitmap base = SelePhotoDate.getCoverfile(context, db, ds.get(i).getId(),4,3,0.0F);
					int design_btn_w = (int) (context.getResources()
							.getDimension(R.dimen.dimens_120dp));
					// The cover is scaled to a 4:3 size from the 120dp dimension. For w = 121
					// pixels the size is 121/3*4 = 160 by 121, because integer division drops the
					// remainder first.
					Bitmap newicon1 = ImageUtil.zoomBitmap(
							base, design_btn_w / 3 * 4,
							design_btn_w);
					// The title is drawn onto the scaled cover using height w*3/4. For w = 121
					// that gives 363/4 = 90.
					li.setBmp(ImageUtil.getNewBitMap(li.getTitle(), newicon1, 0,
							design_btn_w * 3 / 4));
					result_l.add(li);
				}
			}
		}

	}
	
}
