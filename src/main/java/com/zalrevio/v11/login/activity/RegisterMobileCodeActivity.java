package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.sdk.general.MyLog;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.user_date;

/**
 * 注册手机账号 - 验证码验证
 *
 */
public class RegisterMobileCodeActivity extends BastActivity implements View.OnClickListener{

    private Context context;
    private DbUtils db;
    private user_date UserBean;
    private TextView area_code_tv;
    private EditText input_mobile_et;
    private ImageView num_clear_tv;
    private TextView tips_tv;
    private Button code_the_time_tv;
    private Button done_b;
    String soid;
    HttpGet get;
    private MyCount countT;
    TipsDialog dialog;
    private String MOBILE,CODE;
    int GET_CODE_TIME;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_register_mobile_code);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        initView();
        http();
        if(countT!=null){
            countT.cancel();
        }
        countT = new MyCount( GET_CODE_TIME * 1000, 1000 );
        countT.start();
    }

    private void initView() {
        UserBean = new user_date();
        area_code_tv= (TextView) findViewById(R.id.area_code_tv);
        MOBILE = this.getIntent().getStringExtra(Constants.PHONE);
        CODE = this.getIntent().getStringExtra(Constants.CODE);
        area_code_tv.setText("+"+CODE+ " " + MOBILE);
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
        if(SPfactory.getInt("GET_CODE_TIME",context)==0){
            GET_CODE_TIME=60;
        }else{
            GET_CODE_TIME=SPfactory.getInt("GET_CODE_TIME",context);
        }
        code_the_time_tv=(Button) findViewById(R.id.code_the_time_tv);
        code_the_time_tv.setText(Language.Text("重新发送验证码",context));
        MyLog.d("检查", "Code: "+CODE);
        done_b=(Button) findViewById(R.id.done_b);
        done_b.setEnabled(true);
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
        if(countT!=null){
            countT.cancel();
        }
    }
    private void http() {
        get=new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if (url.equals(new HttpConstants().sendAuthSMS)) {
                    if(countT!=null){
                        countT.cancel();
                    }
                    countT = new MyCount(GET_CODE_TIME * 1000, 1000 );
                    countT.start();
                    try {
                        JSONObject jsonobject=new JSONObject(data);
                        String userExist=jsonobject.getString("userExist");
                        if(!userExist.equals("0")){
                            tips_tv.setText(Language.Text("该手机已注册", context));
                        }
                    }catch (Exception E){
                    }
                }
                if(url.equals(new HttpConstants().user_verify)){
                    MyLog.d("检查", "设置Extra数据跳转");
                    Intent intent = new Intent(context, RegisterMobilePwdActivity.class);
                    intent.putExtra("mobile",getIntent().getStringExtra(Constants.PHONE));
                    intent.putExtra("areaCode",getIntent().getStringExtra(Constants.CODE));
                    intent.putExtra("authCode",input_mobile_et.getText().toString());
                    startActivityForResult(intent, 1);
                }
            }
            @Override
            public void onError(String url,String errMsg, String errCode) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
                HttpGet.HttpError(context, errMsg);
            }
        });
    }

    private void initEdit() {
        input_mobile_et=(EditText)findViewById(R.id.input_mobile_et);
        num_clear_tv=(ImageView)findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        input_mobile_et.addTextChangedListener(new TextWatcher() {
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
            if (input_mobile_et.getText().toString().length() > 1) {
                dialog= HttpGet.HttpDialog(context);
                get.user_verify(0,getIntent().getStringExtra(Constants.CODE),
                        getIntent().getStringExtra(Constants.PHONE),
                        input_mobile_et.getText().toString());
            }
            else {
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("你还没有输入验证码",context));
            }
        }
        if(v.getId()==R.id.code_the_time_tv){
            get.sendAuthSMS(MOBILE, CODE, "1", MD5.RandomNum());
        }
        if(v.getId()==R.id.num_clear_tv){
            input_mobile_et.setText("");
        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            code_the_time_tv.setEnabled(false);
            code_the_time_tv.setTextColor(context.getResources().getColor(Skin.C(context,R.color.black)));
        }
        @Override
        public void onFinish() {
            code_the_time_tv.setText(Language.Text("重新发送验证码",context));
            code_the_time_tv.setEnabled(true);
            code_the_time_tv.setTextColor(context.getResources().getColor(Skin.C(context,R.color.red_dark)));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            code_the_time_tv.setText(Language.Text("重新发送验证码（A%）",context).replace("A%",""+millisUntilFinished / 1000+"s"));
        }
    }
}
