/*
 * Android screen that shows two list fragments in a swipeable pager with two tab titles and a
 * sliding underline, and downloads a password-protected zip package for a group id. A download
 * runs in steps: DownFile asks the server for the group's password, then saves the zip under
 * down_path. DownCallBack then unzips it on a background thread, deletes the cache folder and
 * posts a result code to mHandler. mHandler clears the in-progress flag and the stored
 * HttpHandler, then forwards codes 3, 4, 5 and 7 to every fragment through DownResult. The
 * fragments call back through StyleDownInterface to start downloads, stop them or reload their
 * lists.
 */
package com.zalrevio.v11.stylemall.order.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.stylemall.order.fragment.StyleDownListFrament;
import com.zalrevio.v11.stylemall.order.interfaces.StyleDownInterface;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.user_date;

public class StyleDownActivity extends BastFragmentActivity implements View.OnClickListener,StyleDownInterface{

	private DownPageChange mPageChange;
	private TextView left_top_tv , right_top_tv ;
	private Button edit_b;
	private ViewPager id_page_vp;
	private Context context;
	private DownPagerAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	/**
	 * Static, so its value is shared by every instance of this class; onCreate resets it to false,
	 * and the edit button and onStartLoading flip it.
	 */
	public static boolean isEdit = false;
	
	private HttpGet http;
	/**
	 * The running zip download; it is only set after the password reply arrives, and it is
	 * cancelled and cleared by onDestroy, onStopLoading and mHandler.
	 */
	private HttpHandler handler = null;
	/**
	 * The zip for group N is saved as down_path/N.zip, and after unzipping this whole folder is
	 * deleted.
	 */
	private String down_path = "";//主文件
	
	/**
	 * Set by DownFile and cleared by mHandler or onStopLoading, so a second request is dropped
	 * while one is still running.
	 */
	private boolean isDownLoadding = false;//防止连点
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		down_path = FileMassege.getFilesDir()+ Constants.V11NAIL+Constants.CACHE;//下载和解压地址
		setContentView(R.layout.activity_style_down);
		isEdit = false;
		initView();
		initViewPager();
		
		// After one second, an ISDOWN extra that is missing or 0 selects page 1, which holds the
		// fragment built with argument 1. Every fragment then gets DownResult(-1, 2).
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				int type = StyleDownActivity.this.getIntent().getIntExtra("ISDOWN", 0);
				
				if(type == 0){
					
					id_page_vp.setCurrentItem(1);
				}
				
				for(int i = 0 ; i < mFragmentList.size() ; i++){
					
					((StyleDownListFrament)mFragmentList.get(i)).DownResult(-1, 2);
				}
			}
		}, 1000);
		
	}

	public void initView() {
		id_page_vp = (ViewPager) findViewById(R.id.id_page_vp);
		left_top_tv = (TextView) findViewById(R.id.left_top_tv);
		right_top_tv = (TextView) findViewById(R.id.right_top_tv);
		left_top_tv.setOnClickListener(this);
		right_top_tv.setOnClickListener(this);
		edit_b = (Button) findViewById(R.id.edit_b);
	}

	private void initViewPager() {
		
		// Pager order is the reverse of creation: position 0 holds the fragment built with 0 and
		// position 1 holds the one built with 1.
		StyleDownListFrament my = new StyleDownListFrament(1,this);
		StyleDownListFrament down = new StyleDownListFrament(0,this);
		mFragmentList.add(down);
		mFragmentList.add(my);
		int width = ScreenUtils.getScreenWidth(this);
		mFragmentAdapter = new DownPagerAdapter(getSupportFragmentManager(),
				mFragmentList);
		// Built after setContentView, because its constructor looks up the tab views and the
		// underline image in the loaded layout.
		mPageChange = new DownPageChange((Activity)context, width);

		id_page_vp.setAdapter(mFragmentAdapter);
		id_page_vp.setOnPageChangeListener(mPageChange);
	}
	
	
	
	
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_c) {
			this.finish();
		}

		if (view.getId() == R.id.left_top_tv) {
			id_page_vp.setCurrentItem(0);
		}
		if (view.getId() == R.id.right_top_tv) {
			id_page_vp.setCurrentItem(1);
		}
		
		// Toggles the shared edit flag and its icon, then tells each fragment to refresh its edit
		// state.
		if(view.getId() == R.id.edit_b){
			
		if(isEdit){
				
				isEdit = false;
				edit_b.setBackgroundResource(Skin.C(context, R.mipmap.edit_button));
			}else{
				
				isEdit = true;
				edit_b.setBackgroundResource(Skin.C(context, R.mipmap.picture_cancel));
			}
			
			for(int i = 0 ; i < mFragmentList.size() ; i++){
				
				((StyleDownListFrament)mFragmentList.get(i)).isEdit();
			}
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		
		// Cancels an unfinished zip download so its callback does not post results after the
		// screen is gone.
		if(handler != null){
			
			handler.cancel();
			handler = null;
		}
	}

	
	/**
	 * 接收updata数据的监听**/
	
	@Override
	public void onDownNext(int id) {
	
			// Goes through DownFile's guard, so the call is ignored while another download is in
			// progress.
			DownFile(id);
	
		
	
	}

	@Override
	public void onDownOverUpdata(int id) {
		
		// The id is not used; every fragment reloads its whole list.
		for(int i = 0 ; i < mFragmentList.size() ; i++){
			
			((StyleDownListFrament)mFragmentList.get(i)).GetListData();
		}
		
	}

	@Override
	public void onStopLoading() {
		
		// The flag is only cleared when a zip download exists, so a stop during the password
		// request leaves isDownLoadding set.
		if(handler != null){
			
			handler.cancel();
			handler = null;
			isDownLoadding = false;
		}
	}

	@Override
	public void onStartLoading(int id) {
		
		// Flips edit mode in the same way as the edit button, makes each fragment refresh and
		// reload its data, and then starts the download.
		if(isEdit){
				
				isEdit = false;
				edit_b.setBackgroundResource(Skin.C(context, R.mipmap.edit_button));
			}else{
				
				isEdit = true;
				edit_b.setBackgroundResource(Skin.C(context, R.mipmap.picture_cancel));
			}
		
		for(int i = 0 ; i < mFragmentList.size() ; i++){
			
			((StyleDownListFrament)mFragmentList.get(i)).isEdit();
		}
		
		for(int i = 0 ; i < mFragmentList.size() ; i++){
			
			((StyleDownListFrament)mFragmentList.get(i)).GetListData();
		}
		
		DownFile(id);
	}
	
	
	/**
	 * Serves the shared fragment list. After notifyDataSetChanged, the next mChildCount calls to
	 * getItemPosition return POSITION_NONE, so the pager rebuilds its pages. With two fragments,
	 * the first two calls return NONE and later calls use the default.
	 */
	public class DownPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> fragmentList;
		private List<Object> mList = new ArrayList<Object>();
		private int mChildCount = 0;

		public DownPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public void notifyDataSetChanged() {
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

	
	
	
	/**
	 * Moves the underline image as the pager scrolls and colours the selected tab title red and
	 * the other one grey.
	 */
	public class DownPageChange implements ViewPager.OnPageChangeListener {
		private int currentIndex;
		private TextView left_top_tv , right_top_tv ;
		private ImageView id_tab_line_iv;
		private Activity context;
		int leftMargin = 0;
		private int screenWidth;
		double line_lange = 0;

		/***
		 * 
		 * @param context
		 *            主activity上下文
		 * @param screenWidth
		 *            屏幕宽度
		 */
		public DownPageChange(Activity context, int screenWidth) {
			this.context = context;
			this.screenWidth = screenWidth;
			init();
			currentIndex = 0;
			initTabLineWidth();
		}

		public void init() {
			left_top_tv = (TextView) context.findViewById(R.id.left_top_tv);
			right_top_tv = (TextView) context.findViewById(R.id.right_top_tv);

			id_tab_line_iv = (ImageView) context.findViewById(R.id.id_tab_line_iv);
		}

		@Override
		public void onPageScrolled(int positon, float offset, int index) {
			move_line(positon, offset, index);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * move_line keeps currentIndex as the page the swipe started from.
		 */
		public void move_line(int positon, float offset, int index) {// 移动线的规则
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) id_tab_line_iv
					.getLayoutParams();// 获取当前控件
			// Example with line_lange L: when swiping right from page 0 at offset 0.5, leftMargin
			// is 0.5L. When swiping back from page 1 at offset 0.5, it is L - 0.5L = 0.5L. Both
			// directions therefore put the line at the same spot. With position 1, neither branch
			// runs and the last value is kept.
			if (currentIndex == 0 && positon == 0) {
				leftMargin = (int) (currentIndex * line_lange + offset
						* line_lange);// 初始位置0（线的长度+offset*线的宽度）
			} else if (currentIndex == 1 && positon == 0) {
				leftMargin = (int) (currentIndex * line_lange + (-(1 - offset))
						* line_lange);
			}

			// 设置布局
			lp.leftMargin = leftMargin
					+ (int) (line_lange) / 10
					+ (int) (this.screenWidth - line_lange * 2) / 2;

			id_tab_line_iv.setLayoutParams(lp);
		}

		@Override
		public void onPageSelected(int index) {

			resetTextView();

			switch (index) {
			case 0:
				left_top_tv.setTextColor(context.getResources().getColor(
						Skin.C(context,R.color.red_dark)));
				break;
			
			case 1:
				right_top_tv.setTextColor(context.getResources().getColor(
						Skin.C(context,R.color.red_dark)));
				break;
			}
			// Stored after the colours are set; move_line uses it to choose its formula.
			currentIndex = index;
		}
		
		@SuppressWarnings("deprecation")
		private void resetTextView() {
			left_top_tv.setTextColor(context.getResources().getColor(
					Skin.C(context,R.color.grey_dark)));
			right_top_tv.setTextColor(context.getResources().getColor(
					Skin.C(context,R.color.grey_dark)));

		}

		// 线宽取 dimens_120dp，两侧各留十分之一
		public void initTabLineWidth() {
			// getDimension gives pixels. With L 360 the width is 360 - 36*2 = 288, and with
			// screenWidth 1080 the height is 1080/200 = 5 px.
			line_lange = context.getResources().getDimension(
					R.dimen.dimens_120dp);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) id_tab_line_iv
					.getLayoutParams();
			lp.width = (int) line_lange - ((int) line_lange / 10) * 2;
			lp.height = screenWidth / 200;
			id_tab_line_iv.setLayoutParams(lp);

		}

	}
	
	/**
	 * The name differs in case from onDestroy, so this is an ordinary method and not the lifecycle
	 * callback; it also calls super.onDestroy and drops the dialog.
	 */
	public void OnDestroy() {
		super.onDestroy();		
		
		dialog = null;
		
	}

	
	/**
	 * Progress dialog for the password request; it is left null when the activity is already
	 * finishing.
	 */
	private  TipsDialog dialog = null;
	//下载压缩包
	private void DownFile(final int groupId) {
		
		//防止连点
		if(isDownLoadding){
			return;
		}else{
			isDownLoadding = true;
		}
		
		// One HttpGet is created lazily and reused; each call sets a new listener on it.
		if(http == null){
			http = new HttpGet(this);
		}
		if(!StyleDownActivity.this.isFinishing()){
			dialog = HttpGet.HttpDialog(context);
		}else{
			dialog = null;
		}
		http.libResource_findPwd(groupId);
		
		http.setInterface(new HTTPInterface() {
			
			@Override
			public void onSuccess_(String data, String url) {
				if(dialog != null){
					dialog.dismiss();	
				}
				// Only the password reply starts the zip download.
				if(url.equals(new HttpConstants().libResource_findPwd)){
					
						try {
							
							// If the reply has no "pwd" key, getString throws, and the request is
							// reported as code 3, like a failed download.
							JSONObject jb = new JSONObject(data);
							final String pwd = jb.getString("pwd");
							// The password travels with the callback and is used for unzipping.
							// The returned handler is kept so the download can be cancelled.
							handler = http.libResource_download(groupId, down_path + "/" + groupId + ".zip",
									new DownCallBack(groupId,pwd));
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg1 = new Message();
							msg1.what = 3;
							msg1.arg1 = groupId;
							mHandler.sendMessage(msg1);
						}
				}
			}
			
			@Override
			public void onError(String url, String errMsg, String errCode) {
				if(dialog != null){
					dialog.dismiss();	
				}
				HttpGet.HttpError(context, errMsg);
				// Reported as a failed download (3), which also clears isDownLoadding.
				mHandler.obtainMessage(3, groupId, 0).sendToTarget();
			}

			
		});
	}
	
	
	/**
	 * Reports a failed download as code 3. After a successful download it unzips the file on a
	 * worker thread and reports code 4 on success or code 7 if unzipping fails.
	 */
	public class DownCallBack extends RequestCallBack<File>{
		
		int groupId;
		String pwd;
		public DownCallBack(int groupId,String pwd){
			this.groupId=groupId;
			this.pwd=pwd;
		}
	
		@Override
		public void onStart() {

		}

		

		@Override
		public void onFailure(HttpException error, String msg) {
			Message msg1 = new Message();
			msg1.what = 3;
			msg1.arg1 = groupId;
			mHandler.sendMessage(msg1);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Database and unzip work runs off the UI thread. mHandler was created on the
			// activity's thread, so the fragment updates run there.
			new Thread(){
				public void run() {
					boolean b = false;

					try {
						// Any exception leaves b false, which is reported as 7.
						user_date user_date_rr = UserLoginDate
								.getBrand(DBLIB.DB(context));
						b = SelePhotoDate.zip_file_pwd(
								DBLIB.DB(context), context,
								down_path + "/" + groupId + ".zip", groupId + "",
								pwd, user_date_rr.getUid());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 删除主文件夹
					if (FileMassege.fileIsExists(down_path)) {
						FileMassege.delete(new File(down_path));
					}
					if (b == false) {

						Message msg1 = new Message();
						msg1.what = 7;
						msg1.arg1 = groupId;
						mHandler.sendMessage(msg1);
					} else {

						Message msg1 = new Message();
						msg1.what = 4;
						msg1.arg1 = groupId;
						mHandler.sendMessage(msg1);

					}
					
				};
			}.start();
			
		}
	}
	
	/**
	 * The result codes are 3 for a failed download or a failed password reply, 4 for success, 7
	 * for a failed unzip, and 5, which is forwarded in the same way. Codes 1 and 2 only reset the
	 * download state.
	 */
	Handler mHandler = new Handler(){

		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			
			
			// Every message, whatever its code, ends the current download. Apart from a cancel in
			// onStopLoading, this is the only place isDownLoadding is cleared, so the next DownFile
			// call is accepted only after one arrives.
			isDownLoadding = false;
			
			// Drops any HttpHandler still held, so the next DownFile starts fresh.
			if(handler != null){
				
				handler.cancel();
				handler = null;
			}
			
			// 1、2 不通知列表
			if (msg.what == 1
					|| msg.what == 2) {
				
			} else if (msg.what == 3) {
				

				// Each fragment gets the group id in arg1 together with the code.
				for (int i = 0; i < mFragmentList.size(); i++) {

					((StyleDownListFrament) mFragmentList.get(i)).DownResult(
							msg.arg1, msg.what);
				}
				
			} else if (msg.what == 4) {
				for (int i = 0; i < mFragmentList.size(); i++) {

					((StyleDownListFrament) mFragmentList.get(i)).DownResult(
							msg.arg1, msg.what);
				}

			} else if (msg.what == 5){

				for (int i = 0; i < mFragmentList.size(); i++) {

					((StyleDownListFrament) mFragmentList.get(i)).DownResult(
							msg.arg1, msg.what);
				}

				
			}else if (msg.what == 7){

				for (int i = 0; i < mFragmentList.size(); i++) {

					((StyleDownListFrament) mFragmentList.get(i)).DownResult(
							msg.arg1, msg.what);
				}

				
			}
			
			
		};
	};
}
