/*
 * Plays one video, taken from the launching intent's "URL" extra, in a VideoView with a play/pause
 * button, a loading spinner, a seek bar and elapsed and total time labels. Once the player is
 * prepared, a Handler PROGRESS message re-posts itself every second to refresh the labels and the
 * 0–100 seek bar and to record the live position. onPause stores that position and pauses, and
 * onResume seeks back to it. A seek-bar drag computes its target in onProgressChanged and applies
 * it only in onStopTrackingTouch.
 */
package com.zalrevio.v11.message.feedback;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.ScrollBottomScrollView;

public class FeedBackDetailVideoActivity extends BastActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
															,View.OnClickListener, SeekBar.OnSeekBarChangeListener, ScrollBottomScrollView.OnScrollBottomListener{
	public static final String TAG = "VideoPlayer";
	private Context context;
	private VideoView mVideoView;
	private TextView star_time_tv;
	private TextView end_time_tv;
	private RelativeLayout pay_rl;
	private SeekBar progressBar1;
	private ProgressBar showPlayerLoading;
	private RelativeLayout video_tl;
	/**
	 * Millisecond seek target, recomputed on every seek-bar change and applied when a touch on the
	 * bar ends.
	 */
	private int seekToNUM= -1;
	/**
	 * -1 means there is no position to restore, and onResume seeks only when this is 0 or more.
	 * The PROGRESS tick also writes the live position here every second while the video plays.
	 */
	private int mPositionWhenPaused = -1;

	private String mUri;
	private boolean fullscreen;
	private int ID;
	private MediaVO bean;
	private String res;
	int screen_w;
	
    protected static final int PROGRESS = 0;
	protected static final int PAYINVISIBLE = 1;
	protected static final int COMMENT = 2;
	protected static final int COMMENT_UPDATA = 3;
	protected static final int DOWN_NOT = 4;
	protected static final int DOWN_START = 5;
	protected static final int DOWN_WEIT = 6;
    protected static final int DOWN_sueess = 7;
	protected static final int DOWN_faile = 8;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		screen_w = ScreenUtils.getScreenWidth(this);
		setContentView(R.layout.activity_feed_back_detail_video);
		initView();
	}
	 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending PROGRESS ticks so the self-reposting loop cannot touch the views after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		if (mVideoView != null){
			mVideoView.stopPlayback();
		}
	}

	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		video_tl = (RelativeLayout) findViewById(R.id.video_tl);
        progressBar1 = (SeekBar) findViewById(R.id.progressBar1);
        progressBar1.setOnSeekBarChangeListener(this);
        
		star_time_tv = (TextView) findViewById(R.id.star_time_tv);
		end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        
		
        pay_rl = (RelativeLayout) findViewById(R.id.pay_rl);
        pay_rl.setOnClickListener(this);
        fullscreen = true;
		
		ID = getIntent().getIntExtra("id", -1);
		showPlayerLoading = (ProgressBar) findViewById(R.id.progressBar2);
		showPlayerLoading.setVisibility(View.VISIBLE);
		// The spinner is shown at start and when buffering begins. It hides on the first rendered
		// frame, or at buffering end only if playback is running; returning true marks each info
		// event as handled.
		mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
					showPlayerLoading.setVisibility(View.VISIBLE);
				}else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
				if(mp.isPlaying()){
					showPlayerLoading.setVisibility(View.GONE);
				}
				}
				if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
					showPlayerLoading.setVisibility(View.GONE);
				}
				return true;
			}
		});
		// The "URL" extra must be present, because it is parsed before the player is built.
		mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URL")));
        // Calling start before preparation only records the wish to play; VideoView begins
        // playback once preparation finishes.
        mVideoView.start();
		
        findViewById(R.id.pay_ib).setBackgroundResource(Skin.C(context, R.mipmap.btn_zhanting)
        		);	
	}

	
	public void onBack(View v) {
		finish();
	}
	

	public void onPay(View v) {
		int id = v.getId();
		if (id == R.id.pay_ib) {
			ImageButton ib = (ImageButton) findViewById(R.id.pay_ib);
			// Toggles on the current player state and swaps the button between its two icon
			// resources to match.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				ib.setBackgroundResource(Skin.C(context, R.mipmap.btn_bofang)
						);
			} else {
				mVideoView.start();
				ib.setBackgroundResource(Skin.C(context, R.mipmap.btn_zhanting)
						);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// Only a playing video stores a fresh position here. If the user had already paused, the
		// value from the last PROGRESS tick is used instead, e.g. a pause at 30.4 s whose last
		// tick read 30.0 s resumes at 30.0 s.
		if (mVideoView.isPlaying()) {
			mPositionWhenPaused = mVideoView.getCurrentPosition();
			mVideoView.pause();
			ImageButton ib = (ImageButton) findViewById(R.id.pay_ib);
			ib.setBackgroundResource(Skin.C(context,R.mipmap.btn_bofang)
					);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			// Reset so a later resume without a new pause does not seek again.
			mPositionWhenPaused = -1;
		}
		super.onResume();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Puts back the same icon that a manual pause shows, so the next tap restarts playback.
		findViewById(R.id.pay_ib).setBackgroundResource(Skin.C(context, R.mipmap.btn_bofang)
				);
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		HttpGet.HttpError(context, Language.Text("视频无法播放", context));
		// Returning true marks the error as handled, so VideoView does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Starts the once-a-second PROGRESS loop that drives the labels and seek bar.
		handler.sendEmptyMessage(PROGRESS);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS:
				int pos = mVideoView.getCurrentPosition();
				if (mVideoView.isPlaying()) {
					mPositionWhenPaused = pos;
				}
				
				star_time_tv.setText(DataTimeFactory.ToTime_mmss(pos));
				int vDuration = mVideoView.getDuration();
				end_time_tv.setText(DataTimeFactory.ToTime_mmss(vDuration));
				// The seek bar runs 0–100. For example, pos 45000 and duration 180000 give 4500000
				// / 180000 = 25, and an unknown or zero duration gives 0.
				int pv = vDuration > 0 ? pos * 100 / vDuration : 0;
				progressBar1.setProgress(pv);
				// The loop stops re-posting itself once the activity is destroyed.
				if (!isDestroyed()) {
					handler.sendEmptyMessageDelayed(PROGRESS, 1000);
				}
				break;
			case PAYINVISIBLE:
				pay_rl.setVisibility(View.INVISIBLE);
				break;
			}
		}

	};


	@Override
	public void onClick(View v) {

	}


	@Override
	public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
		// Divides before multiplying, so a duration of 125000 ms gives 1250 per step and progress
		// 40 gives 50000 ms. This also runs for the tick's own setProgress calls, since the
		// fromUser flag is not checked.
		seekToNUM = mVideoView.getDuration() / 100 * arg1;
	}


	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		mVideoView.seekTo(seekToNUM);
	}

	@Override
	public void srollToBottom() {
		Message msg1 = handler.obtainMessage(COMMENT);
		handler.sendMessageDelayed(msg1, 100);
	}
	
	// Drops empty lines and repeated spaces; returns "" when the text holds only blanks.
	public static String CommentIsEmpty(Context context,String str) {

		// The blank check removes only newlines and spaces, so a text of tabs alone still counts
		// as content; str must not be null.
		String str1 = str.replace("\n", "");
		str1 = str1.replace(" ", "");
		String str2 = "";
		String str3 = "";
		if (!str1.isEmpty()) {

			// Traced example: "a\n\n b  c\n" splits into "a", "" and " b  c", and str2 becomes
			// "a\n b  c". Splitting that on spaces and dropping the empty pieces gives "a\n b c",
			// so the space after a newline survives as a separator.
			String[] str_ = str.split("\n");

			for (int i = 0; i < str_.length; i++) {
				if (!str_[i].isEmpty()) {
					if (str2.isEmpty()) {
						str2 = str_[i];
					} else {
						str2 = str2 + "\n" + str_[i];
					}
				}
			}

			String[] str2_ = str2.split(" ");

			for (int i = 0; i < str2_.length; i++) {

				if (!str2_[i].isEmpty()) {
					if (str3.isEmpty()) {
						str3 = str2_[i];
					} else {
						str3 = str3 + " " + str2_[i];
					}
				}
			}

		}
		return str3;
	}

	
}
