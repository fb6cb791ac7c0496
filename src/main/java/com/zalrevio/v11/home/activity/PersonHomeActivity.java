/*
 * Shows the signed-in user's nickname and avatar from the local user record and links to profile
 * editing, password setting and record pages. On creation it fills the views from the stored
 * record at once, then fetches the user detail from the server, copies it into the record and
 * fills the views again. A successful profile edit triggers the same fetch. Logout asks for
 * confirmation, calls the logout request, clears the stored selections, marks the local user
 * status and finishes with result 1.
 */
package com.zalrevio.v11.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.login.activity.EditPersonDateActivity;
import com.zalrevio.v11.login.activity.PwdSettingActivity;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

/**
 * Handles clicks for every row and the back button itself, checking each view id in turn.
 */
public class PersonHomeActivity extends BastActivity implements View.OnClickListener {

    private Context context;
    private LinearLayout edit_person_ll, order_record_ll, down_record_ll, pwd_setting_ll, collection_ll;
    private Button back_b;
    private ImageView head_iv;
    private TextView nick_tv;

    /**
     * The stored record is shown before the network fetch, so the screen has content while the
     * request runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_person_home);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        setPersonDate();
        http();
    }

    public void initView() {
        edit_person_ll = (LinearLayout) findViewById(R.id.edit_person_ll);
        edit_person_ll.setOnClickListener(this);
        order_record_ll = (LinearLayout) findViewById(R.id.order_record_ll);
        order_record_ll.setOnClickListener(this);
        down_record_ll = (LinearLayout) findViewById(R.id.down_record_ll);
        down_record_ll.setOnClickListener(this);
        pwd_setting_ll = (LinearLayout) findViewById(R.id.pwd_setting_ll);
        pwd_setting_ll.setOnClickListener(this);
        collection_ll = (LinearLayout) findViewById(R.id.collection_ll);
        collection_ll.setOnClickListener(this);

        back_b = (Button) findViewById(R.id.back_b);
        back_b.setOnClickListener(this);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        nick_tv = (TextView) findViewById(R.id.nick_tv);

        // The order, download and collection rows start hidden and share one switch.
        collection_ll.setVisibility(View.GONE);
        down_record_ll.setVisibility(View.GONE);
        order_record_ll.setVisibility(View.GONE);


        // The config value is split on commas and matched exactly, so "1,2,5" shows the three
        // rows, while " 2" with a leading space does not.
        String[] str = AppConfigure.Text("homeModularDate", context).split(",");
        for (int i = 0; i < str.length; i++) {
            if (str[i].equals("2")) {
                collection_ll.setVisibility(View.VISIBLE);
                down_record_ll.setVisibility(View.VISIBLE);
                order_record_ll.setVisibility(View.VISIBLE);
            }


        }

        // A case-insensitive match of the stored soid against this fixed string hides the
        // password-setting row and the setting_tcdl_b view.
        if (SPfactory.getString(Constants.soid, this).compareToIgnoreCase("com.x_cloud.v11") == 0) {
            findViewById(R.id.pwd_setting_ll).setVisibility(View.GONE);
            findViewById(R.id.setting_tcdl_b).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the edit-profile row; result code 1 makes the screen
        // fetch and show the new profile.
        if (requestCode == 1) {
            if (resultCode == 1) {
                http();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches below, and only the profile-edit and password
        // branches set its target class.
        Intent intent = new Intent();
        if (v.getId() == R.id.back_b) {
            finish();
        }
        // Opened for a result so that onActivityResult can refresh the profile.
        if (v.getId() == R.id.edit_person_ll) {
            intent.setClass(this, EditPersonDateActivity.class);
            startActivityForResult(intent, 1);
        }

        if (v.getId() == R.id.order_record_ll) {
            // The three record screens are started by name through StartFunction rather than by
            // class.
            StartFunction.startActivity(context, "StyleOrderListActivity");
        }
        if (v.getId() == R.id.down_record_ll) {
            StartFunction.startActivity(context, "StyleDownActivity");
        }
        if (v.getId() == R.id.pwd_setting_ll) {
            intent.setClass(this, PwdSettingActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.collection_ll) {
            StartFunction.startActivity(context, "CollectionActivity");
        }

    }

    /**
     * The request is started before the listener is set; callbacks arrive through HTTPInterface
     * with the requested url.
     */
    public void http() {
        HttpGet httpGet = new HttpGet(context);
        httpGet.user_findDetail();
        httpGet.setInterface(new HTTPInterface() {

            @Override
            public void onSuccess_(String data, String url) {
                // A fresh HttpConstants is built just to read the user_findDetail url, and
                // responses for any other url are ignored.
                if (url.equals(new HttpConstants().user_findDetail)) {
                    DbUtils db = DBLIB.DB(context);
                    // The server fields are copied onto the existing local record, so fields the
                    // server does not send keep their stored values.
                    user_date user = UserLoginDate.getBrand(db);
                    UserfindDetailBean bean = HttpJSON.user_findDetail(data);
                    user.setBirthday(bean.getBirthday());
                    user.setHead(bean.getHead());
                    user.setAreaId(bean.getAreaId());
                    user.setArea(bean.getArea());
                    user.setCreateTime(bean.getCreateTime());
                    user.setSex(bean.getSex());
                    user.setIntro(bean.getIntro());
                    user.setMobile(bean.getMobile());
                    user.setPerson_id(bean.getId());
                    user.setEmail(bean.getEmail());
                    user.setUsername(bean.getUsername());
                    user.setNickname(bean.getNickname());
                    // The record is saved first, because setPersonDate reads from the database
                    // rather than from the bean.
                    UserLoginDate.UpdateUser(db, user);
                    setPersonDate();
                }
            }

            // Fetch failures are ignored, and the screen keeps showing the stored record.
            @Override
            public void onError(String url, String errMsg, String errCode) {
            }
        });
    }

    /**
     * When no local user record exists, the nickname and avatar views keep their layout defaults.
     */
    public void setPersonDate() {
        DbUtils db = DBLIB.DB(context);
        user_date date = UserLoginDate.getBrand(db);
        if (date != null) {
            nick_tv.setText(date.getNickname());
            BitmapUtilsFactory.getBitmapUtils(context).display(head_iv, date.getHead());
        }

    }

    /**
     * Holds the confirmation dialog first and then the progress dialog that replaces it, so the
     * logout callbacks dismiss whichever is current.
     */
    TipsDialog logoutDialog;

    /**
     * Takes a View so it can serve as a click handler; each call builds a new dialog from
     * dialog_logout_tips.
     */
    public void onLogout(View v) {

        logoutDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_logout_tips, Gravity.CENTER, 0);

        Button cancel_b = (Button) logoutDialog.findViewById(R.id.cancel_b);
        Button done_b = (Button) logoutDialog.findViewById(R.id.done_b);

        cancel_b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();

            }
        });
        done_b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                // The confirmation dialog is swapped for HttpGet's progress dialog before the
                // request starts, so the later dismiss calls close the progress dialog.
                logoutDialog = HttpGet.HttpDialog(context);
                Logout((Activity) context);

            }
        });

        logoutDialog.setCancelable(true);
        logoutDialog.show();
    }

    /**
     * 用户退出登录
     */
    public void Logout(final Activity context) {

        // The Activity parameter shadows the context field; every toast, preference write, result
        // and finish below uses the passed activity.
        HttpGet webService = new HttpGet(context);
        webService.user_logout();
        webService.setInterface(new HTTPInterface() {

            @Override
            public void onSuccess_(String data, String url) {
                Toast.makeText(context, Language.Text("退出登录", context), Toast.LENGTH_SHORT).show();
                // Both selection keys are reset to empty strings, so a later parse of them finds
                // no brackets and yields empty id lists.
                SPfactory.set("sele_bmp_id", "", context);
                SPfactory.set("sele_Design_id", "", context);
                // Setting SQLUpDate to 1 is done before the local user status is updated in the
                // database.
                SPfactory.set(Constants.SQLUpDate, 1, context);

                DbUtils db = DBLIB.DB(context);
                UserLoginDate.UpdateUserStatus(db);

                if (logoutDialog != null) {
                    logoutDialog.dismiss();
                }
                // Result code 1 tells the calling screen that logout succeeded.
                context.setResult(1);
                context.finish();
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (logoutDialog != null) {
                    logoutDialog.dismiss();
                }
                // The server errMsg and errCode are appended to the error shown to the user.
                HttpGet.HttpError(context, errMsg + "\ncode=" + errCode);
            }
        });
    }
}
