/*
 * Second step of setting a phone password, where the SMS code is checked. The phone number and
 * dialling code come from the intent. onCreate sends the first code at once, and each successful
 * send restarts a countdown that keeps the resend button disabled. The done button submits the
 * entered code through user_verify. On success, LoginForSaveSetMobilePwdActivity is opened with
 * request code 1, and when it returns result 1 this screen passes result 1 on to its caller and
 * finishes. initView must run before http and the first send because it fills MOBILE, CODE and
 * GET_CODE_TIME, and the timer is cancelled in onDestroy.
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

public class LoginForInputSetMobilePwdActivity extends BastActivity implements View.OnClickListener{
    private Context context;
    private Button done_b;
    private EditText input_mobile_et;
    private TextView area_code_tv;
    private ImageView num_clear_tv;
    TipsDialog dialog;
    private TextView tips_tv;
    private Button code_the_time_tv;
    /**
     * At most one countdown is live: it is cancelled before a replacement is started and when the
     * activity is destroyed.
     */
    private MyCount countT;
    /**
     * Countdown length in seconds, read in initView.
     */
    int GET_CODE_TIME;
    HttpGet get;
    /**
     * Phone number and dialling code from the intent; they are reused for every send, for
     * verification and for the next screen.
     */
    private String MOBILE;
    private String CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login_for_input_set_mobile_pwd2);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        http();
        int randomNum = MD5.RandomNum();
        //发送验证码
        dialog = HttpGet.HttpDialog(context);
        get.sendAuthSMS(MOBILE, ""+CODE, "0",randomNum);

    }
    private void initView() {
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        MOBILE = getIntent().getStringExtra(Constants.PHONE);
        CODE = getIntent().getStringExtra(Constants.CODE);
        area_code_tv.setText("+"+CODE+" "+MOBILE);
        String[] splite = SPfactory.getString(Constants.soid, context).split("\\.");
        if (splite.length == 3) {
            String ak = splite[1];
        }
        tips_tv=(TextView)findViewById(R.id.tips_tv);
        initEdit();
        // A stored value of 0 (nothing saved) falls back to 60 seconds; any other stored value is
        // used as is.
        if (SPfactory.getInt("GET_CODE_TIME",context)==0){
            GET_CODE_TIME=60;
        }else{
            GET_CODE_TIME=SPfactory.getInt("GET_CODE_TIME",context);
        }
        code_the_time_tv=(Button)findViewById(R.id.code_the_time_tv);
        code_the_time_tv.setText(Language.Text("重新发送验证码",context));
        done_b=(Button)findViewById(R.id.done_b);
        done_b.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 1 from the save screen is forwarded as this screen's own result, so the screen
        // that opened this one can finish too.
        if (requestCode == 1&&resultCode==1) {
            //手机号
            setResult(1);
            finish();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countT != null) {
            countT.cancel();
        }
    }
    private void http() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (url.equals(new HttpConstants().sendAuthSMS)) {

                    // Cancelling the old timer first keeps two timers from writing the button text
                    // at the same time after a resend.
                    if (countT!=null) {
                        countT.cancel();
                    }
                    // Seconds are turned into milliseconds with one tick per second; for example,
                    // 60 gives MyCount(60000, 1000).
                    countT = new MyCount(GET_CODE_TIME * 1000, 1000);
                    countT.start();
                }
                // A successful verification carries the entered code to the next screen as
                // AcountCODE, along with the phone number and dialling code.
                if (url.equals(new HttpConstants().user_verify)) {
                    String inputNum = input_mobile_et.getText().toString();
                    Intent intent = new Intent(context, LoginForSaveSetMobilePwdActivity.class);
                    intent.putExtra(Constants.PHONE, MOBILE);
                    intent.putExtra(Constants.CODE, CODE);
                    intent.putExtra(Constants.AcountCODE, inputNum);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
            }
        });
    }
    /**
     * done_b and the clear icon are enabled only while the code field holds text; done_b is
     * created in initView before this watcher can fire.
     */
    private void    initEdit(){
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")){
                    num_clear_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                }else {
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
            String phoneText = input_mobile_et
                    .getText().toString();

            // At least two characters are needed before the code is sent for verification;
            // anything shorter only shows a red notice.
            if (phoneText.length() > 1) {
                //下一步
                dialog = HttpGet.HttpDialog(context);

                // The first argument, 0, is passed with the dialling code, the phone number and
                // the typed code.
                get.user_verify(0, CODE, MOBILE, phoneText);
            } else {
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("你还没有输入验证码", context));
            }
        }
        if (view.getId() == R.id.code_the_time_tv) {// 重新发送验证码
            // A resend goes out without a progress dialog; its success restarts the countdown in
            // onSuccess_.
            int randomNum = MD5.RandomNum();
            get.sendAuthSMS(MOBILE, ""+CODE, "0",randomNum);
        }
        if (view.getId() == R.id.num_clear_tv) {//清除输入框
            input_mobile_et.setText("");
        }
    }
    /**
     * Countdown for the resend button: creating it disables the button and turns it black, each
     * tick shows the seconds left, and when it finishes the button is enabled again and turned
     * red_dark.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            code_the_time_tv.setEnabled(false);
            code_the_time_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.black)));
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            code_the_time_tv.setText(Language.Text("重新发送验证码",context));
            code_the_time_tv.setEnabled(true);
            code_the_time_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Whole seconds left replace A%; for example, 45300 ms left shows "45s".
            code_the_time_tv.setText(Language.Text("重新发送验证码（A%）",context)
                    .replace("A%", millisUntilFinished / 1000 + "s"));
        }
    }
}
