/*
 * Second step of phone-based password recovery. It takes the phone number and area code passed in
 * the Intent and requests an SMS verification code as soon as it is created. The user then types
 * the code they received. A single HttpGet listener serves both requests and branches on the URL:
 * a successful SMS request starts a MyCount countdown that locks the resend button, and a
 * successful verification opens ForgetSaveSetMobilePwdActivity. When that screen returns result 1,
 * this screen passes it on to its own caller and closes.
 */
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

public class ForgetInputSetMobilePwdActivity extends BastActivity implements View.OnClickListener {
    private Button done_b, code_the_time_tv;
    private TextView tips_tv, area_code_tv;
    private EditText input_mobile_et;
    private ImageView num_clear_tv;
    private Context context;
    private MyCount countT;
    /**
     * Countdown length in seconds. initView fills it from preferences before any SMS response can
     * start a timer.
     */
    int GET_CODE_TIME;
    private String MOBILE, CODE;
    HttpGet get;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_login_for_input_set_mobile_pwd);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        // http() must run after initView and before the send below. It creates the get object used
        // on the next line, and its callbacks read views found in initView.
        http();
        int r = MD5.RandomNum();
        get.sendAuthSMS(MOBILE, CODE + "", "0", r);
    }

    private void initView() {
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        MOBILE = getIntent().getStringExtra(Constants.PHONE);
        CODE = getIntent().getStringExtra(Constants.CODE);
        // With CODE "86" and MOBILE "5550100" the header reads "+86 5550100".
        area_code_tv.setText("+" + CODE + " " + MOBILE);

        String soid = SPfactory.getString(Constants.soid, context);
        String[] soids = soid.split("\\.");
        if (soids.length == 3) {
            String _addr = soids[1];
        }
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        initEdit();
        // A stored value of 0 falls back to a 60-second countdown; any other stored value is used
        // as is.
        if (SPfactory.getInt("GET_CODE_TIME", context) == 0) {
            GET_CODE_TIME = 60;
        } else {
            GET_CODE_TIME = SPfactory.getInt("GET_CODE_TIME", context);
        }
        code_the_time_tv = (Button) findViewById(R.id.code_the_time_tv);
        code_the_time_tv.setText(Language.Text("重新发送验证码", context));
        done_b = (Button) findViewById(R.id.done_b);
        MyLog.d("检查", "Code: " + CODE);

        done_b.setEnabled(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the password-saving screen. Its result 1 on success is forwarded so each
        // screen in the chain closes back to the first caller.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the button after the screen is gone.
        if (countT != null) {
            countT.cancel();
        }
    }

    private void http() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // Both requests report through this one listener, so the URL decides which branch
                // runs.
                if (url.equals(new HttpConstants().sendAuthSMS)) {
                    // Any running timer is cancelled first so that two timers never write to the
                    // same button, for example after a resend.
                    if (countT != null) {
                        countT.cancel();
                    }
                    // With GET_CODE_TIME at 60, this counts 60000 ms in 1000 ms steps.
                    countT = new MyCount(GET_CODE_TIME * 1000, 1000);
                    countT.start();
                }

                if (url.equals(new HttpConstants().user_verify)) {
                    // The code is read from the field when the response arrives, not when the
                    // request was sent.
                    String AUTHCODE = input_mobile_et.getText().toString();
                    Intent intent = new Intent(context, ForgetSaveSetMobilePwdActivity.class);
                    intent.putExtra(Constants.PHONE, MOBILE);
                    intent.putExtra(Constants.CODE, CODE);
                    intent.putExtra(Constants.AcountCODE, AUTHCODE);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                // errMsg carries the server message, shown in red under the field.
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
            }
        });
    }


    private void initEdit() {
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The done button is enabled only while the field is non-empty; the click handler
                // still requires at least two characters.
                if (s.toString().equals("")) {
                    num_clear_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                } else {
                    num_clear_tv.setVisibility(View.VISIBLE);
                    done_b.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.done_b) {
            String err = input_mobile_et.getText().toString();
            // The length must be more than 1: a single character shows the tip instead of sending
            // the verification.
            if (err.length() > 1) {
                get.user_verify(0, CODE, MOBILE, err);
            } else {
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("你还没有输入验证码", context));
            }
        }
        if (view.getId() == R.id.code_the_time_tv) {
            int r = MD5.RandomNum();
            // Resending uses the same arguments as the first request in onCreate. The countdown
            // restarts only if this request succeeds.
            get.sendAuthSMS(MOBILE, CODE + "", "0", r);

        }
        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }

    }

    class MyCount extends CountDownTimer {
        //milssisInFuture:总计时  countDownInterval:渐变时间
        public MyCount(long millssisInFuture, long countDownInterval) {
            super(millssisInFuture, countDownInterval);
            // The constructor disables the button at once, so it stays locked from the successful
            // response until onFinish.
            code_the_time_tv.setEnabled(false);
            code_the_time_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.black)));
        }

        @Override
        public void onFinish() {
            code_the_time_tv.setText(Language.Text("重新发送验证码", context));
            code_the_time_tv.setEnabled(true);
            code_the_time_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
        }

        @Override
        public void onTick(long millisUntilFinished) {//渐变时发生
            // The placeholder A% is replaced with the whole seconds left. Integer division
            // truncates, so 45500 ms shows "45s".
            String finished = Language.Text("重新发送验证码（A%）", context).replace("A%", millisUntilFinished / 1000 + "s");
            code_the_time_tv.setText(finished);
        }
    }


}
