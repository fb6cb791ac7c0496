/*
 * Shows one item's detail screen: the price, a WebView page built from the item's data, and action
 * buttons whose labels follow a server check. onCreate reads the logged-in user, sets up the top
 * menu and views, takes the Pattern from the intent and builds the page URL, then creates the
 * HttpGet used by every request. onResume shows a progress dialog and asks the server to check the
 * group. The single HTTPInterface callback dispatches on the request URL to update `type`, the
 * buttons and the pattern's agree/favor state, then calls the page's JavaScript setIcon. Links
 * tapped in the page are intercepted to open comments or send agree/favor requests, and back
 * returns the updated pattern as result 1.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.Pattern;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.ShareFactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.down_list_bean;
import t.lib.user_date;

public class ShopDetailActivity extends BastFragmentActivity {
    private Context context;
    Pattern pattern;
    TipsDialog dialog;
    HttpGet get;
    private Button add_car_b, add_group_b;
    private WebView web_wv;
    private TextView money_tv;
    private LinearLayout change_money_ll;

    /**
     * Stays -1 until the check response stores the server's "result" here, and becomes 3 after
     * ShopCart_addGroup succeeds; only 2 sends the button handlers straight to the download and
     * print screens.
     */
    private int type = -1;
    /**
     * Only the value 1 keeps the shopping-car button visible in initViewTopMenu.
     */
    private int isGoToShopingCar = 0;// 是否从购物车执行到详情（判断是否显示购物车按钮）

    /**
     * Filled from the page title in onReceivedTitle and used only when sharing in onSearch.
     */
    private String share_title = "";
    private String share_con = "";
    private TipsDialog img_dialog;

    String uid = "0";

    private String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_shop_detail);

        setUIMode(UIMode.IMMERSIVE);

        user_date q = UserLoginDate.getBrand(DBLIB.DB(context));
        // uid is needed later to ask whether this item's code was already downloaded for this
        // user.
        uid = q.getUid();

        // InitDate must run after InitView because it writes money_tv, and it must set pattern
        // before onResume reads it.
        initViewTopMenu();
        InitView();
        InitDate();

        // Until this runs `get` is null, so it must come before onResume, which calls
        // get.ShopCart_checkGroup.
        httpget();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both callbacks dismiss this dialog, so each resume shows one dialog that the check
        // response or its error closes.
        dialog = HttpGet.HttpDialog(context);
        // The check repeats on every resume, so the button labels refresh after returning from the
        // download, cart or comment screens.
        get.ShopCart_checkGroup(pattern.getGroupId());
    }

    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the comment screen opened from the page; a result of 1 marks the comment
        // icon in the page.
        if (requestCode == 1 && resultCode == 1) {
            web_wv.loadUrl("javascript:setIcon('comment',1)");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        web_wv.clearCache(true);
        web_wv.destroy();
    }

    public void InitView() {
        add_car_b = (Button) findViewById(R.id.add_car_b);
        add_group_b = (Button) findViewById(R.id.add_group_b);
        money_tv = (TextView) findViewById(R.id.money_tv);
        change_money_ll = (LinearLayout) findViewById(R.id.change_money_ll);
        // The listener is empty, so taps on the price area are consumed and do nothing.
        change_money_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    public void InitDate() {
        lang = SPfactory.getString("LANGUAGE", context);
        pattern = (Pattern) getIntent().getSerializableExtra(Constants.DETAIL);

        String priceS = "Free";
        // A null or non-positive price shows "Free"; a price of 5 with currency X shows "5(X)".
        if (pattern.getPrice() == null || pattern.getPrice() <= 0) {
            priceS = "Free";
        } else {
            priceS = pattern.getPrice() + "(" + pattern.getCurrency() + ")";
        }
        money_tv.setText(priceS);


        // Any exception while setting up the page is only printed, which leaves the WebView
        // without a loaded URL.
        try {

            user_date q = UserLoginDate.getBrand(DBLIB.DB(context));
            web_wv = (WebView) findViewById(R.id.web_wv);


            // Reads share text from the page title: "Name_Desc" gives title "Name" and content
            // "Desc", while a title with no underscore or more than one, such as "A_B_C", becomes
            // the title with the show URL as content; an empty title keeps the previous values.
            WebChromeClient wvcc = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!title.equals("")) {
                        String[] split = title.split("_");
                        if (split.length == 2) {
                            share_title = split[0];
                            share_con = split[1];
                        } else {
                            share_title = title;
                            share_con = pattern.getShowUrl();
                        }
                    }
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    super.onReceivedIcon(view, icon);
                }
            };

            String time = DataTimeFactory.UTCToTime(pattern.getReleaseTime());
            // nDay is the day difference between now and the release time: 0 shows only the time
            // of day, anything below 365 (negative values included) shows month and day, and 365
            // or more keeps the full date from UTCToTime.
            int nDay = (int) DataTimeFactory.getDays(DataTimeFactory.UTCToTime(Long.valueOf(DataTimeFactory.ToUTClong())), time);
            if (nDay == 0) {
                time = DataTimeFactory.UTCToTime_HHmmss(pattern.getReleaseTime());
            } else if (nDay < 365) {
                time = DataTimeFactory.UTCToTime_MMdd(pattern.getReleaseTime());
            }

            String url = "";
            web_wv.setWebChromeClient(wvcc);
            // When the app name equals the app_name_o2n_google string, the URL leaves out
            // commentCount; otherwise the two URLs are the same. The query starts with "?&", and
            // only serviceAddress is URL-encoded.
            if (context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context))) {
                url = pattern.getShowUrl() + "?" + "&Id=" + pattern.getGroupId()
                        + "&shareID=" + "0" + "&userId=" + q.getUserId() + "&lang=" + lang
                        + "&serviceAddress=" + URLEncoder.encode(new HttpConstants().HeaderUrl)
                        + "&favorCount=" + pattern.getFavorCount()
                        + "&viewCount=" + pattern.getViewCount()
                        + "&agreeCount=" + pattern.getAgreeCount()
                        + "&myAgree=" + pattern.getMyAgree()
                        + "&myFavor=" + pattern.getMyFavor()
                        + "&seriesName=" + pattern.getSeriesName()
                        + "&releaseTime=" + time
                        + "&appname=" + SPfactory.getString(Constants.soid, context);
            } else {
                url = pattern.getShowUrl() + "?" + "&Id=" + pattern.getGroupId()
                        + "&shareID=" + "0" + "&userId=" + q.getUserId() + "&lang=" + lang
                        + "&serviceAddress=" + URLEncoder.encode(new HttpConstants().HeaderUrl)
                        + "&favorCount=" + pattern.getFavorCount()
                        + "&viewCount=" + pattern.getViewCount()
                        + "&commentCount=" + pattern.getCommentCount()
                        + "&agreeCount=" + pattern.getAgreeCount()
                        + "&myAgree=" + pattern.getMyAgree()
                        + "&myFavor=" + pattern.getMyFavor()
                        + "&seriesName=" + pattern.getSeriesName()
                        + "&releaseTime=" + time
                        + "&appname=" + SPfactory.getString(Constants.soid, context);
            }

            web_wv.loadUrl(url);

            WebSettings webSettings = web_wv.getSettings();
            //设置是否支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);

            // Every navigation from the page goes through myWebViewClient, which is how page links
            // turn into app actions.
            web_wv.setWebViewClient(new myWebViewClient());

            webSettings = web_wv.getSettings();
            // 开启JavaScript属性
            webSettings.setJavaScriptEnabled(true);

            webSettings.setDisplayZoomControls(false);

            webSettings.setDomStorageEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViewTopMenu() {
        isGoToShopingCar = getIntent().getIntExtra(Constants.GOTOCAR, 0);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);

        Button shopping_car_b = (Button) findViewById(R.id.shopping_car_b);
        Button search_b = (Button) findViewById(R.id.search_b);
        search_b.setVisibility(View.GONE);
        if (isGoToShopingCar != 1) {
            shopping_car_b.setVisibility(View.GONE);
        }
        // The search button is shown only for this soid value; despite its name, its handler
        // shares the page.
        if ("com.zalrevio.v11".equals(SPfactory.getString(Constants.soid, context))) {
            search_b.setVisibility(View.VISIBLE);
        }
    }

    public void onBack(View v) {
        // With no pattern the back button does nothing and the screen stays open.
        if (pattern != null) {
            Intent intent = new Intent(context, ShoppingActivity.class);
            intent.putExtra(Constants.DETAIL, pattern);

            // Result code 1 carries the pattern back, including any agree/favor counts changed on
            // this screen.
            setResult(1, intent);
            finish();
        }
    }

    /**
     * The back key finishes with the pattern when one is set. Other keys keep their default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (pattern != null) {
            Intent intent = new Intent(context, ShoppingActivity.class);
            intent.putExtra(Constants.DETAIL, pattern);

            setResult(1, intent);
            finish();
        }
        // The back key never reaches super, so with a null pattern the activity stays open.
        return false;
    }

    public void onShoppingCar(View v) {
        Intent intent = new Intent();
        StartFunction.startActivity(context, intent, "ShopCarActivity");
    }

    public void onSearch(View v) {
        user_date q = UserLoginDate.getBrand(DBLIB.DB(context));
        // Unlike the page URL, the shared URL uses lowercase "id", shareID 1 and no counts.
        String url = pattern.getShowUrl() + "?" + "&id=" + pattern.getGroupId() +
                "&shareID=" + "1" + "&userId=" + q.getUserId() + "&lang=" + lang +
                "&serviceAddress=" + URLEncoder.encode(new HttpConstants().HeaderUrl);

        ShareFactory.shareText(this, share_title, share_con, url);
    }

    public void onAddCar(View v) {
        // For type 2 the download screen opens at once; any other type, including -1 before the
        // check answers, first calls addGroupFast, and that response opens the same screen with
        // request code 2.
        if (type == 2) {
            try {
                Intent intent = new Intent();
                intent.putExtra(Constants.DETAIL, pattern);
                StartFunction.startActivityForResult((Activity) context, intent,
                        "ShopDownActivity", 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog = HttpGet.HttpDialog(context);
            get.shopOrder_addGroupFast(pattern.getGroupId() + "");
        }
    }

    /**
     * With type 2 the button is visible only when the item was already downloaded, and it opens
     * the print screen with the item's code.
     */
    public void onAddGroup(View v) {
        if (type == 2) {
            Intent intent = new Intent();
            intent.putExtra(Constants.DETAIL, pattern.getCode());
            StartFunction.startActivity(context, intent, "GoPrintActivity");
        } else {
            dialog = HttpGet.HttpDialog(context);
            get.shopOrder_addGroupFast(pattern.getGroupId() + "");
        }
    }

    public void httpget() {

        // One HttpGet and one callback serve every request, so responses are told apart only by
        // the URL they came from.
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {

            @Override
            public void onSuccess_(String data, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // A body of "0" ends handling for every request type, so none of the branches
                // below run.
                if ("0".equals(data)) {
                    return;
                }
                // The findByGroup response is accepted but changes nothing.
                if (url.equals(new HttpConstants().LibResource_findByGroup)) {

                } else if (url.equals(new HttpConstants().ShopCart_addGroup)) {
                    HttpGet.HttpError(context, Language.Text("YTJDGWC", context));
                    type = 3;
                    add_car_b.setText(Language.Text("YJRGWC", context));
                } else if (url.equals(new HttpConstants().ShopCart_checkGroup)) {

                    try {
                        JSONObject js = new JSONObject(data);
                        type = js.getInt("result");

                        // Results 0 and any other value except 2 give the same single "download
                        // now" button; only 2 checks the local download record to offer
                        // re-download plus the print button.
                        switch (type) {
                            case 0:
                                add_car_b.setText(Language.Text("立即下载", context));
                                add_group_b.setVisibility(View.GONE);
                                add_car_b.setBackgroundResource(Skin.C(
                                        context, R.drawable.gradient_red_1dp));
                                break;
                            default:
                                add_car_b.setText(Language.Text("立即下载", context));
                                add_car_b.setBackgroundResource(Skin.C(
                                        context, R.drawable.gradient_red_1dp));
                                add_group_b.setVisibility(View.GONE);
                                break;
                            case 2:
                                boolean is_down = false;
                                try {
                                    is_down = down_list_bean.isDown(context,
                                            pattern.getCode(), uid);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (is_down) {
                                    add_car_b.setText(Language.Text("重新下载", context));
                                    add_group_b.setText(Language.Text("去彩绘", context));
                                    add_group_b.setVisibility(View.VISIBLE);
                                } else {
                                    add_car_b.setText(Language.Text("立即下载", context));
                                    add_group_b.setVisibility(View.GONE);
                                }
                                add_car_b.setBackgroundResource(Skin.C(
                                        context, R.drawable.gradient_red_1dp));
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (url.equals(new HttpConstants().shopOrder_addGroupFast)) {

                    try {
                        Intent intent = new Intent();
                        intent.putExtra(Constants.DETAIL, pattern);
                        StartFunction.startActivityForResult((Activity) context, intent,
                                "ShopDownActivity", 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (url.equals(new HttpConstants().ActAgree_add)) {
                    // Agree is stored as 1 and cancel as -1, while the page client treats any
                    // value of 0 or less as not agreed, so both 0 and -1 lead to an add request.
                    pattern.setMyAgree(1);
                    int i = Integer.valueOf(pattern.getAgreeCount());
                    pattern.setAgreeCount(i + 1);

                    web_wv.loadUrl("javascript:setIcon('agree',1)");
                } else if (url.equals(new HttpConstants().actAgree_cancel)) {
                    pattern.setMyAgree(-1);
                    int i = Integer.valueOf(pattern.getAgreeCount());
                    pattern.setAgreeCount(i - 1);

                    web_wv.loadUrl("javascript:setIcon('agree',0)");
                } else if (url.equals(new HttpConstants().ActFavor_add)) {
                    pattern.setMyFavor(1);
                    int i = Integer.valueOf(pattern.getFavorCount());
                    pattern.setFavorCount(i + 1);

                    web_wv.loadUrl("javascript:setIcon('favor',1)");
                } else if (url.equals(new HttpConstants().actFavor_cancel)) {
                    // The favor cancel mirrors agree cancel: -1 marks the item as not favored and
                    // the count drops by one before the page icon is cleared.
                    pattern.setMyFavor(-1);
                    int i = Integer.valueOf(pattern.getFavorCount());
                    pattern.setFavorCount(i - 1);

                    web_wv.loadUrl("javascript:setIcon('favor',0)");
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                // Shows the server's message with its error code.
                HttpGet.HttpError(context, errMsg + ":" + errCode);
            }

        });
    }


    /**
     * Turns links in the page into app actions by looking for action markers anywhere in the URL,
     * checked in the order comment, agree, favor, img; a URL holding several markers takes the
     * first match.
     */
    class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            if (url.indexOf("action=comment") != -1) {
                Intent intent = new Intent();
                intent.putExtra(Constants.G_ID, pattern.getGroupId());
                StartFunction.startActivityForResult((Activity) context, intent,
                        "CommentActivity", 1);

            } else if (url.indexOf("action=agree") != -1) {
                int isAgree = pattern.getMyAgree();
                String id = pattern.getGroupId() + "";
                // The id is turned into a String and back to an Integer before it is passed to the
                // request methods.
                if (isAgree <= 0) {
                    get.ActAgree_add(Integer.valueOf(id));
                } else {
                    get.actAgree_cancel(-1, Integer.valueOf(id));
                }

            } else if (url.indexOf("action=favor") != -1) {
                int isAgree = pattern.getMyFavor();
                String id = pattern.getGroupId() + "";
                if (isAgree <= 0) {
                    get.ActFavor_add(-1, Integer.valueOf(id));
                } else {
                    get.actFavor_cancel(-1, Integer.valueOf(id));
                }

            } else if (url.indexOf("action=img") != -1) {
                // image actions are ignored
            } else {
                // All other URLs load in this same WebView, and returning true always keeps the
                // system browser from taking over.
                web_wv.loadUrl(url);
            }
            return true;
        }

    }

    /**
     * Returns the value of the first key=value pair that contains name anywhere, so "a?x=1&id=5"
     * with name "id" gives "5". With no "?" the whole string is split, and when no pair matches
     * the result is "".
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyvalue = temp.split("&");
        for (String str : keyvalue) {
            if (str.contains(name)) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

}
