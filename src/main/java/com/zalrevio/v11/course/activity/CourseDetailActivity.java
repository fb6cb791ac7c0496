/*
 * Shows one course item. It requests the item's outline by the intent's "id", fills in the titles,
 * and splits the outline's resource list into videos (type 1) and other files. Videos play in a
 * VideoView, files are listed in a grid, and comments are paged in as the scroll view reaches its
 * bottom. HTTP results arrive through the one HTTPInterface set in httpget and are routed by
 * request url, and the outline is also upserted into the local database. A worker thread started
 * in onCreate polls that database about once a second for the current video's download row and
 * posts its state to the main-thread handler. The same handler also drives the one-second playback
 * ticks, the overlay timeout and delayed comment paging, while mPositionWhenPaused is shared by
 * the tick, onPause/onResume and setVideo's error reload.
 */
package com.zalrevio.v11.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.MediaActVO;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.bean.MediaVO;
import com.zalrevio.v11.course.asynctask.VideoThumAsyncTask;
import com.zalrevio.v11.course.interfaces.VideoThumInterface;
import com.zalrevio.v11.course.service.CountService;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.ShareFactory;
import com.zalrevio.v11.factory.SizeCalculation;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.GridView_c;
import com.zalrevio.v11.view.ProgressBarCircularIndeterminate;
import com.zalrevio.v11.view.ScrollBottomScrollView;
import com.zalrevio.v11.view.TasksCompletedView;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import t.lib.DBLIB;
import t.lib.user_date;

/**
 * Receives VideoView error, completion and prepare callbacks, seek bar changes, view clicks and
 * the scroll view's reached-bottom callback; each of these is a method of this activity.
 */
public class CourseDetailActivity extends BastFragmentActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, ScrollBottomScrollView.OnScrollBottomListener
{

    public static final String TAG = "VideoPlayer";
    private VideoView mVideoView;
    /**
     * URL of the video now loaded. setVideo sets it for a new url and reloads it for "0" and
     * "404", onShare sends it, and onDown and the polling thread match download rows against it.
     */
    private String mUri;
    /**
     * -1 means no pending seek. A value of 0 or more is a position in ms that onResume or a "404"
     * reload seeks to, after which it resets to -1. A "404" with no pending seek does not reload.
     */
    private int mPositionWhenPaused = -1;
    /**
     * Set in onDestroy to end the loop in runCount. It is volatile so the worker thread sees a
     * write made on the main thread.
     */
    volatile boolean threadDisable;


    private TextView star_time_tv, end_time_tv;

    /**
     * True while the video area fills its parent. initView sets it true so that the FFS call in
     * onCreate takes the other branch, leaving the screen in the portrait 16:9 layout with this
     * flag false.
     */
    private boolean fullscreen;

    private RelativeLayout pay_rl;
    private RelativeLayout video_tl;

    private TextView title_tv, title_child_tv, con_tv;

    /**
     * Course id from the intent extra "id", or -1 when the extra is absent. It is used for the
     * outline request and when posting a comment.
     */
    private int ID;
    private SeekBar progressBar1;

    /**
     * Assigned only when the outline has more than one video; the thumbnail task's callback checks
     * it for null before redrawing.
     */
    GridView video_list_gv;
    private GridView_c file_list_gv;

    /**
     * A LinearLayout that CourseCommentAdapter fills with one inflated row per comment.
     */
    private LinearLayout comment_list_gv;

    /**
     * Filled in initData from the outline, split by resource type. Both lists are null until the
     * outline arrives, which the DOWN_NOT case, onDown and the polling thread all test.
     */
    private List<MediaResourceVO> video_list;
    private List<MediaResourceVO> file_list;

    /**
     * Comment rows shared with adapter_comment. A page 0 response replaces its contents and later
     * pages append.
     */
    private List<MediaActVO> list_comment;

    private ScrollBottomScrollView scroll_sbsv;

    private ProgressBarCircularIndeterminate progressBar_pbci;

    Button show_play_b;

    private Button comment_b;
    private EditText comment_et;

    private ImageButton down_b;
    private ImageButton share_b;
    private ImageButton video_thum_ib;
    private TasksCompletedView pross_tcv;
    private TextView down_tips_tv;
    private LinearLayout comment_ll;

    /**
     * Dialog created in onCreate; every HTTP success or error dismisses it.
     */
    private TipsDialog dialog;

    /**
     * Created in httpget; its responses come back through the interface set there, so it must
     * exist before any request.
     */
    HttpGet get;
    /**
     * Outline returned by media_findOutline. It is null until the first successful response, and
     * the paging, posting and download code read its id.
     */
    private MediaVO bean;

    /**
     * Zero-based comment page. COMMENT_UPDATA increments it before fetching, and a successful post
     * resets it to 0.
     */
    private int page;

    private Context context;
    /**
     * Database handle opened in onCreate, read by both the main thread and the polling thread.
     */
    DbUtils db;

    private Context getContext()
    {
        return context;
    }

    /**
     * Loading bar over the player; the thumbnail click shows it and onInfo hides it.
     */
    private ProgressBar showPlayerLoading;


    /**
     * Message codes for handler: PROGRESS is the playback tick, PAYINVISIBLE hides the overlay,
     * COMMENT and COMMENT_UPDATA page comments, and the DOWN_ codes mirror download states read by
     * runCount.
     */
    protected static final int PROGRESS = 0;

    protected static final int DOWN_NOT = 4;
    protected static final int DOWN_START = 5;

    protected static final int DOWN_WEIT = 6;

    protected static final int DOWN_faile = 8;

    protected static final int DOWN_sueess = 7;

    protected static final int COMMENT = 2;
    protected static final int COMMENT_UPDATA = 3;
    protected static final int PAYINVISIBLE = 1;
    int screen_w;
    /**
     * Created during activity construction on the main thread, so every case runs there, including
     * messages posted by the polling thread in runCount.
     */
    Handler handler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            int cpass_code = msg.what;
            switch (cpass_code)
            {
           
            case PROGRESS:
            {
                // Every tick while playing stores the position here, so onResume and the "404"
                // reload in setVideo resume from the last tick, not only from onPause.
                int pos = mVideoView.getCurrentPosition();
                if (mVideoView.isPlaying())
                    mPositionWhenPaused = pos;
                String star = DataTimeFactory.ToTime_mmss(pos);
                star_time_tv.setText(star);
                int max_c = mVideoView.getDuration();
                String max = DataTimeFactory.ToTime_mmss(max_c);
                end_time_tv.setText(max);

                // Percent of the duration. For example, pos 30000 and duration 120000 give
                // 30000*100/120000 = 25, and a duration of 0 or less, before it is known, gives 0.
                int c = max_c > 0 ? (pos * 100) / max_c : 0;
                progressBar1.setProgress(c);
                // The tick reschedules itself every 1000 ms. onDestroy also removes pending
                // messages, so the chain stops with the activity.
                if (!isDestroyed())
                    handler.sendEmptyMessageDelayed(0, 1000);
                break;
            }

            case PAYINVISIBLE:
            {
                // The overlay was shown for 5000 ms by a show_play_b click; hiding it brings
                // show_play_b back.
                pay_rl.setVisibility(View.INVISIBLE);

                show_play_b.setVisibility(View.VISIBLE);

                break;
            }

            case COMMENT:
            {
                // A visible spinner marks a fetch already scheduled, so repeated bottom hits while
                // it shows schedule only one COMMENT_UPDATA. The list response hides it again.
                if (!progressBar_pbci.isShown())
                {
                    progressBar_pbci.setVisibility(View.VISIBLE);
                    Message ms = handler.obtainMessage(COMMENT_UPDATA);
                    // The page request runs 2000 ms after the spinner appears.
                    handler.sendMessageDelayed(ms, 2000);
                }
                break;
            }

            case COMMENT_UPDATA:
            {
                // page is advanced before the request, so after initData asked for page 0 the
                // first bottom hit asks for page 1.
                page++;
                get.mediaAct_find(2, bean.getId(), -1, page);

                break;
            }
            case DOWN_NOT:
            {
                // The download button appears only once the outline has at least one video.
                if (video_list != null && video_list.size() > 0)
                {
                    down_b.setVisibility(View.VISIBLE);
                    pross_tcv.setVisibility(View.GONE);
                    down_tips_tv.setVisibility(View.GONE);
                }

                break;
            }

            // Download running: the progress ring replaces the button and the tip text hides.
            case DOWN_START:
                down_b.setVisibility(View.GONE);
                pross_tcv.setVisibility(View.VISIBLE);
                down_tips_tv.setVisibility(View.GONE);
                // A zero size (arg1) means nothing is known yet, and the ring stays at 0. Otherwise
                // the ring shows the percent. For example, arg1 5000 and arg2 1250 give
                // 1250*100/5000 = 25.
                int pross = 0;
                if (msg.arg1 == 0)
                    ;
                else
                    pross = (int) (msg.arg2 * 100) / msg.arg1;
                pross_tcv.setProgress(pross);
                break;
            // Download queued: the ring shows at 0 until a running state arrives.
            case DOWN_WEIT:

                down_b.setVisibility(View.GONE);
                pross_tcv.setVisibility(View.VISIBLE);
                down_tips_tv.setVisibility(View.GONE);
                pross_tcv.setProgress(0);

                break;
            // Download finished: only the tip text remains, with the YiXiaZai text.
            case DOWN_sueess:
                down_b.setVisibility(View.GONE);
                pross_tcv.setVisibility(View.GONE);
                down_tips_tv.setVisibility(View.VISIBLE);
                down_tips_tv.setText(Language.Text("YiXiaZai", getContext()));
                break;
            // Download failed: the button shows again beside the XZSB tip, and onDown can be
            // called once more.
            case DOWN_faile:
                down_b.setVisibility(View.VISIBLE);
                pross_tcv.setVisibility(View.GONE);
                down_tips_tv.setVisibility(View.VISIBLE);
                down_tips_tv.setText(Language.Text("XZSB", getContext()));
                break;

            default:
                break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_course_detail);
        setUIMode(UIMode.IMMERSIVE);

        // The screen width feeds the 16:9 video height in FFS, so it must be read before FFS runs.
        screen_w = ScreenUtils.getScreenWidth(context);
        db = DBLIB.DB(context);
        // initView reads the intent id and sets fullscreen true, which FFS then depends on to
        // switch into the portrait layout.
        initView();
        FFS(context);
        // get must exist before media_findOutline is called on it below.
        httpget();
        dialog = HttpGet.HttpDialog(context);
        get.media_findOutline(ID);

        // Starts the download polling thread, which skips its work until video_list has been
        // filled by the outline response.
        runCount();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the polling loop, drops pending ticks and delayed paging messages, and releases
        // the player.
        threadDisable = true;
        handler.removeCallbacksAndMessages(null);
        if (mVideoView != null)
            mVideoView.stopPlayback();
    }

    /**
     * Finds the views and sets listeners and starting visibilities. The download button, share
     * button, thumbnail button, progress ring, tip text and loading bar start hidden and are
     * revealed later by setVideo, initData and the handler.
     */
    private void initView()
    {
        show_play_b = (Button) findViewById(R.id.show_play_b);
        show_play_b.setOnClickListener(this);
        show_play_b.setVisibility(View.GONE);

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
        pay_rl.setVisibility(View.INVISIBLE);
        pay_rl.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_child_tv = (TextView) findViewById(R.id.title_child_tv);
        con_tv = (TextView) findViewById(R.id.con_tv);
        fullscreen = true;
        Intent intent = this.getIntent();
        ID = intent.getIntExtra("id", -1);

        file_list_gv = (GridView_c) findViewById(R.id.file_list_gv);
        file_list_gv.setVisibility(View.GONE);

        comment_list_gv = (LinearLayout) findViewById(R.id.comment_list_gv);
        list_comment = new ArrayList<MediaActVO>();
        adapter_comment = new CourseCommentAdapter(context, list_comment, comment_list_gv);
        // Comments are hidden when the app name equals this string resource. The same test is
        // repeated for comment_ll and in the comment list response.
        if (context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context)))
            comment_list_gv.setVisibility(View.GONE);

        video_thum_ib = (ImageButton) findViewById(R.id.start_video_thum_ib);
        video_thum_ib.setVisibility(View.GONE);
        video_thum_ib.setOnClickListener(this);

        scroll_sbsv = (ScrollBottomScrollView) findViewById(R.id.scroll_sbsv);
        scroll_sbsv.registerOnScrollViewScrollToBottom(this);
        progressBar_pbci = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBar_pbci);
        progressBar_pbci.setVisibility(View.GONE);
        page = 0;

        comment_b = (Button) findViewById(R.id.comment_b);
        comment_b.setOnClickListener(this);
        comment_et = (EditText) findViewById(R.id.comment_et);
        down_b = (ImageButton) findViewById(R.id.down_b);
        down_b.setVisibility(View.GONE);
        share_b = (ImageButton) findViewById(R.id.share_b);
        share_b.setVisibility(View.GONE);

        pross_tcv = (TasksCompletedView) findViewById(R.id.pross_tcv);
        pross_tcv.setVisibility(View.GONE);
        down_tips_tv = (TextView) findViewById(R.id.down_tips_tv);
        down_tips_tv.setVisibility(View.GONE);

        showPlayerLoading = (ProgressBar) findViewById(R.id.progressBar2);
        showPlayerLoading.setVisibility(View.GONE);

        // The loading bar shows when buffering starts. When buffering ends it hides only if
        // playback is running, and it hides when the first frame renders. Returning true marks
        // every info event as handled.
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener()
        {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra)
            {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                {
                    showPlayerLoading.setVisibility(View.VISIBLE);
                }
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                {
                    if (mp.isPlaying())
                    {

                        showPlayerLoading.setVisibility(View.GONE);

                    }
                }
                // 播放器开始渲染
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                {
                    showPlayerLoading.setVisibility(View.GONE);

                }
                return true;
            }
        });
        comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
        // The comment input row is hidden for that app name, or when the stored user's role is 0.
        if (context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context)))
            comment_ll.setVisibility(View.GONE);
        else if (UserLoginDate.getBrand(db).getRole() == 0)
            comment_ll.setVisibility(View.GONE);
    }

    /**
     * Does nothing until a non-null outline exists. A false isFullScreen also requests comment
     * page 0, and because FFS in onCreate leaves fullscreen false, that is the usual path.
     */
    private void initData(boolean isFullScreen)
    {
        if (bean != null)
        {
            video_tl.setVisibility(View.VISIBLE);
            title_tv.setText(bean.getTitle());
            title_child_tv.setText(bean.getSubtitle());
            con_tv.setText(bean.getIntro());
            video_list = new ArrayList<MediaResourceVO>();
            file_list = new ArrayList<MediaResourceVO>();
            // resourceList is a JSON array string. A null parse leaves both lists empty, which
            // falls into the no-video case below.
            List<MediaResourceVO> vo = JSON.parseArray(bean.getResourceList(), MediaResourceVO.class);
            if (vo != null)
            {

                for (int i = 0; i < vo.size(); i++)
                {
                    // Type 1 counts as video; every other type goes to the file grid.
                    if (vo.get(i).getType() == 1)
                        video_list.add(vo.get(i));
                    else
                        file_list.add(vo.get(i));
                }
            }
            // One video loads directly. No video shows the outline thumb in place of the player.
            // More than one builds the horizontal picker, which also loads the first video.
            if (video_list.size() == 1)
            {
                share_b.setVisibility(View.VISIBLE);
                setVideo(video_list.get(0).getUrl());
            }
            else if (video_list.size() == 0)
            {
                String uri = bean.getThumb();
                VideoForNull(uri);
            }
            else
            {
                share_b.setVisibility(View.VISIBLE);

                List<String> urls = new ArrayList<String>();
                VideoSizeGreaterThanOne();
                for (int i = 0; i < video_list.size(); i++)
                {
                    urls.add(video_list.get(i).getUrl());
                }
                // Runs on the thread pool executor with all video urls; when it reports back, the
                // picker is redrawn if it exists.
                new VideoThumAsyncTask(context, urls, new VideoThumInterface()
                {

                    @Override
                    public void onDateSet()
                    {
                        if (video_list_gv != null)
                            adapter_video.notifyDataSetChanged();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }

            // Share stays visible only when the stored soid preference equals the package string,
            // whatever the video count.
            if (!SPfactory.getString(Constants.soid, context).equals("com.zalrevio.v11"))
                share_b.setVisibility(View.GONE);
            if (file_list.size() > 0)
            {

                PDFSizeGreaterThanOne();
            }
            if (!isFullScreen)
                get.mediaAct_find(2, bean.getId(), -1, page);
        }
    }

    /**
     * Stops playback, then takes one of three paths: "404" comes from onError, "0" from
     * onCompletion and reloads the current video, and any other value is a new video url.
     */
    public void setVideo(String url)
    {
        if (mVideoView != null)
        {
            mVideoView.stopPlayback();

            if (url.equals("404"))
            {
                // mPositionWhenPaused holds the last one-second tick here, so the reload seeks
                // back near where the error occurred, then clears the pending seek. An error with
                // no pending seek, such as the reload failing again, is shown instead of reloaded.
                if (mPositionWhenPaused >= 0)
                {
                    mVideoView.setVideoURI(Uri.parse(mUri));
                    mVideoView.seekTo(mPositionWhenPaused);
                    mPositionWhenPaused = -1;
                }
                else
                    HttpGet.HttpError(context, Language.Text("视频无法播放", context));

                ((ImageButton) findViewById(R.id.pay_ib)).setBackgroundResource(Skin.C(context,
                        R.mipmap.btn_bofang));
            }
            else if (url.equals("0"))
            {
                // A pending seek of 0 sends onResume or an error reload back to the start. The
                // thumbnail button shows again, and its click starts playback.
                mPositionWhenPaused = 0;
                video_thum_ib.setVisibility(View.VISIBLE);
                show_play_b.setVisibility(View.GONE);
                mVideoView.setVideoURI(Uri.parse(mUri));
            }
            else
            {

                // A new video sets a pending seek of 0 and becomes mUri, the url that reloads,
                // sharing and downloads use.
                mPositionWhenPaused = 0;
                mUri = url;

                // The thumbnail url is the video url with ".mp4" replaced by ".jpg", so
                // "lesson.mp4" becomes "lesson.jpg"; every occurrence is replaced. On success the
                // image becomes the button background with the start icon on top; on failure the
                // button is left as it was.
                BitmapUtilsFactory.getBitmapUtils(context).display(video_thum_ib, url.replace(".mp4", ".jpg"),
                        new BitmapLoadCallBack<View>()
                        {

                            @Override
                            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from)
                            {
                                BitmapDrawable bd = new BitmapDrawable(bitmap);
                                video_thum_ib.setBackground(bd);
                                video_thum_ib.setImageResource(Skin.C(context,
                                        R.mipmap.btn_kaishi));
                            }

                            @Override
                            public void onLoadFailed(View container, String uri, Drawable drawable)
                            {

                            }
                        });
                video_thum_ib.setVisibility(View.VISIBLE);
                show_play_b.setVisibility(View.GONE);

                // Loading the uri does not start playback; playback starts from the thumbnail
                // button click.
                mVideoView.setVideoURI(Uri.parse(mUri));
            }
        }
    }

    /**
     * Called only when file_list is non-empty. It fills the file grid, shows it and opens the
     * tapped file.
     */
    public void PDFSizeGreaterThanOne()
    {

        PDFListAdapter adapter = new PDFListAdapter(context, file_list);
        file_list_gv.setAdapter(adapter);
        file_list_gv.setVisibility(View.VISIBLE);
        file_list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();

                // The tapped file is marked progress 0 and state 3, given the course id as parent,
                // and given a target directory ending in <course id>/pdf, which is passed to
                // makeRootDirectory. The whole object then goes as JSON under Constants.URL to
                // CoursePDFActivity.
                MediaResourceVO bean_sele = file_list.get(position);
                bean_sele.setProgress(0);
                bean_sele.setState(3);

                bean_sele.setParentId(bean.getId());
                {
                    bean_sele.setUtcTime(Long.valueOf(DataTimeFactory.ToUTClong()));
                    String dir = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COURSE
                            + "/" + bean_sele.getParentId() + "/pdf";
                    bean_sele.setTarget(dir);
                    FileMassege.makeRootDirectory(dir, false);
                }

                String vo = JSON.toJSONString(bean_sele);
                intent.putExtra(Constants.URL, vo);
                StartFunction.startActivity(context, intent, "CoursePDFActivity");
            }
        });
    }

    /**
     * Lays the videos out as a single row. The width is the count times (160dp + 20dp) and the
     * column count equals the video count: for 3 videos with 160dp = 480 px and 20dp = 60 px, the
     * width is 3 * 540 = 1620 px inside the horizontal scroll view.
     */
    public void VideoSizeGreaterThanOne()
    {
        HorizontalScrollView file_list_hsv = (HorizontalScrollView) findViewById(R.id.video_list_hsv);
        file_list_hsv.setVisibility(View.VISIBLE);
        video_list_gv = (GridView) findViewById(R.id.video_list_gv);
        int a = (int) this.getResources().getDimension(R.dimen.dimens_160dp)
                + (int) this.getResources().getDimension(R.dimen.dimens_20dp);
        int screen = video_list.size() * a;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen, LinearLayout.LayoutParams.MATCH_PARENT);
        video_list_gv.setLayoutParams(params);
        video_list_gv.setNumColumns(video_list.size());
        adapter_video = new VideoListAdapter(context, video_list);
        video_list_gv.setAdapter(adapter_video);

        video_list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
              // The selection moves before loading, so the picker marks the tapped row.
              adapter_video.SetChanged(position);
              setVideo(video_list.get(position).getUrl());

            }
        });
        // The first video loads at once, matching the adapter's starting selection of 0.
        setVideo(video_list.get(0).getUrl());

    }

    /**
     * Used when the outline has no video. It hides the player and the play button and shows the
     * given image in thumb_iv.
     */
    public void VideoForNull(String url)
    {
        mVideoView.setVisibility(View.GONE);
        show_play_b.setVisibility(View.GONE);
        ImageView thumb_iv = (ImageView) findViewById(R.id.thumb_iv);
        BitmapUtilsFactory.getBitmapUtils(context).display(thumb_iv, url);

    }

    /**
     * 设置当前窗口是否是全屏
     */
    public void FFS(Context context)
    {
        // Toggles between two layouts. Leaving the normal layout, it sets the orientation from
        // bLand (portrait when bLand is true, landscape otherwise) and makes the video area fill
        // its parent. Leaving the full layout, it forces portrait.
        if (!fullscreen)
        {
            if (bLand)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            video_tl.setLayoutParams(params);
            fullscreen = true;
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Integer division comes first: a width of 1080 px gives (1080/16)*9 = 67*9 = 603 px
            // high.
            int h = (screen_w / 16) * 9;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_w, h);
            video_tl.setLayoutParams(params);
            fullscreen = false;
        }
    }

    /**
     * adapter_comment is built in initView. adapter_video is built only by
     * VideoSizeGreaterThanOne, so it stays null with fewer than two videos.
     */
    private CourseCommentAdapter adapter_comment;
    VideoListAdapter adapter_video;

    /**
     * Creates get and one HTTPInterface that routes every success by comparing the url with
     * HttpConstants fields. The one listener serves the outline, comment list and comment post
     * requests, and any error dismisses the dialog and reports the message.
     */
    public void httpget()
    {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface()
        {

            @Override
            public void onSuccess_(String data, String url)
            {
                if (dialog != null)
                    dialog.dismiss();
                if (url.equals(new HttpConstants().media_findOutline))
                {

                    // The outline sits in the "result" field of the response body.
                    JSONObject json_body = JSON.parseObject(data);
                    String body = json_body.getString("result");
                    bean = HttpJSON.media_findOutline(body);
                    if (bean != null)
                    {

                        // The screen is filled before the database write, so a DbException below
                        // does not stop the outline from showing.
                        initData(fullscreen);

                        try
                        {

                            // Upsert by id. An existing row gets the fields copied from the new
                            // outline, and only the column names listed in update are written;
                            // with no such row, the outline is saved as a new row.
                            if (CountService.IsExist(db))
                            {
                                MediaVO bean_db = db.findFirst(Selector.from(MediaVO.class).where("id", "=",
                                        bean.getId()));
                                if (bean_db != null)
                                {
                                    bean_db.setTitle(bean.getTitle());
                                    bean_db.setSubtitle(bean.getSubtitle());
                                    bean_db.setIntro(bean.getIntro());
                                    bean_db.setThumb(bean.getThumb());
                                    bean_db.setUrl(bean.getUrl());
                                    bean_db.setCategoryId(bean.getCategoryId());
                                    bean_db.setType(bean.getType());
                                    bean_db.setAgreeCount(bean.getAgreeCount());
                                    bean_db.setCommentCount(bean.getCommentCount());
                                    bean_db.setFavorCount(bean.getFavorCount());
                                    bean_db.setViewCount(bean.getViewCount());
                                    bean_db.setResourceTypes(bean.getResourceTypes());
                                    bean_db.setCreateTime(bean.getCreateTime());
                                    bean_db.setResourceList(bean.getResourceList());

                                    db.update(bean_db, "title", "subtitle", "intro", "thumb", "url", "categoryId",
                                            "type", "agreeCount", "commentCount", "favorCount", "viewCount",
                                            "resourceTypes", "createTime", "resourceList");
                                }
                                else
                                {

                                    db.save(bean);
                                }
                            }
                            else
                            {
                                db.save(bean);
                            }

                        }
                        catch (DbException e)
                        {

                            e.printStackTrace();
                        }

                    }

                }
                if (url.equals(new HttpConstants().mediaAct_find))
                {
                    // Page 0 replaces the list and later pages append; the spinner started by
                    // paging is then hidden.
                    if (page == 0)
                    {
                        list_comment.clear();
                    }
                    list_comment.addAll(HttpJSON.mediaAct_find(data));
                    adapter_comment.notifyDataSetChanged();
                    if (progressBar_pbci.isShown())
                        progressBar_pbci.setVisibility(View.GONE);
                    // The list is shown only when it has rows and the app name test does not hide
                    // it.
                    if (list_comment.size() > 0)
                        if (context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context)))
                            comment_list_gv.setVisibility(View.GONE);
                        else
                            comment_list_gv.setVisibility(View.VISIBLE);
                    else
                        comment_list_gv.setVisibility(View.GONE);
                }
                // After a successful post, paging restarts at 0 and the list is rebuilt from its
                // first page.
                if (url.equals(new HttpConstants().mediaAct_add))
                {
                    comment_et.setText("");
                    page = 0;
                    get.mediaAct_find(2, bean.getId(), -1, page);
                    comment_et.setText("");
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode)
            {
                if (dialog != null)
                    dialog.dismiss();
                HttpGet.HttpError(context, errMsg);
            }

        });
    }

    /**
     * Back leaves the full layout first; only from the normal layout does it finish the activity.
     */
    public void onBack(View v)
    {
        if (fullscreen)
            FFS(context);
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Same rule as onBack for the back key. Repeats of a held key have a non-zero repeat count
        // and go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (fullscreen)
                FFS(context);
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * pay_ib toggles play and pause and swaps its icon to match; fullscreen_ib toggles the layout
     * through FFS.
     */
    public void onPay(View view)
    {
        if (view.getId() == R.id.pay_ib)
        {
            ImageButton pay = (ImageButton) findViewById(R.id.pay_ib);

            if (mVideoView.isPlaying())
            {
                mVideoView.pause();
                pay.setBackgroundResource(Skin.C(context, R.mipmap.btn_bofang));
            }
            else
            {
                mVideoView.start();
                pay.setBackgroundResource(Skin.C(context, R.mipmap.btn_zhanting));
            }

        }

        if (view.getId() == R.id.fullscreen_ib)
        {
            FFS(context);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        // The position is saved only while playing, so a paused video keeps whatever pending seek
        // already exists.
        if (mVideoView.isPlaying())
        {
            mPositionWhenPaused = mVideoView.getCurrentPosition();
            mVideoView.pause();
            ((ImageButton) findViewById(R.id.pay_ib)).setBackgroundResource(Skin.C(context,
                    R.mipmap.btn_bofang));
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Uses the pending seek once and clears it; with -1 nothing happens. Playback is not
        // restarted here.
        if (mPositionWhenPaused >= 0)
        {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }

        super.onResume();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // Completion resets to the start of the same video, with the thumbnail button showing.
        setVideo("0");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not go on to call onCompletion. setVideo("404") reloads the same mUri while a seek is
        // pending, and otherwise shows the failure.
        setVideo("404");
        return true;
    }

    /**
     * Set by onPrepared: true when the video is taller than it is wide. FFS reads it to choose the
     * orientation.
     */
    private boolean bLand=false;
    @Override
    public void onPrepared(MediaPlayer mp)
    {

        if (mp.getVideoHeight() > mp.getVideoWidth())
        {
            bLand = true;
        }
        else
        {
            bLand = false;
        }
        // Each prepare starts a playback tick in the handler.
        handler.sendEmptyMessage(PROGRESS);
    }

    @Override
    public void onClick(View v)
    {

        // pay_ib is looked up once for all the branches below.
        ImageButton pay = (ImageButton) findViewById(R.id.pay_ib);
        // Tapping the overlay toggles play and pause.
        if (v.getId() == R.id.pay_rl)
        {
            if (mVideoView.isPlaying())
            {
                mVideoView.pause();
                pay.setBackgroundResource(Skin.C(context, R.mipmap.btn_bofang));

            }
            else
            {

                mVideoView.start();
                pay.setBackgroundResource(Skin.C(context, R.mipmap.btn_zhanting));

            }
        }

        else if (v.getId() == R.id.show_play_b)
        {
            // Shows the overlay for 5000 ms, after which PAYINVISIBLE hides it and restores
            // show_play_b.
            pay_rl.setVisibility(View.VISIBLE);
            show_play_b.setVisibility(View.GONE);
            Message message = handler.obtainMessage(PAYINVISIBLE);
            handler.sendMessageDelayed(message, 5000);

        }

        this.context.getResources().getResourceEntryName(v.getId());

        // The thumbnail button starts playback: the thumbnail hides, the pause icon is set and the
        // loading bar shows until onInfo reports rendering or buffering end.
        if (v.getId() == R.id.start_video_thum_ib)
        {
            video_thum_ib.setVisibility(View.GONE);

            show_play_b.setVisibility(View.VISIBLE);
            try
            {
                if (mVideoView != null)
                {
                    pay.setBackgroundResource(Skin.C(context, R.mipmap.btn_zhanting));
                    mVideoView.start();
                    showPlayerLoading.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {

            }

        }

        if (v.getId() == R.id.comment_b)
        {
            String comment_con = comment_et.getText().toString();
            // An empty result means only spaces and newlines were typed. The post uses ID from the
            // intent.
            comment_con = CommentIsEmpty(context, comment_con);
            if (!comment_con.equals(""))
            {
                get.mediaAct_add(2, ID, -1, comment_con);
            }
            else
            {
                Toast.makeText(this.getApplicationContext(), Language.Text("PLSJBNWK", context),
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Seek target in ms from the last progress change, applied when the touch ends; it is -1 until
     * the bar first moves.
     */
    private int seekToNUM = -1;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The duration is divided by 100 first, in integer math: duration 125050 and progress 40
        // give 1250 * 40 = 50000.
        seekToNUM = (int) ((mVideoView.getDuration() / 100) * progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Seeks only when the finger lifts, not on every drag step.
        mVideoView.seekTo(seekToNUM);
    }

    @Override
    public void srollToBottom()
    {
        // Scrolls so the bottom of hei_ll sits 200dp above the screen's bottom edge. With hei_ll
        // 3000 px, a 1920 px screen and 200dp = 600 px, ay = 1320 and h = 1680.
        LinearLayout hei_ll = (LinearLayout) findViewById(R.id.hei_ll);
        int hei_ll_max = hei_ll.getMeasuredHeight();
        int screen_height = ScreenUtils.getScreenHeight(context);
        int d = (int) this.getResources().getDimension(R.dimen.dimens_200dp);
        int ay = screen_height - d;
        int h = hei_ll_max - ay;
        scroll_sbsv.smoothScrollTo(0, h);
        // Code 2 is COMMENT; after 100 ms it shows the spinner and schedules the page fetch.
        Message message = handler.obtainMessage(2);
        handler.sendMessageDelayed(message, 100);

    }

    /**
     * Shares the title with mUri passed as both of the other arguments.
     */
    public void onShare(View v)
    {
        ShareFactory.shareText(context, title_tv.getText().toString(), mUri, mUri);
    }

    /**
     * Finds the video whose url equals mUri and registers it as a download row: progress 0, state
     * 2, the course id as parent, a UTC time and a target directory ending in <course id>/mp4. On
     * its next pass the polling thread sees state 2 and posts DOWN_WEIT.
     */
    public void onDown(View v)
    {

        if (video_list != null && video_list.size() > 0)
            for (int i = 0; i < video_list.size(); i++)
            {
                if (video_list.get(i).getUrl().equals(mUri))
                {
                    MediaResourceVO bean_sele = video_list.get(i);
                    bean_sele.setProgress(0);
                    bean_sele.setState(2);

                    bean_sele.setParentId(bean.getId());
                    {
                        bean_sele.setUtcTime(Long.valueOf(DataTimeFactory.ToUTClong()));
                        String parent = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.COURSE
                                + "/" + bean_sele.getParentId() + "/mp4";
                        FileMassege.makeRootDirectory(parent, false);
                        bean_sele.setTarget(parent);
                    }

                    MediaResourceVO bean_db = null;
                    try
                    {
                        if (db != null)
                        {

                            // A row with the same name and course is replaced: its old file at
                            // target/name goes to FileMassege.delete, its id is reused and the
                            // listed columns are updated. With no such row, a new row is saved.
                            if (CountService.IsExist(db))
                            {
                                bean_db = db.findFirst(Selector.from(MediaResourceVO.class)
                                        .where("name", "=", bean_sele.getName())
                                        .and("parentId", "=", bean.getId()));

                                if (bean_db != null)
                                {
                                    File file_up_db = new File(bean_db.getTarget() + "/" + bean_db.getName());
                                    FileMassege.delete(file_up_db);
                                    bean_sele.setId(bean_db.getId());
                                    db.update(bean_sele, "name", "type", "size", "url", "URLhash", "id", "parentId",
                                            "progress", "state", "target");
                                }
                                else
                                {
                                    db.save(bean_sele);
                                }

                            }
                            else
                                db.save(bean_sele);
                        }
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }

                }

            }
    }

    /**
     * Polling loop on a plain thread that runs about once a second until threadDisable is set. It
     * only reads the database and posts messages; every view change happens in the handler on the
     * main thread.
     */
    public void runCount()
    {

        Thread th = new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                while (!threadDisable)
                {
                    try
                    {
                        // Until the outline supplies at least one video, each pass only sleeps.
                        if (video_list != null && video_list.size() > 0)
                            if (db != null)
                            {

                                if (CountService.IsExist(db))
                                {
                                    try
                                    {
                                        MediaResourceVO bean_sele = null;
                                        
                                        
                                        // Rows for the current video are matched by url and course
                                        // id. Exactly one match is used. With two or more, every
                                        // match is deleted and the pass posts DOWN_NOT, so a later
                                        // onDown starts again from a single row.
                                        List<MediaResourceVO> listAll = db
                                                .findAll(Selector.from(MediaResourceVO.class)
                                                        .where("url", "=", mUri)
                                                        .and("parentId", "=", bean.getId()));
                                        if (listAll != null)
                                        {
                                            if (listAll.size() == 1)
                                                bean_sele = listAll.get(0);
                                            else if (listAll.size() > 1)
                                            {
                                                for (int i = 0; i < listAll.size(); i++)
                                                {
                                                   
                                                    db.delete(listAll.get(i));
                                                }
                                            }
                                        }
                                        
                                       
                                        
                                        
                                        if (bean_sele != null)
                                        {

                                            // States: 1 running, 2 waiting, 5 done, 4 failed. Any
                                            // other state, or no row at all, posts DOWN_NOT.
                                            if (bean_sele.getState() == 1)
                                            {
                                                Message message = handler.obtainMessage(DOWN_START);
                                                // Both sizes are divided by 1000 before the int
                                                // cast, and the handler needs only their ratio:
                                                // 5,000,000 and 1,250,000 become 5000 and 1250,
                                                // still 25 percent.
                                                message.arg1 = (int) (bean_sele.getSize() / 1000);
                                                message.arg2 = (int) (bean_sele.getProgress() / 1000);
                                                handler.sendMessage(message);

                                            }
                                            else if (bean_sele.getState() == 2)
                                            {
                                                Message message = handler.obtainMessage(DOWN_WEIT);
                                                handler.sendMessage(message);
                                            }
                                            else if (bean_sele.getState() == 5)
                                            {
                                                Message message = handler.obtainMessage(DOWN_sueess);
                                                handler.sendMessage(message);
                                            }
                                            else if (bean_sele.getState() == 4)
                                            {
                                                Message message = handler.obtainMessage(DOWN_faile);
                                                handler.sendMessage(message);
                                            }
                                            else
                                            {
                                                Message message = handler.obtainMessage(DOWN_NOT);
                                                handler.sendMessage(message);
                                            }

                                        }
                                        else
                                        {
                                            Message message = handler.obtainMessage(DOWN_NOT);
                                            handler.sendMessage(message);
                                        }

                                    }
                                    catch (DbException e)
                                    {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        // Exceptions anywhere in a pass are swallowed by the outer catch, and the
                        // loop goes on.
                        Thread.sleep(1000);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        });
        th.start();
    }

    /**
     * Returns "" when the text holds only spaces and newlines. Otherwise it drops empty lines,
     * collapses each run of spaces to one space, and removes spaces at the very start and end. For
     * example, "  hi   there \n\n" keeps the line "  hi   there ", splits it on spaces into "",
     * "", "hi", "", "", "there", and joins the non-empty parts into "hi there". Tabs are kept.
     */
    public static String CommentIsEmpty(Context context, String processTag)
    {
        String processTag_return = "";

        if (!processTag.replace("\n", "").replace(" ", "").isEmpty())
        {
            String processTag_seln = "";
            // Empty lines, such as those between two consecutive newlines, are dropped at this
            // step.
            String[] processTag_seln_len = processTag.split("\n");
            {
                for (int i = 0; i < processTag_seln_len.length; i++)
                {
                    if (!processTag_seln_len[i].isEmpty())
                        if (processTag_seln.isEmpty())
                            processTag_seln = processTag_seln_len[i];
                        else
                            processTag_seln = processTag_seln + "\n" + processTag_seln_len[i];
                }
            }

            String[] processTag_len = processTag_seln.split(" ");

            {
                for (int i = 0; i < processTag_len.length; i++)
                {

                    if (!processTag_len[i].isEmpty())
                    {
                        if (processTag_return.isEmpty())
                            processTag_return = processTag_len[i];
                        else
                            processTag_return = processTag_return + " " + processTag_len[i];
                    }
                }
            }

        }
        return processTag_return;
    }

    /**
     * Not an Android adapter: it writes comment rows directly into the LinearLayout it is given.
     */
    public class CourseCommentAdapter
    {

        private Activity context;

        List<MediaActVO> list;

        private LayoutInflater inflater;

        BitmapUtils bitmapUtils;

        private LinearLayout ll;

        user_date bean;

        Map<String, Bitmap> userIcons;

        public CourseCommentAdapter(Context context, List<MediaActVO> list, LinearLayout ll)
        {
            this.context = (Activity) context;
            this.list = list;
            userIcons = new ArrayMap<String, Bitmap>();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            bitmapUtils = BitmapUtilsFactory.getBitmapUtils(context);
            this.ll = ll;
            DbUtils db = DBLIB.DB(context);
            // The logged-in user read here decides which comments open the reply screen when
            // tapped.
            bean = UserLoginDate.getBrand(db);
        }

        /**
         * Clears the layout and inflates a fresh row for every comment with a null convertView, so
         * each call rebuilds all rows.
         */
        public void notifyDataSetChanged()
        {
            ll.removeAllViews();
            for (int i = 0; i < list.size(); i++)
            {
                View convertView = getView(i, null, null);
                ll.addView(convertView);
            }

        }

        public final class ViewHolder
        {
            public ImageView head_iv;
            public TextView name_tv;
            public TextView time_tv;
            public TextView con_tv;
            public LinearLayout reply_ll;
            public LinearLayout title_ll;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v;
            ViewHolder holder;
            if (convertView == null)
            {

                holder = new ViewHolder();
                v = Skin.CL(context, R.layout.item_comment);
                holder.head_iv = (ImageView) v.findViewById(R.id.head_iv);
                holder.name_tv = (TextView) v.findViewById(R.id.name_tv);
                holder.time_tv = (TextView) v.findViewById(R.id.time_tv);
                holder.con_tv = (TextView) v.findViewById(R.id.con_tv);
                holder.reply_ll = (LinearLayout) v.findViewById(R.id.reply_ll);
                holder.title_ll = (LinearLayout) v.findViewById(R.id.title_ll);
                v.setTag(holder);
            }
            else
            {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            holder.name_tv.setText(list.get(position).getNickname());
            String time = DataTimeFactory.UTCToTime(list.get(position).getCreateTime());
            holder.time_tv.setText(time);
            holder.con_tv.setText(list.get(position).getContent());
            holder.con_tv.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // Only the viewer's own comment text opens the reply screen; the stored user
                    // id string is parsed with Integer.valueOf for the comparison.
                    if (list.get(position).getUserId() == Integer.valueOf(bean.getUserId()))
                        goCommentChilds(position);
                }
            });
            bitmapUtils.display(holder.head_iv, list.get(position).getUserHead());
            // Replies render one row each, followed by a summary row (index -1). Tapping the reply
            // area opens the reply screen for any user.
            if (list.get(position).getReplyCount() > 0)
            {
                holder.reply_ll.setVisibility(View.VISIBLE);
                holder.reply_ll.removeAllViews();
                for (int i = 0; i < list.get(position).getReplyList().size(); i++)
                {

                    View vReply = setReply_tv(position, i);
                    holder.reply_ll.addView(vReply);
                }
                View vReplyTop = setReply_tv(position, -1);
                holder.reply_ll.addView(vReplyTop);
                holder.reply_ll.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        goCommentChilds(position);
                    }
                });
            }
            else
                holder.reply_ll.setVisibility(View.GONE);

            for (int i = 0; i < holder.title_ll.getChildCount(); i++)
            {
                if (i > 0)
                    holder.title_ll.removeViewAt(i);
            }

            // Each of the comment's user icons is added to the title row as a 20dp square.
            List<String> userIcons_list = list.get(position).getUserIcons();
            for (int i = 0; i < userIcons_list.size(); i++)
            {
                ImageView title_iv = new ImageView(context);
                bitmapUtils.display(title_iv, userIcons_list.get(i));
                holder.title_ll.addView(title_iv);
                WidgetController.setLinearLayoutViewWH(title_iv, (int) context.getResources().getDimension(
                        R.dimen.dimens_20dp), (int) context.getResources().getDimension(R.dimen.dimens_20dp));

            }

            return v;
        }

        /**
         * Packs the comment into a Bundle under Constants.G_ID and opens CourseReplyActivity for a
         * result with request code 1; the media id travels under the key "machineId".
         */
        public void goCommentChilds(int position)
        {

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("id", list.get(position).getId());
            bundle.putInt("machineId", list.get(position).getMediaId());
            bundle.putInt("user_id", list.get(position).getUserId());
            bundle.putString("name", list.get(position).getNickname());
            bundle.putString("head", list.get(position).getUserHead());
            bundle.putLong("time", list.get(position).getCreateTime());
            bundle.putString("con", list.get(position).getContent());
            bundle.putStringArray("userIcons", list.get(position).getUserIcons().toArray(new String[list.get(position).getUserIcons().size()]));
            intent.putExtra(Constants.G_ID, bundle);
            StartFunction.startActivityForResult(context, intent,"CourseReplyActivity",1);
        }

        /**
         * An i of 0 or more renders that reply. An i of -1 renders the summary row, which replaces
         * "A%" in the TPL text with the reply count (3 replies put "3" there) beside an arrow icon
         * rotated 270 degrees.
         */
        public View setReply_tv(int position, int i)
        {
            View view = Skin.CL(context, R.layout.item_comment_usericons);
            TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            TextView con_tv = (TextView) view.findViewById(R.id.con_tv);
            LinearLayout title_ll = (LinearLayout) view.findViewById(R.id.title_ll);
            if (i >= 0)
            {
                MediaActVO bean = (MediaActVO) list.get(position).getReplyList().get(i);

                List<String> userIcons_list = bean.getUserIcons();
                for (int j = 0; j < userIcons_list.size(); j++)
                {
                    ImageView title_iv = new ImageView(context);
                    bitmapUtils.display(title_iv, userIcons_list.get(j));
                    title_ll.addView(title_iv);
                    WidgetController.setLinearLayoutViewWH(title_iv, (int) context.getResources().getDimension(
                            R.dimen.dimens_20dp), (int) context.getResources().getDimension(R.dimen.dimens_20dp));
                }

                name_tv.setText(bean.getNickname());

                try
                {
                    // Reply content is URL-decoded as UTF-8, so "%20" and "+" both become spaces;
                    // on the encoding exception the text is left unset.
                    con_tv.setText(URLDecoder.decode(bean.getContent(), "UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                name_tv.setText(Language.Text("TPL", context).replace("A%",
                        list.get(position).getReplyCount() + ""));
                con_tv.setText("");
                ImageView title_iv = new ImageView(context);
                title_iv.setBackgroundResource(Skin.C(context, R.mipmap.icon_red_arrow));
                title_iv.setRotation(270);
                title_ll.addView(title_iv);
                WidgetController.setLinearLayoutViewWH(title_iv, (int) context.getResources().getDimension(
                        R.dimen.dimens_20dp), (int) context.getResources().getDimension(R.dimen.dimens_20dp));
            }
            return view;
        }
    }

    /**
     * sele marks the playing row. It starts at 0, the video that VideoSizeGreaterThanOne loads
     * first.
     */
    public class VideoListAdapter extends BaseAdapter
    {

        private Context context;

        private LayoutInflater inflater;

        private List<MediaResourceVO> list;

        private int sele;

        public VideoListAdapter(Context context, List<MediaResourceVO> list)
        {
            this.context = context;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;
            sele = 0;
        }

        /**
         * Moves the mark and redraws the grid.
         */
        public void SetChanged(int sele)
        {
            this.sele = sele;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // The click handler indexes video_list by position instead of reading items from here.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        public final class ViewHolder
        {
            ImageView thum_iv;
            ImageView sele_iv;
            TextView sele_tv;
            TextView file_name_tv;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v;
            ViewHolder holder;
            if (convertView == null)
            {
                holder = new ViewHolder();
                v = Skin.CL(context, R.layout.item_video_list);
                holder.thum_iv = (ImageView) v.findViewById(R.id.thum_iv);
                holder.file_name_tv = (TextView) v.findViewById(R.id.file_name_tv);
                holder.sele_iv = (ImageView) v.findViewById(R.id.sele_iv);
                holder.sele_tv = (TextView) v.findViewById(R.id.sele_tv);
                v.setTag(holder);

                // The label text is set once, when the row is inflated; the visibility below
                // decides whether it shows.
                TextView tv = (TextView) v.findViewById(R.id.sele_tv);
                tv.setText(Language.Text("ZZBF", context));
            }
            else
            {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            // The selected row clears the play icon and shows the label; every other row shows the
            // play icon and hides the label.
            if (sele == position)
            {
                holder.sele_iv.setImageBitmap(null);
                holder.sele_tv.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.sele_iv.setImageResource(Skin.C(context, R.mipmap.btn_bofang));
                holder.sele_tv.setVisibility(View.GONE);
            }
            holder.file_name_tv.setText(this.list.get(position).getName());
            // Same .mp4 to .jpg thumbnail rule as setVideo.
            BitmapUtilsFactory.getBitmapUtils(context).display(holder.thum_iv,
                    list.get(position).getUrl().replace(".mp4", ".jpg"));
            return v;
        }
    }

    /**
     * Each row shows a file's name and its size as formatted by SizeCalculation.Size; taps are
     * handled by PDFSizeGreaterThanOne.
     */
    public class PDFListAdapter extends BaseAdapter
    {

        private Context context;

        private LayoutInflater inflater;

        private List<MediaResourceVO> list;

        public PDFListAdapter(Context context, List<MediaResourceVO> list)
        {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.list = list;

        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        public final class ViewHolder
        {
            TextView file_name_id;
            TextView file_size_tv;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v;
            ViewHolder holder;
            if (convertView == null)
            {

                holder = new ViewHolder();
                v = Skin.CL(context, R.layout.item_pdf_list);
                holder.file_name_id = (TextView) v.findViewById(R.id.file_name_id);
                holder.file_size_tv = (TextView) v.findViewById(R.id.file_size_tv);
                v.setTag(holder);
            }
            else
            {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            holder.file_name_id.setText(this.list.get(position).getName());
            long size = list.get(position).getSize();
            holder.file_size_tv.setText(SizeCalculation.Size(size));

            return v;
        }
    }
}
