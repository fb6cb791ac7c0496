package com.zalrevio.v11.http;
import android.content.Context;
import android.os.Build;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ZIP4J;
import com.zalrevio.v11.login.UserLoginDate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import t.lib.user_date;

/**
 * Each request method fills RequestParams with its query fields and, alongside, builds a plain
 * string bf with the same fields in the same order plus appkey, which is never added to params.
 * Both are then handed to httpsend or http_update_fiel together with the full endpoint.
 */
public class HttpGet {

    private DbUtils db;
    private HttpConstants http_con;
    public Context context;
    public String lang;
    String machineId="";
    private HttpGet get;

    /*****************************************
     **************** 活动评论 ****************
     ****************************************/

    /**
     * 取消评论
     */
    public void actComment_cancel(int productId,int id) {
        // The login lookup sits inside the try. If userDate is null, getUserId throws, the stack
        // trace is printed and no request goes out. This holds for every method below that reads
        // userDate inside try.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("id", id+"");
            // Same keys and values as params, in the same order, with appkey right after appid.
            // Values are concatenated as is, without URL encoding.
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" + productId
                    + "&id=" + id
                   ;
            // Removing HeaderUrl plus the slash leaves the path below the host followed by "?" and
            // bf. This is the same form CheckAndroid hashes.
            String url = http_con.actComment_cancel.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actComment_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点赞活动查看列表
     */
    public void actAgree_find(int productId,int groupId, int page) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("groupId", groupId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&groupId=" +  groupId
                    + "&page=" +  page
                    ;
            String url = http_con.actAgree_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actAgree_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏活动查看列表
     */
    public void actFavor_find(int productId,int groupId, int page) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("groupId", groupId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&groupId=" +  groupId
                    + "&page=" +  page
                    ;
            String url = http_con.actFavor_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actFavor_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动浏览查看列表
     */
    public void actView_find(int productId,int groupId, int page) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("groupId", groupId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&groupId=" +  groupId
                    + "&page=" +  page
                    ;
            String url = http_con.actView_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actView_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活动评论
     */
    public void actComment_find(int productId, int page) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("productId", productId+"");
            params.addQueryStringParameter("page", page+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&productId=" +  productId
                    + "&page=" +  page
                    ;
            String url = http_con.actComment_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actComment_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询评论 with 父评论
     */
    public void actComment_findParent(int id) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("id", id+"");

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&id=" + id
                    ;
            String url = http_con.actComment_findParent.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.actComment_findParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **************** 版本 ****************
     ****************************************/

    /**
     * 版本升级更新
     */
    public void version_checkAndroid(int type) {
        // The soid lookup and the mark choice run before the try, so an exception thrown there
        // reaches the caller.
        String mark;
        String soid = SPfactory.getString(Constants.soid, context);
        // An empty soid sends the fixed package mark. A non-empty soid is sent as the mark unless
        // the app name matches app_name_p.
        if (soid.equals("")) {
            mark = "com.zalrevio.v11";
        }else{
            if (AppUtils.getAppName(context).equals(context.getResources().getString(R.string.app_name_p))){
                // CheckAndroid returns before its response arrives. Its result only goes to a log
                // file and does not change the mark sent below.
                CheckAndroid(1,soid);
                mark = "com.hide.v11";
            }else {
                mark = soid;
            }
        }
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("code", type + "");
            params.addQueryStringParameter("mark", mark);
            // facadeMark always carries soid unchanged, even when mark was replaced.
            params.addQueryStringParameter("facadeMark", soid);
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            int apiLevel = Build.VERSION.SDK_INT;//API等级
            params.addQueryStringParameter("apiLevel", apiLevel + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&code=" + type
                    + "&mark=" + mark
                    + "&facadeMark=" +  soid
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&apiLevel=" + apiLevel
                    ;

            String url = http_con.version_checkAndroid.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, false, params, http_con.version_checkAndroid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other requests, this one does not go through httpsend. It builds its own
     * HttpUtils, uses fixed lang "cn" and machineId "123" instead of the fields, sends no userId,
     * and computes the s parameter itself. type is sent twice, as code and as ver, and mark twice,
     * as mark and soid.
     */
    public void CheckAndroid(int type,String mark) {
        try {
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("code", type + "");
            params.addQueryStringParameter("mark", mark);
            params.addQueryStringParameter("lang","cn");
            params.addQueryStringParameter("machineId","123");
            params.addQueryStringParameter("soid",mark);
            params.addQueryStringParameter("ver", type + "");
            // The hash below covers exactly this string, so field order and values here decide s.
            // appkey is part of the hash but never sent.
            String bf = "appid="+"YOUR_APP_ID"
                    +"&appkey="+"YOUR_APP_KEY"
                    + "&code=" + type
                    + "&mark=" +  mark
                    + "&lang=cn"
                    + "&machineId=123"
                    + "&soid=" + mark
                    + "&ver=" + type
                    ;
            // 签名: 请求路径与参数的 MD5
            bf = stringToMD5("artpro-service/version/checkAndroid.action?"+bf);
            // s is added only after hashing, so it is not part of the hashed string.
            params.addQueryStringParameter("s",  bf);
            // Connection and socket timeouts are both 10 seconds.
            HttpUtils httpUtils=new HttpUtils(10 * 1000);
            httpUtils.configSoTimeout(10*1000);
            httpUtils.configTimeout(10*1000);
            // An expiry of 1 ms keeps a repeated GET of the same URL from being answered out of
            // the xUtils response cache.
            httpUtils.configCurrentHttpCacheExpiry(1);
            // This URL minus HeaderUrl + "/" must stay identical to the path inside the hashed
            // string above.
            httpUtils.send(HttpRequest.HttpMethod.GET, HttpConstants.HeaderUrl+"/artpro-service/version/checkAndroid.action", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // Only the raw response body is kept, in checkAndroid.log. Nothing
                            // else here reads the result.
                            FileMassege.writeTxtToFile(response.result,FileMassege.getFilesDir()+ Constants.V11NAIL,"checkAndroid.log");
                        }
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本数据获取
     */
    public void version_checkData() {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    ;
            String url = http_con.version_checkData.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, false, params, http_con.version_checkData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本更新
     */
    public void version_check() {
        //检测版本号
        List<String> marks=new ArrayList<String>();

        // Fixed marks go first, then the three that depend on context, then those taken from the
        // language text. The server receives them in this order.
        marks.add("plugin_pdf");
        marks.add("enc_7688_control");
        marks.add("enc_5350_control");
        marks.add("enc_7688_firmware");
        marks.add("enc_5350_firmware");
        marks.add("enc_7688_initial");
        marks.add("enc_5350_initial");
        marks.add("enc_T1200");
        marks.add("enc_T1300");
        marks.add("android_translate");
        marks.add("Print_Setting");
        marks.add("Print_Setting_Translate");
        marks.add("Print_Setting_default");
        //PDFJS文件夹检测
        marks.add("PDFJS");
        marks.add(Constants.getInitializationPattern(context,"Initialization"));

        marks.add(Constants.getInitializationPattern(context,"guide_start"));

        //结束引导标记
        marks.add(Constants.getInitializationPattern(context,"guide_end"));
        // The language setting chooses which text Language.Text returns.
        String LANGUIGE=SPfactory.getString("SYLDVHC",context);
        String text= Language.Text(LANGUIGE,context);
        // Entries are separated by "A%". Each entry is split on commas.
        String[] txts=text.split("A%");
        for(int i=0;i<txts.length;i++){
            String[] sources=txts[i].split(",");
            // Only entries with exactly three comma-separated fields count, and only their third
            // field is added. For example, "a,b,c" adds "c", while "a,b" and "a,b,c,d" add
            // nothing.
            if(sources.length==3){
                marks.add(sources[2]);
            }
        }
        String[] str = new String[marks.size()];
        marks.toArray(str);
        // The call goes through the get field, not this instance. That object's db, lang,
        // machineId and http_con fill the request. Nothing here catches an exception from it.
        get.version_check(str);
    }

    public void version_check(String[] marks) {
        try {
            JSONArray jarr = new JSONArray();
            // A null marks array is sent as the empty JSON array "[]".
            if (marks != null) {
                for (int i = 0; i < marks.length; i++) {
                    jarr.put(marks[i]);
                }
            }
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            // The JSON array text is the value. In bf it goes in raw, quotes and commas included,
            // for example ["plugin_pdf","PDFJS"].
            params.addQueryStringParameter("marks", jarr.toString());
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&marks=" +  jarr.toString()
                    ;
            String url = http_con.version_check.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, false, params, http_con.version_check);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **************** 地区 ****************
     ****************************************/

    //区域数据,级联查询
    public void area_findCountryList() {
        // No try and no userId here. This request needs no login, and any exception reaches the
        // caller.
        RequestParams params = new RequestParams(); // 查询字符串参数
        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId", machineId);
        String bf = "appid=" + "YOUR_APP_ID"
                + "&appkey=" + "YOUR_APP_KEY"
                + "&lang=" + lang
                + "&machineId=" + machineId
                ;
        String url = http_con.area_findCountryList.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
        httpsend(url, true, params, http_con.area_findCountryList);
    }

    //区域数据,级联查询
    public void area_findByParentId(long parentId) {
        // Same as the country list but scoped by parentId. A long parentId is written in decimal
        // in both params and bf.
        RequestParams params = new RequestParams(); // 查询字符串参数
        params.addQueryStringParameter("appid", "YOUR_APP_ID");
        params.addQueryStringParameter("parentId", parentId + "");
        params.addQueryStringParameter("lang", lang);
        params.addQueryStringParameter("machineId", machineId);
        String bf = "appid=" + "YOUR_APP_ID"
                + "&appkey=" + "YOUR_APP_KEY"
                + "&parentId=" + parentId
                + "&lang=" + lang
                + "&machineId=" + machineId
                ;
        String url = http_con.area_findByParentId.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
        httpsend(url, true, params, http_con.area_findByParentId);
    }

    /**
     * 获取客户地区列表
     */
    public void areaConfig_findByUserId() {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    ;
            String url = http_con.areaConfig_findByUserId.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.areaConfig_findByUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告列表 position
     */
    public void ad_find(int position, boolean is) {
        // is is forwarded as httpsend's second argument. Most other methods pass a fixed true or
        // false there.
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("position", position + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&position=" + position
                    ;
            String url = http_con.ad_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, is, params, http_con.ad_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联系我们列表
     */
    public void contact_find(int type) {
        try {
            UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams(); // 查询字符串参数
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("type", type + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&type=" + type
                    ;
            String url = http_con.contact_find.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            httpsend(url, true, params, http_con.contact_find);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*****************************************
     **************** 通用部分 ****************
     ****************************************/

    //上传文件
    public void common_upload(String path) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);

            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    ;
            String url = http_con.common_upload.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            // If the file does not exist, the upload is still sent, with query fields only and no
            // fileName or fileData.
            if (FileMassege.fileIsExists(path)) {
                File file = new File(path);
                params.addBodyParameter("fileName", file.getName());
                params.addBodyParameter("fileData", file);
            }
            http_update_fiel(url, params, http_con.common_upload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上传文件 module
    public void common_upload(int page, File file) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("module", page + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&module=" + page
                    ;
            String url = http_con.common_upload.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;
            // A null file sends nothing at all, unlike the path overload above.
            if (file != null) {
                params.addBodyParameter("fileName", file.getName());
                params.addBodyParameter("fileData", file);
                http_update_fiel(url, params, http_con.common_upload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //上传文件 module.path
    public void common_upload(int page, String path) {
        try {
            user_date userDate = UserLoginDate.getBrand(db);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("appid", "YOUR_APP_ID");
            params.addQueryStringParameter("userId", userDate.getUserId());
            params.addQueryStringParameter("lang", lang);
            params.addQueryStringParameter("machineId", machineId);
            params.addQueryStringParameter("module", page + "");
            String bf = "appid=" + "YOUR_APP_ID"
                    + "&appkey=" + "YOUR_APP_KEY"
                    + "&userId=" + userDate.getUserId()
                    + "&lang=" + lang
                    + "&machineId=" + machineId
                    + "&module=" + page
                    ;
            String url = http_con.common_upload.replace(HttpConstants.HeaderUrl + "/", "") + "?" + bf;

            //压缩文件
            if(page==1){
                // The zip path is the source path with every ".log" replaced. For example,
                // "/x/run.log" becomes "/x/run.zip". A path with no ".log" gives a zip target
                // equal to the source. The password depends on module: 1 and 2 each have their
                // own, and any other value takes the third call.
                ZIP4J.zip(path,path.replace(".log",".zip"),"YOUR_ZIP_PASSWORD_1");
            }else if(page==2){
                ZIP4J.zip(path,path.replace(".log",".zip"),"YOUR_ZIP_PASSWORD_2");
            }else{
                ZIP4J.zip(path,path.replace(".log",".zip"),"");
            }
            //设置上传zip
            if (FileMassege.fileIsExists(path.replace(".log",".zip"))) {
                File file = new File(path.replace(".log",".zip"));
                params.addBodyParameter("fileName", file.getName());
                params.addBodyParameter("fileData", file);
            }else{
                return;
            }
            http_update_fiel(url, params, http_con.common_upload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
