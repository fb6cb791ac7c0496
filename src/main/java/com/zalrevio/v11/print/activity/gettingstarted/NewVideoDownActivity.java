/*
 * Checks the video files listed in the "SYLDVHC" preference against their newest UpdateInfo
 * records. It queues every file that is missing or has the wrong hash, then downloads the queue
 * one file at a time into the video folder under the app files directory. onCreate builds the list
 * through initView and setDate. setDate fills list_url and calls setHttp, and each download's
 * success or failure callback calls setHttp again, so the queue drains in order. Once the queue is
 * empty, the static check_video_file_is_available re-verifies every file and either opens
 * NewVideoActivity or shows a failure message chosen by the returned code.
 */
package com.zalrevio.v11.print.activity.gettingstarted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UpdateInfo;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpGet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;

public class NewVideoDownActivity extends BastActivity{
    private   Context context;
    private TextView down_tips_tv;
    private ProgressBar progressBar1;
    /**
     * Static so that check_video_file_is_available can record the malformed list entry that
     * produced code -5, which setHttp then appends to its failure message.
     */
    public static String error_message = "";
    public String target="";
    private TextView num_tv;
    private HttpHandler httpHandler;
    /**
     * Download queue of URLs. setHttp always takes index 0 and then removes it, so files download
     * in the order setDate added them.
     */
    List<String> list_url;
    HttpGet http;
    String[] marks;
    /**
     * Same path as the target field, but reachable without an instance so other screens can check
     * the downloaded files.
     */
    public static String getTarget() {
        return FileMassege.getFilesDir()+ Constants.V11NAIL+"/video";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        target=FileMassege.getFilesDir()+Constants.V11NAIL+"/video";
        setContentView(R.layout.activity_new_video_down);
        setUIMode(UIMode.IMMERSIVE);
        http=new HttpGet(context);
        initView();
        // If the database lookup throws, nothing is queued and setHttp is never reached, so no
        // download starts.
        try {
            setDate();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void initView(){
        String string=SPfactory.getString("SYLDVHC",context);
        string= Language.Text(string,context);
        // Each entry separated by "A%" is expected to hold three comma-separated parts.
        // marks.length is also the total shown in the download counter.
        marks=string.split("A%");
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        down_tips_tv=(TextView)findViewById(R.id.down_tips_tv);
        num_tv=(TextView)findViewById(R.id.num_tv);
        num_tv.setText("");
        list_url=new ArrayList<>();
    }
    public void onBack(View view){
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(httpHandler!=null){
            httpHandler.cancel();
        }
    }

    public void setHttp() {
        if(httpHandler!=null){
            httpHandler.cancel();
        }
        if(list_url.size()>0){
            // http is called before remove(0), so while it runs list_url.size() still counts the
            // current file; the counter in http relies on this.
            http(list_url.get(0));
            list_url.remove(0);
        }else{
            // The queue is empty, so every listed file is verified again, including any whose
            // download failed, since failures also reach this point.
            int check_video_file_is_available = check_video_file_is_available(context, target);
            if(check_video_file_is_available==0){
                Intent intent=new Intent();
                NewVideoActivity.sele_video_num=0;//更新
                StartFunction.startActivity(context,"NewVideoActivity");
                finish();
            }else{
                // Codes -1 to -4 map to fixed messages. The only other nonzero code returned is
                // -5, which also shows the offending entry from error_message.
                if(check_video_file_is_available==-1){
                    down_tips_tv.setText(Language.Text("下载失败,下载内容不完整，请切换网络环境重新下载",context));
                }else if(check_video_file_is_available==-2){
                    down_tips_tv.setText(Language.Text("下载失败，文件不存在",context));
                }else if(check_video_file_is_available==-3){
                    down_tips_tv.setText(Language.Text("下载失败，无法找到对应内容",context));
                }else if(check_video_file_is_available==-4){
                    down_tips_tv.setText(Language.Text("下载失败，异常",context));
                }else{
                    down_tips_tv.setText(Language.Text("下载失败，未知错误："+check_video_file_is_available+" ,"+error_message,context));
                }
            }

        }

    }

    public void http(String url)  {
        String[] split = url.split("/");
        // The file name is the last '/' segment of the URL, e.g. a URL ending in "/intro.mp4" is
        // saved as target + "/intro.mp4".
        down_tips_tv.setText(Language.Text("正在下载数据，请稍等！",context)+"\n"+split[split.length-1]);
        // Counter example: with three entries all queued, the first download shows 3-3+1 = "1/3",
        // because the current URL is still in list_url here.
        num_tv.setText((marks.length-list_url.size()+1)+"/"+marks.length);
        httpHandler = http.httpDown(null, null, url,target+"/"+split[split.length-1], new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent of bytes received, e.g. 512 of 2048 gives 25.
                progressBar1.setProgress((int)((current*100)/total));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Each finished download starts the next one by re-entering setHttp.
                setHttp();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed file is not retried. It is caught by the final verification once the
                // queue is empty.
                setHttp();
            }
        });
    }

    /**
     * Builds list_url. For each entry with three parts it takes the newest UpdateInfo whose mark
     * equals the third part. It queues that record's URL when the local file is absent or its MD5
     * differs from the stored hash, and it deletes a mismatched file first. Entries with no
     * matching record are skipped here.
     */
    private void setDate() throws DbException {

        List<UpdateInfo> list=new ArrayList<>();
        for (int i=0;i<marks.length;i++) {
            String[] string = marks[i].split(",");
            if(string.length==3){
                // orderBy("createTime", true) sorts descending, so findFirst returns the latest
                // record for that mark, or null. A null is kept in the list and skipped below.
                list.add((UpdateInfo) DBLIB.DB(context).findFirst(Selector.from(UpdateInfo.class).where("mark", "=", string[2]).orderBy("createTime", true)));
            }
        }

        for(int i=0;i<list.size();i++){
            if(list.get(i)!=null){
                String url = list.get(i).getUrl();
                String[] split = url.split("/");
                if(FileMassege.fileIsExists(target + "/" + split[split.length - 1])==true){
                    File file=new File(target + "/" + split[split.length - 1]);
                    String fileMD5 =MD5.getFileMD5(file);
                    if (fileMD5.equalsIgnoreCase(list.get(i).getHash())) {
                        //完整
                    } else {
                        FileMassege.delete(file);
                        list_url.add(list.get(i).getUrl());
                    }
                }else{
                    list_url.add(list.get(i).getUrl());
                }
            }
        }

        setHttp();
    }

    /**
     * Returns 0 when every entry passes; otherwise it returns the code of the last entry that
     * failed. The codes are: -1 hash mismatch (the file is deleted), -2 file missing, -3 no
     * UpdateInfo for the mark, -4 database error, -5 entry not in three parts. A later passing
     * entry does not reset the code, e.g. entries [missing, ok] return -2. The database reads and
     * file hashing run on the caller's thread.
     */
    public static int check_video_file_is_available(Context context,String path) {
        DbUtils openDatabase = DBLIB.DB(context);

        String string=SPfactory.getString("SYLDVHC",context);
        string= Language.Text(string,context);

        String[] marks=string.split("A%");

        int mark=0;//当做标志用
        for (int i=0;i<marks.length;i++){
            String[] string_ts = marks[i].split(",");
            if(string_ts.length==3){
                try {
                    UpdateInfo findFirst = (UpdateInfo)openDatabase.
                            findFirst
                                    (Selector.from(UpdateInfo.class).
                                            where("mark", "=", string_ts[2])
                                            .orderBy("createTime", true));
                    if(findFirst!=null){
                        String[] split = findFirst.getUrl().split("/");
                        String s=path+"/"+split[split.length-1];
                        if(FileMassege.fileIsExists(s)==true){
                            File file=new File(s);
                            String fileMD5 =MD5.getFileMD5(file);
                            if(fileMD5.equalsIgnoreCase(findFirst.getHash())){
                                //完整
                            }else{
                                FileMassege.delete(file);
                                //校验失败
                                mark=-1;
                            }
                        }else{
                            //文件不存在
                            mark=-2;
                        }
                    }else{
                        //无法找到对应内容
                        mark=-3;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                    mark=-4;
                }
            }else{
                //视频数据格式错误
                error_message=marks[i];
                mark=-5;
            }
        }


        return mark;
    }


}
