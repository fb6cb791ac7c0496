/*
 * Runs a guided, step-by-step screen. Each step shows background and header images, a video, a
 * print or image panel and a nails panel, and plays an audio clip. At startup it sets the language
 * and data folders, attaches four fragments and asks the server for an app version check. That
 * reply may show an update dialog and stop there; otherwise a data version check follows.
 * CheckReIsExist compares the local data files with the stored update hashes and fetches them one
 * at a time. CheckReIsExist2 then loads the step JSON for the current language, queues missing or
 * hash-mismatched resources for DownReFile, and DrawView renders the step. Previous, next and home
 * clicks, and the print panel's PrintEnd callback, move between steps through set_bean_step, which
 * keeps the last drawn step so unchanged images are not reloaded.
 */
package com.zalrevio.v11.halloween;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.v11.R;
import com.zalrevio.v11.appupdate.UpDateCheck;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bean.UpDataAppBean;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.bean.VersionCheckAndroidBean;
import com.zalrevio.v11.factory.AnimationFactory;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.GetPackageInfo;
import com.zalrevio.v11.factory.ImageUtil;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.halloween.bean.HallowData;
import com.zalrevio.v11.halloween.bean.NailsData;
import com.zalrevio.v11.halloween.bean.StepData;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.view.TipsDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import t.lib.DBLIB;

public class HalloweenActivity extends BastFragmentActivity implements View.OnClickListener, PrintEndInterface {
    /**
     * The activity itself, set first in onCreate and used for preferences, toasts, dialogs and the
     * fragments.
     */
    private Context context;
    private LinearLayout botton_mune_ll;
    private RelativeLayout back_g_all_rl, back_g_1_rl, back_g_2_rl;
    private ImageView back_g_all_iv, back_g_1_iv, back_g_2_iv;//背景
    private ImageView top_img_1_iv, top_img_2_iv, top_img_3_iv;
    private ImageView previous_iv, next_iv, go_home_iv;

    private FrameLayout video_fl, image_fl, print_fl, nails_fl;
    private HallowVideoFrament frament_video;
    private HallowPrintFrament frament_print;
    private HallowImageFrament frament_image;
    private HallowNailsFrament frament_nails;

    private DbUtils db;
    HttpGet http;
    private BitmapUtils bip_utils;
    /**
     * Data_Dir, Lan_path and ResDir are static and set in onCreate, with ResDir = Data_Dir + "/" +
     * Lan_path. Resource names from the JSON are appended to ResDir with no separator added, so
     * only names starting with a separator land inside it (see isInsideDir).
     */
    public static String Data_Dir;
    public static String Lan_path;
    public static String ResDir;

    /**
     * One download dialog, shared by DownReFile and CheckReIsExist; it is created lazily and
     * reused.
     */
    private Dialog dialog;
    /**
     * File_Path is Data_Dir/halloween, the step JSON file. Its presence decides whether initData
     * runs the local check at startup or the check waits for the server reply.
     */
    private String File_name, File_Path;

    /**
     * Marks of the data files kept under Data_Dir. The same array is sent in the data version
     * check and matched against the mark of stored UpdateInfo records. CheckReIsExist fetches the
     * first mismatch in this order.
     */
    public String[] version_check_s = new String[]{
            "halloween",
            "halloweennaildata",
            "hwinitPattern",
            "halloweenfilemd5"
    };
    /**
     * bean_hallow is null until CheckReIsExist2 loads it, and every click, touch and PrintEnd path
     * depends on it.
     */
    private HallowData bean_hallow = null;
    private StepData bean_step = null;
    /**
     * The step drawn before bean_step; setImg compares image names slot by slot against it.
     */
    private StepData bean_step_old = null;
    private int width_Screen = 0;
    /**
     * While true, the version reply is checked for app updates and CheckReIsExist2 reads the
     * stored JSON. When false, it uses HallowData.getNullData() instead.
     */
    private boolean isAPP_UPDATA = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_halloween);
        context = this;
        // Two soid preference entries are written before anything else runs.
        SPfactory.set(Constants.soid, "com.halloween.v11", context);
        SPfactory.set(Constants.soid + "more", "all", context);

        db = DBLIB.DB(context);
        // The language comes from the "languageString" preference. An empty value becomes "cn" and
        // is saved, so the gesture toggle and later restarts read the same value.
        Lan_path = SPfactory.getString("languageString", context);
        if (Lan_path.isEmpty()) {
            Lan_path = "cn";
            SPfactory.set("languageString", "cn", context);
        }

        // Example: with Lan_path "cn", ResDir becomes <files dir> + V11NAIL + "/activity/cn", and
        // the step JSON sits beside that folder, not inside it.
        Data_Dir = FileMassege.getFilesDir() + Constants.V11NAIL + "/activity";
        ResDir = Data_Dir + "/" + Lan_path;
        File_name = "halloween";
        File_Path = Data_Dir + "/" + File_name;
        bip_utils = BitmapUtilsFactory.getBitmapUtilF(context);
        width_Screen = ScreenUtils.getScreenWidth(context);

        // Both directories are prepared before any read or download below.
        FileMassege.makeRootDirectory(File_Path, true);
        FileMassege.makeRootDirectory(ResDir, true);
        // The order matters. initData and the version check use the http field, and
        // CheckReIsExist2 feeds frament_print, so http() and initView() must run first.
        http();
        initView();
        initData();

        // Starts the network chain: version_checkAndroid, then version_check, both handled in the
        // interface set in http().
        UpDataAppBean bean = GetPackageInfo.getPackageInfo(context);
        http.version_checkAndroid(bean.getVersionCode());
    }

    @Override
    protected void onDestroy() {
        // The player is stopped when it is playing, and released in every case at teardown.
        super.onDestroy();
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release(); //释放资源
            mediaPlayer = null;
        }
    }

    private void initView() {
        botton_mune_ll = (LinearLayout) findViewById(R.id.botton_mune_ll);
        // The bottom menu bar is sized to the full screen width with a height of 4/25 of it. For
        // example, 1080 px gives 1080 × 4 / 25 = 172 px after integer division.
        WidgetController.setLinearLayoutViewWH(botton_mune_ll, width_Screen, width_Screen * 4 / 25);

        back_g_all_rl = (RelativeLayout) findViewById(R.id.back_g_all_rl);
        back_g_1_rl = (RelativeLayout) findViewById(R.id.back_g_1_rl);
        // Hidden gesture that toggles the language between cn and en, saves it, plays the default
        // notification sound and restarts the activity. It counts taps on this area only while the
        // first step is shown.
        back_g_1_rl.setOnTouchListener(new View.OnTouchListener() {
            int times = 0;
            long lastTime = 0;
            long curTime = 0;
            // bset latches once the gesture fires, so every later touch on this listener is
            // ignored until the activity is recreated.
            boolean bset = false;
            boolean ret = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ret stays false on every path, so the touch is never consumed and still reaches
                // other handlers.
                ret = false;
                // Only the first step accepts the gesture, once the step data has loaded.
                if (bean_hallow == null || bean_hallow.getStep_list().indexOf(bean_step) != 0) {
                    return ret;
                }

                if (bset) {
                    return ret;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The 100 × 100 corner is in view coordinates, since getX and getY are
                    // relative to back_g_1_rl.
                    if (event.getX() < 100 && event.getY() < 100) {
                        curTime = event.getEventTime();
                        // A tap counts only when it comes less than 300 ms after the previous
                        // counted tap. Trace: lastTime starts at 0, so a tap at 5000 ms resets
                        // times to 0 and sets lastTime. Taps at 5200, 5400 and 5600 bring times to
                        // 1, 2 and 3, and the fourth tap fires the toggle.
                        if ((curTime - lastTime) < 300) {
                            times++;
                            lastTime = curTime;
                            if (times >= 3) {
                                times = 0;
                                bset = true;
                                // Any value other than "cn" (case-insensitive) switches back to
                                // "cn".
                                if (Lan_path.equalsIgnoreCase("cn")) {
                                    Lan_path = "en";
                                } else {
                                    Lan_path = "cn";
                                }
                                SPfactory.set("languageString", Lan_path, context);
                                /**
                                 * 得到默认消息铃声的地址
                                 */
                                Uri url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                /**
                                 * 由RingtoneManger来帮助播放指定的铃声
                                 */
                                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), url);
                                ringtone.play();
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // Relaunching with the same intent runs onCreate again, which
                                // reads the saved language and points ResDir at the other language
                                // folder.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                        } else {
                            times = 0;
                            lastTime = curTime;
                        }
                    } else {
                        // A tap outside the corner resets the count but keeps lastTime, so
                        // counting restarts on the next corner tap.
                        times = 0;
                    }
                }
                return ret;
            }
        });
        back_g_2_rl = (RelativeLayout) findViewById(R.id.back_g_2_rl);

        back_g_all_iv = (ImageView) findViewById(R.id.back_g_all_iv);
        back_g_1_iv = (ImageView) findViewById(R.id.back_g_1_iv);
        back_g_2_iv = (ImageView) findViewById(R.id.back_g_2_iv);

        top_img_1_iv = (ImageView) findViewById(R.id.top_img_1_iv);
        top_img_2_iv = (ImageView) findViewById(R.id.top_img_2_iv);
        top_img_3_iv = (ImageView) findViewById(R.id.top_img_3_iv);

        previous_iv = (ImageView) findViewById(R.id.previous_iv);
        next_iv = (ImageView) findViewById(R.id.next_iv);
        go_home_iv = (ImageView) findViewById(R.id.go_home_iv);
        previous_iv.setOnClickListener(this);
        next_iv.setOnClickListener(this);
        go_home_iv.setOnClickListener(this);

        frament_video = new HallowVideoFrament(context);
        // The print fragment gets the database, this activity as its PrintEnd receiver, and a
        // callback that passes each scale value straight to the nails fragment.
        frament_print = new HallowPrintFrament(context, db, this, new CallBackInterface() {
            @Override
            public void callBack(float value) {
                frament_nails.setScaler(value);
            }
        });
        frament_image = new HallowImageFrament(context, width_Screen);
        frament_nails = new HallowNailsFrament(context);

        setDefaultFragment(frament_video, R.id.video_fl);
        setDefaultFragment(frament_print, R.id.print_fl);
        setDefaultFragment(frament_image, R.id.image_fl);
        setDefaultFragment(frament_nails, R.id.nails_fl);
        // The first background area is sized 16:9 to the screen width, for example 1080 × 9 / 16 =
        // 607 px.
        WidgetController.setLinearLayoutViewWH(back_g_1_rl, width_Screen, width_Screen * 9 / 16);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until the step data has loaded and a step is current.
        if (bean_hallow == null || bean_step == null) {
            return;
        }
        if (R.id.previous_iv == v.getId()) {
            // indexOf returns -1 for a step not in the list, giving index -2, which lands in the
            // first-step toast.
            int index = bean_hallow.getStep_list().indexOf(bean_step) - 1;
            if (index >= 0) {
                set_bean_step(bean_hallow.getStep_list().get(index));
                DrawView();
            } else {
                Toast.makeText(context, "已经是第一步", Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.next_iv == v.getId()) {
            // On a type 4 step, next starts printing instead of advancing. The move to the next
            // step then comes through PrintEnd.
            if(bean_step.getType() == 4){
                frament_print.PrintStart();
            }else{
                // If the current step is not found, indexOf gives -1, so index is 0 and next jumps
                // to the first step.
                int index = bean_hallow.getStep_list().indexOf(bean_step) + 1;

                if (bean_hallow.getStep_list().size() > index) {
                    set_bean_step(bean_hallow.getStep_list().get(index));
                    DrawView();
                } else {
                    Toast.makeText(context, "已经是最后一步", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (R.id.go_home_iv == v.getId()) {
            // Home always returns to the first step of the list.
            set_bean_step(bean_hallow.getStep_list().get(0));
            DrawView();
        }
    }

    private void DrawView() {
        // With no current step, the first step of the list is chosen when the list is non-empty.
        if (bean_step == null && bean_hallow != null && bean_hallow.getStep_list() != null && bean_hallow.getStep_list().size() > 0) {
            set_bean_step(bean_hallow.getStep_list().get(0));
        }

        if (bean_step == null) {
            Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
        } else {
            // Slots 0 to 8 of the step's image list map in order to the three backgrounds, the
            // three header images and the three buttons. Only slots 4 and 5 are resized to the
            // screen width.
            setImg(back_g_all_iv, ResDir, 0, false);
            setImg(back_g_1_iv, ResDir, 1, false);
            setImg(back_g_2_iv, ResDir, 2, false);
            setImg(top_img_1_iv, ResDir, 3, false);
            setImg(top_img_2_iv, ResDir, 4, true);
            setImg(top_img_3_iv, ResDir, 5, true);
            setImg(previous_iv, ResDir, 6, false);
            setImg(next_iv, ResDir, 7, false);
            setImg(go_home_iv, ResDir, 8, false);
        }
        // Fragment updates and audio run 50 ms later through a Handler on the current thread's
        // looper. They read bean_step when they run, so a step change within those 50 ms uses the
        // newer step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bean_step != null) {
                    String video = ResDir + bean_step.getVideo_url();
                    // An empty video name passes "" rather than the bare ResDir.
                    if (bean_step.getVideo_url().equals("")) {
                        video = "";
                    }
                    frament_video.setVideo(video);
                    frament_print.changePrintType(bean_step.getType());
                    frament_image.changePrintType(bean_step.getType(), bean_step.getImg_url());
                    frament_nails.changePrintType(bean_step.getType());
                    // A missing audio file makes playAutio return without touching the current
                    // playback.
                    playAutio(ResDir + bean_step.getAudio_url());
                }
            }
        }, 50);
    }

    private void setImg(final ImageView imageview, final String ResDir, final int index, final boolean isSetWH) {
        // When the previous step had the same name in this slot, the view is left as it is, with
        // no reload or fade. Both steps' image lists must have an entry at this index.
        if (bean_step_old != null && bean_step.getImg_url().get(index).equals(bean_step_old.getImg_url().get(index))) {
            return;
        }
        final String path = ResDir + bean_step.getImg_url().get(index);
        bip_utils.display(imageview, path, new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {

                if (isSetWH) {
                    int w = imageView.getWidth();
                    // Scaling happens only when the view is laid out (width not 0) and wider than
                    // the bitmap, so bitmaps are enlarged here, never shrunk.
                    if (w != 0 && w > bitmap.getWidth()) {
                        // The height keeps the bitmap's aspect. A 400×300 bitmap in a 1080 px view
                        // gives h = 1080 × 300 / 400 = 810, so the bitmap is scaled to 1080×810.
                        int h = w * bitmap.getHeight() / bitmap.getWidth();
                        bitmap = ImageUtil.zoomBitmap(bitmap, w, h);
                    }
                    // The view is then set to screen width with the bitmap's aspect. For a
                    // 1080×810 bitmap on a 1080 px screen, the height is 1080 × 810 / 1080 = 810.
                    WidgetController.setRelativeLayoutViewWH(imageView, width_Screen, width_Screen * bitmap.getHeight() / bitmap.getWidth());
                }
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
                imageView.setAnimation(AnimationFactory.getAlphaAnimation(0.2f, 1, 300));
            }

            @Override
            public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                // A failed load clears the image and hides the view while keeping its space in the
                // layout.
                imageView.setImageBitmap(null);
                imageView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initData() {
        // Without the local step JSON, nothing is loaded here. The version_check reply starts
        // CheckReIsExist instead.
        if (fileIsExists(File_Path)) {
            CheckReIsExist();
        }
    }

    private void CheckReIsExist2() {
        if (!isAPP_UPDATA) {
            bean_hallow = HallowData.getNullData();
            if (bean_hallow != null) {
                List<String> img_path = new ArrayList<>();
                for (int i = 0; i < bean_hallow.getImgs().size(); i++) {
                    img_path.add(ResDir + bean_hallow.getImgs().get(i));
                }
                frament_print.setIMGS(img_path);
                frament_print.setPrintImg(bean_hallow.getPrint_img());
            }
        } else {
            if (fileIsExists(File_Path)) {
                // Reads Data_Dir/halloween, takes the object under the current language key and
                // maps it to HallowData.
                String jsonX = WriteTxt.ReadTxtFile(Data_Dir, File_name);
                JSONObject jasonObject = JSONObject.parseObject(jsonX);
                JSONObject listBean = jasonObject.getJSONObject(Lan_path);
                bean_hallow = JSON.toJavaObject(listBean, HallowData.class);

                // The print fragment receives the shared image list with ResDir prepended to each
                // name.
                List<String> img_path = new ArrayList<>();
                for (int i = 0; i < bean_hallow.getImgs().size(); i++) {
                    img_path.add(ResDir + bean_hallow.getImgs().get(i));
                }
                frament_print.setIMGS(img_path);
                frament_print.setPrintImg(bean_hallow.getPrint_img());
            }
        }

        // Collects resource names to download, one list per kind. Images, step images, videos and
        // audio skip duplicates through indexOf.
        List<String> re_img = new ArrayList<>();
        List<String> re_img_st = new ArrayList<>();
        List<String> re_audio_st = new ArrayList<>();
        List<String> re_video_st = new ArrayList<>();
        List<String> re_nail = new ArrayList<>();

        if (bean_hallow != null) {
            if (bean_hallow.getImgs() != null) {
                for (int i = 0; i < bean_hallow.getImgs().size(); i++) {
                    String s = bean_hallow.getImgs().get(i);
                    // fileIsExists with true also reports false when the file's MD5 differs from
                    // its halloweenfilemd5 entry, so stale files are queued again.
                    if (!s.equals("") && !fileIsExists(ResDir + s, true)) {
                        if (re_img.indexOf(s) == -1) {
                            re_img.add(s);
                        }
                    }
                }
            }

            if (bean_hallow.getStep_list() != null) {
                for (int i = 0; i < bean_hallow.getStep_list().size(); i++) {
                    StepData stepData = bean_hallow.getStep_list().get(i);

                    String s_a = stepData.getAudio_url();
                    // The audio name is null-checked and skipped when empty. Video and image names
                    // are compared with "" directly.
                    if (s_a != null && !s_a.equals("") && !fileIsExists(ResDir + s_a, true)) {
                        if (re_audio_st.indexOf(s_a) == -1) {
                            re_audio_st.add(s_a);
                        }
                    }

                    String s_v = stepData.getVideo_url();
                    if (!s_v.equals("") && !fileIsExists(ResDir + s_v, true)) {
                        if (re_video_st.indexOf(s_v) == -1) {
                            re_video_st.add(s_v);
                        }
                    }

                    if (stepData.getImg_url() != null) {
                        for (int j = 0; j < stepData.getImg_url().size(); j++) {
                            String s_i = stepData.getImg_url().get(j);
                            if (!s_i.equals("") && !fileIsExists(ResDir + s_i, true)) {
                                if (re_img_st.indexOf(s_i) == -1) {
                                    re_img_st.add(s_i);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Nail images and nail lines come from the separate halloweennaildata file. A parse error
        // is swallowed, leaving beans null and queuing no nail resources.
        if (fileIsExists(Data_Dir + "/" + "halloweennaildata", true)) {
            String jsonX = WriteTxt.ReadTxtFile(Data_Dir, "halloweennaildata");
            List<NailsData> beans = null;
            try {
                beans = JSONArray.parseArray(jsonX, NailsData.class);
            }catch(Exception e){
            }
            if (beans != null) {
                for (int i = 0; i < beans.size(); i++) {
                    List<String> re_imgs = beans.get(i).getNail_img_s();
                    if (re_imgs != null && re_imgs.size() > 0) {
                        for (int j = 0; j < re_imgs.size(); j++) {
                            if (!fileIsExists(ResDir + re_imgs.get(j), true)) {
                                // Nail names are added without the duplicate check, so a name
                                // listed twice is downloaded twice.
                                re_nail.add(re_imgs.get(j));
                            }
                        }
                    }
                    re_imgs = beans.get(i).getNail_line_s();
                    if (re_imgs != null && re_imgs.size() > 0) {
                        for (int j = 0; j < re_imgs.size(); j++) {
                            if (!fileIsExists(ResDir + re_imgs.get(j), true)) {
                                re_nail.add(re_imgs.get(j));
                            }
                        }
                    }
                }
            }
        }

        List<String> re_Resource = new ArrayList<>();
        // Download order: shared images, step images, videos, audio, then nails.
        re_Resource.addAll(re_img);
        re_Resource.addAll(re_img_st);
        re_Resource.addAll(re_video_st);
        re_Resource.addAll(re_audio_st);
        re_Resource.addAll(re_nail);

        // When nothing is missing the step is drawn at once. Otherwise DownReFile draws it after
        // the queue empties.
        if (re_Resource.size() > 0) {
            DownReFile(re_Resource);
        } else {
            DrawView();
        }
    }

    /**
     * Downloads the list one file at a time, consuming it from the head. Each success schedules
     * the next call after 200 ms, and the call that finds the list empty draws the current step.
     * A failure is shown, its head is dropped and the chain goes on with the rest.
     */
    private void DownReFile(final List<String> list_re) {
        try {
            if (list_re != null && list_re.size() > 0) {
                final String RPath = ResDir + list_re.get(0);
                // Names that resolve outside ResDir are dropped without a request, and the chain
                // moves to the next name.
                if (!isInsideDir(RPath, ResDir)) {
                    list_re.remove(0);
                    if (list_re.size() == 0 && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    DownReFile(list_re);
                    return;
                }
                // The request URL is the data's URL header plus the same name used for the local
                // path, with the current time in milliseconds as the t parameter.
                String log = bean_hallow.getUrlHeader() + list_re.get(0) + "?t=" + System.currentTimeMillis();
                FileMassege.makeRootDirectory(RPath, true);
                if (dialog == null) {
                    dialog = HttpGet.HttpDialog(context);
                    DownReFile_tips_tv = (TextView) dialog.findViewById(R.id.tips_tv);
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                // An existing file here has already failed the presence or hash check, so it is
                // deleted and the download writes a fresh copy.
                if (fileIsExists(RPath)) {
                    FileMassege.delete(new File(RPath));
                }
                if(DownReFile_tips_tv == null){
                    DownReFile_tips_tv = (TextView) dialog.findViewById(R.id.tips_tv);
                }
                DownReFile_tips_tv.setText(Language.Text("正在下载资源", context) +":"+ list_re.get(0));
                http.httpDown(null, null, log, RPath, new RequestCallBack<File>() {
                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The same list object is shared by every call in the chain, so removing
                        // the head here advances the queue for the next call.
                        list_re.remove(0);
                        if (dialog.isShowing()) {
                            if (list_re.size() == 0) {
                                dialog.dismiss();
                            }
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DownReFile(list_re);
                            }
                        }, 200);
                    }
                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A failure closes the dialog even if names remain. The next call shows it
                        // again through the isShowing check.
                        Toast.makeText(context, "error 1:" + msg + "," + RPath, Toast.LENGTH_LONG).show();
                        list_re.remove(0);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        DownReFile(list_re);
                    }
                });
            } else {
                DrawView();
            }
        } catch (Exception e) {
            // An exception ends the chain: no further downloads run and DrawView is not called.
            e.printStackTrace();
            Toast.makeText(context, "Exception 1:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tips text view inside the download dialog. It is looked up when the dialog is created and
     * again if it is still null.
     */
    TextView DownReFile_tips_tv;

    private boolean isInsideDir(String path, String baseDir) {
        try {
            // Canonical paths resolve ".." and links before the compare. Requiring base plus a
            // separator rejects the base itself and sibling names. For example, with base
            // /d/activity/cn, the name "/../en/a.png" resolves to /d/activity/en/a.png and is
            // rejected, and "x.png" gives /d/activity/cnx.png, which is rejected too.
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so its download is skipped.
            return false;
        }
    }

    /**
     * Compares each tracked file with the hash of its newest stored update record (newest
     * updateTime first). Each pass downloads only the first mismatching file and then runs the
     * check again, unless the download still mismatches, which is shown and ends the check. Only
     * when every file matches does it go on to CheckReIsExist2. Marks with no stored record are
     * never downloaded here.
     */
    private void CheckReIsExist() {
//        1、判断有无更新的MD5
//        2、获取更新的MD5
//        3、更新
        List<UpdateInfo> re = new ArrayList<>();
        for (int i = 0; i < version_check_s.length; i++) {
            try {
                String md5_old = "";

                if (fileIsExists(Data_Dir + "/" + version_check_s[i])) {
                    md5_old = MD5.getFileMD5(new File(Data_Dir + "/" + version_check_s[i]));
                }

                Selector selector = Selector.from(UpdateInfo.class).where("mark", "=", version_check_s[i]).orderBy("updateTime", true);
                UpdateInfo log = db.findFirst(selector);

                if (log != null) {
                    if (!md5_old.equalsIgnoreCase(log.getHash())) {
                        re.add(log);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (re.size() > 0) {
            // Only the head of the mismatch list is handled in this pass. The rerun after it
            // rebuilds the list from scratch.
            String filepath = Data_Dir + "/" + re.get(0).getMark();
            String zip_md5_old = "";
            if (fileIsExists(filepath)) {
                zip_md5_old = MD5.getFileMD5(new File(filepath));
            }
            final String RPath = Data_Dir + "/" + re.get(0).getMark();
            String log = re.get(0).getUrl();
            FileMassege.makeRootDirectory(RPath, true);
            if (dialog == null) {
                dialog = HttpGet.HttpDialog(context);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
            if (fileIsExists(RPath)) {
                FileMassege.delete(new File(RPath));
            }
            http.httpDown(null, null, log, RPath, new RequestCallBack<File>() {
                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    String fileOutZip = responseInfo.result.getPath();
                    // A download that still differs from its record's hash is shown like a failed
                    // one, as another pass would fetch the same file again.
                    if (!MD5.getFileMD5(responseInfo.result).equalsIgnoreCase(re.get(0).getHash())) {
                        Toast.makeText(context, "error 2:md5," + fileOutZip, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The hwinitPattern archive is unpacked first, and ZIPAsyncTask reruns the
                    // check when it finishes. Any other file reruns the check at once. The
                    // recursion stops when every tracked file matches.
                    if (fileOutZip.indexOf("hwinitPattern") != -1) {
                        ZIPAsyncTask task = new ZIPAsyncTask(fileOutZip);
                        task.execute("");
                    } else {
                        CheckReIsExist();
                    }
                }

                @Override
                public void onFailure(HttpException e, String msg) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // HTTP 416 (range not satisfiable) is not shown as an error. The check runs
                    // again and compares the hash of whatever is on disk.
                    if (e.getExceptionCode() == 416) {
                        CheckReIsExist();
                    } else {
                        Toast.makeText(context, "error 2:" + msg, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            CheckReIsExist2();
        }
    }

    private void http() {
        http = new HttpGet(context);
        http.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // The reply is routed by comparing its URL with the constants of a new
                // HttpConstants instance.
                if (url.equals(new HttpConstants().version_checkAndroid)) {
                    if (isAPP_UPDATA) {
                        UpDataAppBean bean = GetPackageInfo.getPackageInfo(context);
                        VersionCheckAndroidBean vc = null;
                        try {
                            vc = HttpJSON.version_checkAndroid(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (vc != null) {
                            Integer vc_code = Integer.valueOf(vc.getCode());
                            // The whole app update prompt is skipped when the app's name equals
                            // the app_name_o2n_google string.
                            if (!context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context))) {
                                if (vc_code > bean.getVersionCode()) {
                                    // A force value of "2" shows the mandatory update dialog and
                                    // returns, so the data version check is not sent.
                                    if (vc.getForce().equals("2")) {
                                        UpDateCheck.UPDateDialog(context
                                                , Language.Text("已检测到您的版本已过低，请升级到最新版本！", context)
                                                , vc.getUrl(), UpDateCheck.APKNAME, vc.getName());
                                        return;
                                    } else {
                                        int IsTipUpdataHour = SPfactory.getInt(UpDateCheck.IsTipUpdataHour, context);
                                        // Hours since the epoch. The reminder may show when at
                                        // least 24 hours have passed since the stored hour, or
                                        // when the server's version name differs from the stored
                                        // one. Example: a stored 480000 and a current 480030
                                        // differ by 30, which qualifies.
                                        int now_time_Hour = (int) (new Date().getTime() / 1000 / 60 / 60);
                                        String IsTipUpdataName = SPfactory.getString(UpDateCheck.IsTipUpdataName, context);

                                        if ((now_time_Hour - IsTipUpdataHour) >= 24 || !IsTipUpdataName.equals(vc.getName())) {
                                            String IsTipUpdata = SPfactory.getString(UpDateCheck.IsTipUpdata, context);
                                            UpDataAppBean bean1 = GetPackageInfo.getPackageInfo(context);
                                            int code = 0;
                                            try{
                                                code = Integer.valueOf(vc.getCode());
                                            }catch (Exception e){

                                            }
                                            // The optional dialog also needs the stored
                                            // IsTipUpdata name to differ from this version and the
                                            // server code to exceed the installed one. An
                                            // unparsable code leaves 0, which never qualifies.
                                            // Showing it returns before the data check.
                                            if (!IsTipUpdata.equals(vc.getName()) && bean1.getVersionCode() < code) {
                                                UpDateCheck.UPDateDialog2(context, vc.getIntro(), vc.getUrl(), UpDateCheck.APKNAME, vc.getName());
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every path that shows no update dialog continues here with the four data
                    // marks.
                    http.version_check(version_check_s);
                } else if (url.equals(new HttpConstants().version_check)) {
                    // The reply always goes to HttpJSON with the context. Only when the step JSON
                    // is absent is it parsed again into records, and a non-empty list starts
                    // CheckReIsExist, since initData has already run the check when the file
                    // exists.
                    HttpJSON.version_check(context, data);
                    if (!fileIsExists(File_Path)) {

                        List<UpdateInfo> re = HttpJSON.version_check(data);
                        if (re != null && re.size() > 0) {
                            CheckReIsExist();
                        }
                    }
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
            }
        });
    }

    private void setDefaultFragment(Fragment fragment, int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(id, fragment);
        // commit() is asynchronous, so the fragment is attached only when the transaction runs on
        // the main thread.
        transaction.commit();
    }

    @Override
    public void PrintEnd() {
        // Called by the print fragment when printing ends. It advances exactly as the next button
        // does, with a toast on the last step.
        int index = bean_hallow.getStep_list().indexOf(bean_step) + 1;

        if (bean_hallow.getStep_list().size() > index) {
            set_bean_step(bean_hallow.getStep_list().get(index));
            DrawView();
        } else {
            Toast.makeText(context, "已经是最后一步", Toast.LENGTH_SHORT).show();
        }
    }

    private void set_bean_step(StepData step_data) {
        // Every step change goes through here so that bean_step_old is the step drawn before,
        // which setImg compares against.
        bean_step_old = bean_step;
        bean_step = step_data;
    }

    /**
     * One player for the activity's lifetime. It is reused for every step and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();//建立多媒体对象

    private void playAutio(String path)            //播放声音的函数  传递文件路径
    {
        // A missing file leaves any current playback running.
        if (!fileIsExists(path)) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying())  //如果当前播放状态为播放则
            {
                mediaPlayer.stop();   //停止并重置
                // Resetting in both branches returns the player to its idle state, in which
                // setDataSource is allowed.
                mediaPlayer.reset();
            } else  //当前为非播放状态则
            {
                mediaPlayer.reset();  //重置
            }
            Uri uri = Uri.parse(path);
            mediaPlayer.setDataSource(context, uri);  //将播放器的多媒体文件设置为当前需要播放的文件
            // prepare() is synchronous and blocks this thread until the file is ready.
            mediaPlayer.prepare();  //进行缓冲
            mediaPlayer.start();    //开始播放
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean fileIsExists(String path) {
        // Presence only, without the MD5 comparison.
        return fileIsExists(path, false);
    }

    /**
     * Expected MD5 per file name for the current language, read lazily from halloweenfilemd5. Keys
     * are bare file names without folders, and values are uppercased.
     */
    private Map<String, String> HALLOWEEN_MD5_LIST = null;

    private boolean fileIsExists(String path, boolean b) {
        if (FileMassege.fileIsExists(path)) {
            if (b) {
                // The table is read only while it is null. If the file is missing or the language
                // array is empty, it stays null and later calls try again.
                if (FileMassege.fileIsExists(Data_Dir + "/" + "halloweenfilemd5") && HALLOWEEN_MD5_LIST == null) {
                    String json = WriteTxt.ReadTxtFile(Data_Dir, "halloweenfilemd5");
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    try {
                        JSONArray array = jsonObject.getJSONArray(Lan_path);
                        if (array != null && array.size() > 0) {
                            HALLOWEEN_MD5_LIST = new ArrayMap<>();
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonObject1 = JSON.parseObject(array.getString(i));
                                String name = jsonObject1.getString("name");
                                String md5 =jsonObject1.getString("md5");
                                // Entries whose md5 is not 32 characters long are left out, so
                                // those files pass on presence alone.
                                if(md5.length() == 32) {
                                    HALLOWEEN_MD5_LIST.put(name, md5.toUpperCase());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if(HALLOWEEN_MD5_LIST != null){
                        File mFile = new File(path);
                        String md5_old = MD5.getFileMD5(mFile).toUpperCase();
                        // A file with no entry in the table counts as present.
                        String md5 = HALLOWEEN_MD5_LIST.get(mFile.getName());

                        // False only when a 32-character expected hash exists and differs from the
                        // file's hash compared in uppercase; an exception while hashing leaves the
                        // result true.
                        if(md5 != null && md5.length() == 32 && !md5_old.equals(md5)){
                            return false;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unpacks the downloaded hwinitPattern archive into zip_file/fingernail, copies it into
     * gallery, and registers the folder through SelePhotoDate. The result codes are "0" (done),
     * "1" (unzip failed), "2" (copy failed) and "4" (exception).
     */
    public class ZIPAsyncTask extends AsyncTask<String, String, String> {
        private String path;
        private TipsDialog dialog;

        public ZIPAsyncTask(String path) {
            this.path = path;
            dialog = HttpGet.HttpDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String retString = "0";
            try {
                String files_path = FileMassege.getFilesDir() + Constants.V11NAIL + "/zip_file/fingernail";
                FileMassege.makeRootDirectory(files_path, false);

                // The message goes to onProgressUpdate, which only calls super, so nothing is
                // displayed.
                publishProgress(Language.Text("正在解压请稍候。。。", context));
                boolean ret = ZIP4J.UnPWDZipFolder(
                        path,
                        files_path, "");
                if (!ret) {
                    retString = "1";
                } else {
                    String sdIn = FileMassege.getFilesDir() + Constants.V11NAIL + "/gallery";
                    FileMassege.makeRootDirectory(sdIn, false);
                    boolean bool = FileMassege.copyFolder(files_path, sdIn);
                    if (bool) {
                        try {
                            SelePhotoDate.setDate(context, files_path, "0");
                        } catch (Exception  e) {
                            SelePhotoDate.setDate(context, files_path, "0");
                        }
                    } else {
                        retString = "2";
                    }
                }
            } catch (Exception  e) {
                e.printStackTrace();
                retString = "4";
            }
            return retString;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread. Whatever the result code, the print fragment is refreshed
            // and the hash check runs again, which moves on to the next mismatching file or to
            // CheckReIsExist2.
            super.onPostExecute(s);
            if (dialog != null) {
                dialog.dismiss();
            }
            frament_print.UpData();
            CheckReIsExist();
        }

        public void onStop() {
        }
    }
}
