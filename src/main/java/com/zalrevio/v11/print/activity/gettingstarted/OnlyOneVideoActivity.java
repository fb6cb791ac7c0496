/*
 * Plays the first video in the "SYLDVHC" preference list from the local video folder, in a
 * full-screen VideoView with a seek bar and elapsed and total time labels. initData resolves that
 * entry to a file through its newest UpdateInfo record, sizes the view to the video and starts
 * playback. Meanwhile onCreate runs the shared file check on a background thread; if any listed
 * file fails, it opens NewVideoDownActivity and closes this screen. Once the player is prepared, a
 * handler refreshes the position, labels and seek bar every second. On a player error, the last
 * path is reloaded at the last recorded position.
 */
package com.zalrevio.v11.print.activity.gettingstarted;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.bean.VedioInfoBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;

public class OnlyOneVideoActivity extends BastActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {

    public static final String TAG = "VideoPlayer";
    private VideoView mVideoView;
    private SeekBar progressBar1;
    private TextView star_time_tv;
    private TextView end_time_tv;
    private VedioInfoBean vedio_info;
    private Context context;
    public TipsDialog dialog_tips;
    private LinearLayoutManager manager;
    private ImageButton again_iv;
    private View background_v;
    private ImageButton pay_ib;
    /**
     * Last position in ms recorded by the handler loop, where -1 means none. setVideo("404")
     * resumes from this position and then sets it back to -1.
     */
    private int mPositionWhenPaused = -1;
    private String videoPath;
    /**
     * Target in ms, computed in onProgressChanged and applied only when the user releases the seek
     * bar.
     */
    private int seekToNUM = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_only_one_video);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        initData();
        if (SPfactory.getInt(Constants.DESIGN, context) != 0) {
            SPfactory.set(Constants.DESIGN, 0, context);
        }
        //校验视频文件，不完整则跳转到下载页面
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because the check reads the database and hashes every
                // listed file. Any nonzero code sends the user to the download screen.
                try {
                    int check_video_file_is_available = NewVideoDownActivity.check_video_file_is_available(context, NewVideoDownActivity.getTarget());
                    if (check_video_file_is_available != 0) {
                        StartFunction.startActivity(context, "NewVideoDownActivity");
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback whenever the screen returns to the foreground, paired with pauseVideo
        // in onPause.
        startVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only marks[0] is used. Its third part selects the newest UpdateInfo by mark, the last URL
     * segment names the local file, and an entry whose second part is "4" is not played. Nothing
     * plays if the file is missing, the entry is malformed or the lookup fails; any exception is
     * only logged.
     */
    public void initData() {
        String string = SPfactory.getString("SYLDVHC", context);
        string = Language.Text(string, context);
        String[] marks = string.split("A%");
        DbUtils openDatabase = DBLIB.DB(context);

        if (marks.length > 0) {
            String[] string_ts = marks[0].split(",");
            if (string_ts.length == 3) {
                try {
                    UpdateInfo findFirst = (UpdateInfo) openDatabase.findFirst(Selector.from(UpdateInfo.class).where("mark", "=", string_ts[2]).orderBy("createTime", true));
                    if (findFirst != null) {
                        String[] split = findFirst.getUrl().split("/");
                        String s = NewVideoDownActivity.getTarget() + "/" + split[split.length - 1];
                        if (!string_ts[1].equals("4")) {

                            if (FileMassege.fileIsExists(s) == true) {
                                if (vedio_info == null) {
                                    vedio_info = new VedioInfoBean();
                                }
                                vedio_info.setSort(0);
                                vedio_info.setUrl(s);
                                vedio_info.setTitle(string_ts[0]);
                                vedio_info.setType(string_ts[1]);
                                // The source must be set before startVideo, and the sizing step
                                // reads the same file's metadata.
                                setVideo(s);
                                videoViewWH(s);
                                startVideo();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);

        progressBar1 = (SeekBar) findViewById(R.id.progressBar1);
        progressBar1.setOnSeekBarChangeListener(this);
        star_time_tv = (TextView) findViewById(R.id.star_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);

        pay_ib = (ImageButton) findViewById(R.id.pay_ib);
        again_iv = (ImageButton) findViewById(R.id.again_iv);
        again_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVideo();
            }
        });
        background_v = findViewById(R.id.background_v);
        background_v.setVisibility(View.GONE);

    }

    /**
     * 设置视频view的WH
     *
     * @param path 视频路径
     */
    private void videoViewWH(String path) {
        // Any failure, such as missing metadata or an unreadable path, is swallowed and leaves the
        // view at its layout size. The retriever is released in every case.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);

            int he = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            int wi = Integer.valueOf(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));//宽

            int width = ScreenUtils.getScreenWidth(context);
            int heig = width * 4 / 3;

            // widt / wi is the height the video would have at full screen width. Example with a
            // 1080 px screen (cap 1440): a 1920x1080 video gives 1080*1080/1920 = 607, so the view
            // is 1080x607. A 720x1280 video gives 1920 > 1440, so width = 720*1440/1280 = 810 and
            // the view is 810x1440.
            int widt = width * he;

            // 按屏幕宽度缩放，高度超过宽度的4/3时改为按高度缩放
            if (widt / wi > heig) {
                width = wi * heig / he;
            } else {
                heig = widt / wi;
            }
            WidgetController.setLinearLayoutViewWH(mVideoView, width, heig);
        } catch (Exception e) {


        } finally {
            try {
                retr.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Also hides the replay button and the background overlay that onCompletion shows.
     */
    private void startVideo() {
        mVideoView.start();
        pay_ib.setBackgroundResource(Skin.C(context, R.mipmap.btn_zhanting));
        again_iv.setVisibility(View.GONE);
        background_v.setVisibility(View.GONE);
    }

    private void pauseVideo() {
        mVideoView.pause();
        pay_ib.setBackgroundResource(Skin.C(context, R.mipmap.btn_bofang));
    }

    /**
     * Click handler shared by the back and play/pause buttons. Back closes the screen, and
     * play/pause toggles based on whether the view is playing right now.
     */
    public void onPay(View v) {
        if (v.getId() == R.id.back_ib) {
            finish();
        }
        if (v.getId() == R.id.pay_ib) {
            switch (v.getId()) {
                case R.id.pay_ib:
                    if (mVideoView.isPlaying()) {
                        pauseVideo();
                    } else {
                        startVideo();
                    }
                    break;
            }

        }
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts the once-per-second progress loop. It begins only after the player is prepared,
        // so getDuration returns the real length.
        handler.sendEmptyMessage(PROGRESS);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Shows the replay button and the background overlay. Tapping replay calls startVideo,
        // which hides them again.
        again_iv.setVisibility(View.VISIBLE);
        background_v.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Reloads the last good path at the last recorded position. Returning false lets the
        // player also report completion, which shows the replay overlay.
        setVideo("404");
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        switch (i) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓存中
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓存结束
                mediaPlayer.isPlaying();
                break;
        }
        // Returning true marks the info event as handled; neither buffering case changes any
        // state.
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The division happens before the multiplication, e.g. a duration of 120000 ms and
        // progress 25 give 1200*25 = 30000 ms. This also runs when the handler moves the bar, but
        // the value is used only when the user releases it.
        seekToNUM = (int) (mVideoView.getDuration() / 100 * i);//设置要跳转的毫秒数
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mVideoView.seekTo(seekToNUM);//根据用户拉动跳转到新的播放
    }

    protected static final int PROGRESS = 0;

    /**
     * Created on the main thread while the activity is constructed, so messages are handled there
     * and may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    // 设置当前播放的位置
                    mPositionWhenPaused = mVideoView
                            .getCurrentPosition();
                    star_time_tv.setText(DataTimeFactory.ToTime_mmss(mPositionWhenPaused));
                    // 获取播放视频的总时长
                    int duration = mVideoView.getDuration();
                    end_time_tv.setText(DataTimeFactory.ToTime_mmss(duration));
                    // Percent played, e.g. 30000 of 120000 ms gives 25.
                    int progress = (mPositionWhenPaused * 100) / duration;
                    progressBar1.setProgress(progress);
                    // Rescheduling stops once the activity is destroyed, which ends the loop.
                    if (!isDestroyed()) {
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);
                    }

                    break;

            }
        }
    };

    /**
     * 播放新视频
     */
    public void setVideo(String address) {
        // Every call stops the current playback first. "404" reloads videoPath at
        // mPositionWhenPaused (only if a position was recorded) and shows the play icon. "0" only
        // resets the position. Any other address becomes the new source and the remembered path.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            if (address.equals("404")) {
                if (mPositionWhenPaused >= 0) {
                    mVideoView.setVideoPath(videoPath);
                    mVideoView.seekTo(mPositionWhenPaused);
                    mPositionWhenPaused = -1;
                }
                pay_ib.setBackgroundResource(Skin.C(context, R.mipmap.btn_bofang));
            } else if (address.equals("0")) {
                mPositionWhenPaused = 0;
            } else {
                mPositionWhenPaused = 0;
                videoPath = address;
                mVideoView.setVideoPath(address);
            }
        }
    }

}
