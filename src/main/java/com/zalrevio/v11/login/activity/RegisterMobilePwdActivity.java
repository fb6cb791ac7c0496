package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.LoginBean;
import com.zalrevio.v11.bean.UserfindDetailBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.DataTimeFactory;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.TextChange;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.HttpJSON;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

/**
 * 注册手机账号 - 密码设置
 *
 */
public class RegisterMobilePwdActivity extends BastActivity implements View.OnClickListener{

    private Context context;
    private DbUtils db;
    private user_date UserBean;
    private EditText input_pwd_et;
    private ImageView num_clear_tv;
    private TextView tips_tv;
    private Button done_b;
    String soid;
    HttpGet get;
    TipsDialog dialog;
    private String MOBILE,CODE;
    int GET_CODE_TIME;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_register_mobile_pwd);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        initView();
        http();
        TextChange.Change(context,done_b,"发送");
    }

    private void initView() {
        UserBean = new user_date();
        MOBILE = this.getIntent().getStringExtra(Constants.PHONE);
        CODE = this.getIntent().getStringExtra(Constants.CODE);
        String url_=SPfactory.getString(Constants.soid,context);
        soid=url_;
        String[] url_s=url_.split("\\.");
        if(url_s.length==3){
            soid=url_s[1];
        }else{
            soid="";
        }
        tips_tv=(TextView) findViewById(R.id.tips_tv);
        initEdit();
        done_b=(Button) findViewById(R.id.done_b);
        done_b.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                switch (resultCode){
                    case 1:
                        setResult(1);
                        finish();
                        break;
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void http() {
        get=new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (url.equals(new HttpConstants().regist)) {
                    String mobile = getIntent().getStringExtra("mobile");
                    String mobilePwd = input_pwd_et.getText().toString();
                    get.login(mobile, mobilePwd, Constants.PHONE_SELE);
                    return;
                }
                if (url.equals(new HttpConstants().login)) {
                    LoginBean loginBean = HttpJSON.login(data);
                    UserBean.setAccount(getIntent().getStringExtra("mobile"));
                    UserBean.setPassword(input_pwd_et.getText().toString());
                    UserBean.setUid(loginBean.getUid());
                    UserBean.setTokenId(loginBean.getTokenId());
                    UserBean.setSecKey(loginBean.getSecKey());
                    UserBean.setUserId(loginBean.getUserId());
                    UserBean.setLogin_time(DataTimeFactory.ToUTClong());
                    UserBean.setStatus(1);
                    UserBean.setRole(1);
                    UserLoginDate.UpdateUserStatus(DBLIB.DB(context));
                    UserLoginDate.setBrand(DBLIB.DB(context), UserBean);
                    get.user_findDetail();
                    return;
                }
                if (url.equals(new HttpConstants().user_findDetail)) {
                    UserBean= UserLoginDate.getBrand(DBLIB.DB(context));
                    UserfindDetailBean bean=HttpJSON.user_findDetail(data);
                    UserBean.setBirthday(bean.getBirthday());
                    UserBean.setHead(bean.getHead()); //用户头像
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
                    UserLoginDate.UpdateUser(DBLIB.DB(context),UserBean);
                    Toast.makeText(context, Language.Text("注册完成已登录", context),0).show();
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    setResult(1);
                    finish();
                }
            }
            @Override
            public void onError(String url,String errMsg, String errCode) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
            }
        });
    }

    private void initEdit() {
        input_pwd_et=(EditText)findViewById(R.id.input_pwd_et);
        num_clear_tv=(ImageView)findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        input_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    num_clear_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                }
                else{
                    num_clear_tv.setVisibility(View.VISIBLE);
                    done_b.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back_iv){
            finish();
        }
        if(v.getId()==R.id.done_b){
            String mobilePwd = input_pwd_et.getText().toString();
            if(mobilePwd.length()>=8&&mobilePwd.length()<=16){
                String mobile = getIntent().getStringExtra("mobile");
                String areaCode = getIntent().getStringExtra("areaCode");
                String authCode = getIntent().getStringExtra("authCode");
                String nickname = "" + mobile;
                dialog= HttpGet.HttpDialog(context);
                get.regist(nickname, mobilePwd, "", mobile,
                        authCode, areaCode+"");
            }else{
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("8-16位密码(字母、数字)",context));
            }
        }
        if(v.getId()==R.id.num_clear_tv){
            input_pwd_et.setText("");
        }
    }
}
