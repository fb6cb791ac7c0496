/*
 * Signs a user in with an account and password, then loads that user's profile into the local user
 * database. onCreate builds the views, wires the input watchers and creates one HttpGet whose
 * single HTTPInterface handles both the login reply and the later detail reply, telling them apart
 * by url. Pressing done sends the login. On success the tokens are stored, the record is re-read
 * after 200 ms, and the detail request is sent. That second reply fills in the profile, sets
 * HomeHttpGet.isLogin and closes the screen. Other taps clear fields or move to the register,
 * code-login or forgot-password screens.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.HomeHttpGet;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

public class LoginActivity extends BastActivity implements View.OnClickListener {
    private Context context;
    private Button done_b;
    /**
     * Collects account and password at click time and tokens on login success; it is replaced by
     * the stored record once the detail reply arrives.
     */
    private user_date UserBean;

    private EditText input_mobile_et, input_pwd_et;
    private ImageView num_clear_tv, pwd_clear_tv, pwd_look_tv;
    private TextView tips_tv;
    private DbUtils db;
    /**
     * Created in http() from onCreate, so onClick can rely on it and on its listener being set.
     */
    HttpGet get;
    HTTPInterface httpInterface;
    TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login_account_and_pwd);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        UserBean = new user_date();
        initView();
        initEdit();
        http();
    }

    private void initView() {
        done_b = (Button) findViewById(R.id.done_b);
        // Starts disabled; the text watchers enable it only when both inputs hold text.
        done_b.setEnabled(false);
        tips_tv = (TextView) findViewById(R.id.tips_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the forgot-password launch below, and result code 1 means a new
        // password was set there.
        if (requestCode == 1 && resultCode == 1) {
            SuccessDialog(context, Language.Text("新密码设置成功", context));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
        if (v.getId() == R.id.done_b) {
            String mobile = input_mobile_et.getText().toString();
            String pwd = input_pwd_et.getText().toString();
            // entering a server address with the service password switches the API host
            if (mobile.equals("http://192.168.0.158:8080")&&pwd.equals("SERVICE_PASSWORD_PLACEHOLDER")){
                HttpConstants api =new HttpConstants();
                api.SetHeaderUrl(mobile);
                finish();
            }else if (mobile.equals("https://shop.alpha.example")&&pwd.equals("SERVICE_PASSWORD_PLACEHOLDER")){
                HttpConstants api =new HttpConstants();
                api.SetHeaderUrl(mobile);
                finish();
            }else if (mobile.equals("https://shop.beta.example")&&pwd.equals("SERVICE_PASSWORD_PLACEHOLDER")){
                HttpConstants api =new HttpConstants();
                api.SetHeaderUrl(mobile);
                finish();
            }else {
                // Account and password are put on UserBean before the request, so they are saved
                // together with the tokens when the login reply comes back.
                dialog = HttpGet.HttpDialog(context);
                UserBean.setAccount(mobile);
                UserBean.setPassword(pwd);
                get.login(mobile, pwd, ToDone.isToDone(mobile,pwd,context));
            }
        }
        if (v.getId() == R.id.go_register_tv) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        }
        if (v.getId() == R.id.code_login_tv) {
            startActivity(new Intent(this, LoginMobileActivity.class));
            finish();
        }

        if (v.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }

        if (v.getId() == R.id.pwd_clear_tv) {
            input_pwd_et.setText("");
        }

        if (v.getId()==R.id.forget_pwd_tv){
            startActivityForResult(new Intent(this, ForgetPwdActivity.class),1);
        }
    }

    public void http() {
        get = new HttpGet(this);
        httpInterface = new HTTPInterface() {
            @Override
            public void onSuccess_(final String data, String url) {
                HttpConstants h = new HttpConstants();
                // Both replies share this listener, so the url decides which step runs; a reply
                // for any other url does nothing.
                if (url.equals(h.login)) {
                    LoginBean bean = HttpJSON.login(data);
                    UserBean.setUid(bean.getUid());
                    UserBean.setTokenId(bean.getTokenId());
                    UserBean.setSecKey(bean.getSecKey());
                    UserBean.setUserId(bean.getUserId());
                    // Status 1 and role 1 mark this record as the signed-in user; the expiry time
                    // is stored as a string.
                    UserBean.setLogin_time(DataTimeFactory.ToUTClong());
                    UserBean.setStatus(1);
                    UserBean.setRole(1);
                    UserBean.setAvailability_time(bean.getExpireTime() + "");
                    // Runs before the new record is saved with setBrand, so the status update
                    // applies to what was stored earlier.
                    UserLoginDate.UpdateUserStatus(db);
                    UserLoginDate.setBrand(db, UserBean);
                    // After a 200 ms delay the stored record is read back and its userId is
                    // compared with the reply's. The detail request is sent only when they match.
                    // Otherwise the dialog is dismissed and the screen closes without profile
                    // data.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            user_date u = UserLoginDate.getBrand(db);
                            LoginBean bean = HttpJSON.login(data);
                            if (u!=null&& u.getUserId().equals(bean.getUserId())){
                                get.user_findDetail();
                            }else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                finish();
                            }
                        }
                    }, 200);
                } else if (url.equals(h.user_findDetail)) {
                    // Reloads the record just saved by the login step, so the tokens stay and only
                    // the profile fields below are overwritten.
                    UserBean = UserLoginDate.getBrand(db);
                    UserfindDetailBean bean = HttpJSON.user_findDetail(data);
                    UserBean.setBirthday(bean.getBirthday());
                    UserBean.setHead(bean.getHead());
                    UserBean.setAreaId(bean.getAreaId());
                    UserBean.setArea(bean.getArea());
                    UserBean.setCreateTime(bean.getCreateTime());
                    UserBean.setSex(bean.getSex());
                    UserBean.setIntro(bean.getIntro());
                    UserBean.setMobile(bean.getMobile());
                    UserBean.setPerson_id(bean.getId());
                    UserBean.setEmail(bean.getEmail());
                    UserBean.setUsername(bean.getUsername());
                    UserBean.setNickname(bean.getNickname());
                    UserLoginDate.UpdateUser(db, UserBean);
                    // Set only here, after both requests succeed, so a failed detail request
                    // leaves this flag unchanged.
                    HomeHttpGet.isLogin = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    finish();
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An error from either request is shown in red under the form, and the screen
                // stays open so the user can retry.
                tips_tv.setTextColor(0xffff0000);
                tips_tv.setText(errMsg);
            }
        };
        get.setInterface(httpInterface);
    }

    private void initEdit() {
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        input_pwd_et = (EditText) findViewById(R.id.input_pwd_et);
        pwd_clear_tv = (ImageView) findViewById(R.id.pwd_clear_tv);
        pwd_clear_tv.setVisibility(View.GONE);
        pwd_look_tv = (ImageView) findViewById(R.id.pwd_look_tv);
        pwd_look_tv.setVisibility(View.GONE);

        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty account always disables done; a non-empty one enables it only if the
                // password also has text. For example, typing "1" with an empty password keeps it
                // off, and typing "a" into the password afterwards turns it on through the
                // password watcher.
                if (s.toString().equals("")) {
                    num_clear_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                } else {
                    num_clear_tv.setVisibility(View.VISIBLE);
                    if (input_pwd_et.getText().toString().length() > 0) {
                        done_b.setEnabled(true);
                    }
                }
            }
        });
        input_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the account watcher: an empty password hides both password icons and
                // disables done.
                if (s.toString().equals("")) {
                    pwd_clear_tv.setVisibility(View.GONE);
                    pwd_look_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                } else {
                    pwd_clear_tv.setVisibility(View.VISIBLE);
                    pwd_look_tv.setVisibility(View.VISIBLE);
                    if (input_mobile_et.getText().toString().length() > 0) {
                        done_b.setEnabled(true);
                    }
                }
            }
        });
        pwd_look_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //切换密码的可见性
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下时是可见状态
                        input_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        break;
                    case MotionEvent.ACTION_UP://松开时是不可见状态
                        input_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                // Returning true consumes the touch, so the icon keeps getting the events from the
                // same touch, including the release that hides the password again.
                return true;
            }
        });
    }

    //成功提示
    public static TipsDialog SuccessDialog(final Context mContext, String tips) {
        // The dialog_success_tips layout must contain a TextView with id tips_tv, because the
        // message is written into it.
        TipsDialog dialog = TipsDialog.creatTipsDialog(mContext, R.layout.dialog_success_tips, Gravity.CENTER, 0);
        TextView tv = (TextView) dialog.findViewById(R.id.tips_tv);
        tv.setText(tips);
        dialog.setCancelable(true);
        // Any exception from show is ignored, and the dialog is returned whether or not it
        // appeared.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }
}
