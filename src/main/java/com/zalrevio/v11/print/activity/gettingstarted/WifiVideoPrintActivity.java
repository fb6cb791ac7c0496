/*
 * Plays a downloaded getting-started video in a loop on an immersive screen, with a seek bar and
 * elapsed and total time refreshed every second. onCreate binds the views, then setDate resolves
 * the local file path into uri from a stored record list, the database and the download folder.
 * Each onResume reloads uri through UpVideo and setVideo and seeks back to the position the
 * handler tick saved; setVideo resets that position, and onError uses it to reload once. The back
 * and next buttons both close the screen at once, with no confirmation.
 */
package com.zalrevio.v11.print.activity.gettingstarted;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.skin.Skin;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;

public class WifiVideoPrintActivity extends BastActivity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * The message code that starts the progress tick; handleMessage matches it as case 0.
	 */
	protected static final int PROGRESS = 0;
	private LinearLayoutManager manager;
	private SeekBar progressBar1;
	private VideoView mVideoView;
	private TextView star_time_tv;
	private TextView end_time_tv;
	private String uri;
	private ImageButton pay_ib;
	private TextView con_tv;
	private Button next_b;
	private Context context;
	/**
	 * Last playback position in milliseconds; -1 means none is recorded, and the error branch of
	 * setVideo needs it to be 0 or more.
	 */
	private int mPositionWhenPaused = -1;
	/**
	 * After onPrepared sends the first message, case 0 updates the times and the bar and posts
	 * itself again every 1000 ms.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//当前视频播放到那一秒的多少毫秒
				mPositionWhenPaused = mVideoView.getCurrentPosition();
				//获取时长转回前端
				star_time_tv.setText(DataTimeFactory
						.ToTime_mmss(mPositionWhenPaused));
				int duration = mVideoView.getDuration();
				end_time_tv.setText(DataTimeFactory
						.ToTime_mmss(duration));
				// Percent for the bar, e.g. 30000 played of 120000 gives 3000000 / 120000 = 25.
				int progress = ((int) (mPositionWhenPaused * 100 / duration));
				progressBar1.setProgress(progress);
				// Rescheduling stops once the activity is destroyed.
				if(!WifiVideoPrintActivity.this.isDestroyed())
				handler.sendEmptyMessageDelayed(0, 1000);
				break;
			default:
				break;
			}
		};
	};
	public static final String TAG = "VideoPlayer";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView, which passes context to Language.Text and ScreenUtils; initView
		// must also precede initData, which fills its views.
		context = this;
		setContentView(R.layout.activity_wifi_video_print);
		setUIMode(UIMode.IMMERSIVE);
		initView();
		initData();
		try {
			// A database failure is only logged, leaving uri null, which setVideo ignores.
			setDate();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取uri
	 * @throws DbException
	 */
	private void setDate() throws DbException {
		
		String mark_text = SPfactory.getString("SYLDVHC", context);
		String mark = Language.Text(mark_text,context);
		// Records are split by "A%" and fields by ","; only three-field records whose second field
		// is "4" are queried, by their third field as mark, newest createTime first.
		String[] bb = mark.split("A%");
		List<UpdateInfo> temp = new ArrayList<UpdateInfo>();
		for (int i = 0; i < bb.length; i++) {
			String[] dd = bb[i].split(",");
			if (dd.length == 3 && dd[1].equals("4")) {
				UpdateInfo update = DBLIB.DB(context).findFirst(
						Selector.from(UpdateInfo.class)
								.where("mark", "=", dd[2])
								.orderBy("createTime", true));
				// A null result for an unmatched mark is kept here and skipped below.
				temp.add(update);
			}
		}
		for (int i2 = 0; i2 < temp.size(); i2++) {
			if (temp.get(i2) != null) {
				// Uses the last "/" segment of the URL as the file name, e.g. "files/v/intro.mp4"
				// gives "intro.mp4"; the last record whose file exists sets uri.
				String[] cc = (temp.get(i2).getUrl()).split("/");
				if (FileMassege.fileIsExists(NewVideoDownActivity.getTarget()
						+ "/" + cc[cc.length - 1])) {
					uri = NewVideoDownActivity.getTarget() + "/"
							+ cc[cc.length - 1];
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Saved before UpVideo because setVideo resets mPositionWhenPaused to 0; a saved 42000 ms
		// is restored by seekTo.
		int position = mPositionWhenPaused;
		UpVideo();
		if (position > 0) {
			mVideoView.seekTo(position);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void initData() {
		// Runs after initView, so "我知道了" replaces the "下一步" text set there.
		con_tv.setText(Language.Text("提示：请连接机器", context));
		next_b.setText(Language.Text("我知道了", context));
		next_b.setBackgroundResource(Skin
				.C(context, R.drawable.solid_white_30dp));
	}

	public void UpVideo() {
		setVideo(uri);
		mVideoView.start();
		pay_ib.setBackgroundResource(Skin
				.C(context, R.mipmap.btn_zhanting));
	}

	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		// Player height is 9/16 of screen width, e.g. 720 * 9 / 16 = 405.
		WidgetController.setLinearLayoutViewWH(mVideoView,
				ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 9 / 16);
		progressBar1 = (SeekBar) findViewById(R.id.progressBar1);
		progressBar1.setOnSeekBarChangeListener(this);
		star_time_tv = (TextView) findViewById(R.id.star_time_tv);
		end_time_tv = (TextView) findViewById(R.id.end_time_tv);
		pay_ib = (ImageButton) findViewById(R.id.pay_ib);
		con_tv = (TextView) findViewById(R.id.con_tv);
		next_b = (Button) findViewById(R.id.next_b);
		next_b.setText(Language.Text("下一步", context));
	}

	/**
	 * 将指定项滚动到列表顶部
	 */
	public static void MoveToPosition(LinearLayoutManager mLinearLayoutManager,
			RecyclerView mRecyclerView, int n) {
		int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
		// 然后区分情况
		if (n <= firstItem) {
			// 当要置顶的项在当前显示的第一个项的前面时
			mRecyclerView.scrollToPosition(n);
		} else if (n <= lastItem) {
			// 当要置顶的项已经在屏幕上显示时
			int top = mRecyclerView.getChildAt(n - firstItem).getTop();
			mRecyclerView.scrollBy(0, top);
		} else {
			// 当要置顶的项在当前显示的最后一项的后面时
			mRecyclerView.scrollToPosition(n);
		}
	}

	/**
	 * 全局点击入口
	 */
	public void onPay(View v) {
		// Clicks are routed here by view id; back closes the screen directly.
		if (R.id.back_ib == v.getId()) {
			finish();
		}
		
		if (R.id.pay_ib == v.getId()) {
			ImageButton imgbtn = ((ImageButton) findViewById(R.id.pay_ib));
			// Toggles play state with icons btn_bofang while paused and btn_zhanting while
			// playing.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				imgbtn.setBackgroundResource(Skin.C(
						WifiVideoPrintActivity.this.context,
						R.mipmap.btn_bofang));
			} else {
				mVideoView.start();
				imgbtn.setBackgroundResource(Skin.C(
						WifiVideoPrintActivity.this.context,
						R.mipmap.btn_zhanting));
			}
		}
		

		// The next button also just closes the screen.
		if (R.id.next_b == v.getId()) {
			finish();
		}
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts the one-second tick when the video is prepared.
		handler.sendEmptyMessage(PROGRESS);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Reloads uri at position 0 and plays again, so the video loops.
		setVideo(uri);
		mVideoView.start();
		pay_ib.setBackgroundResource(Skin
				.C(context, R.mipmap.btn_zhanting));
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// "404" asks setVideo to reload uri at the last tick position and show the play icon.
		setVideo("404");
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mp.isPlaying();
			break;
		}
		// Every info code is reported as handled.
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// 获取视频总时长
		mVideoView.getDuration();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * 设置video显示视频及参数设置
	 */
	public void setVideo(String str) {
		if (mVideoView != null && str != null) {
			mVideoView.stopPlayback();
			{
				// "404" comes from onError; "0" only zeroes the position; any other value is
				// loaded as a file path from position 0.
				if (str.equals("404")) {
					if (mPositionWhenPaused >= 0) {
						mVideoView.setVideoPath(uri);
						mVideoView.seekTo(mPositionWhenPaused);
						// Reset to -1 so a following error does not reload again until the tick
						// records a new position.
						mPositionWhenPaused = -1;
					}
					ImageButton imgbtn = ((ImageButton) findViewById(R.id.pay_ib));
					imgbtn.setBackgroundResource(Skin
							.C(
									context,
									R.mipmap.btn_bofang));
				} else if (str.equals("0")) {
					mPositionWhenPaused = 0;
				} else {
					mPositionWhenPaused = 0;
					mVideoView.setVideoPath(str);
				}
			}
		}
	}
}
