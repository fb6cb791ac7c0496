/*
 * Confirms an account-cancellation request by SMS code: the screen shows the phone number passed
 * in the intent, runs a resend countdown, and sends the typed code to the server. One HttpGet
 * instance and one HTTPInterface route both server calls, telling them apart by the URL each
 * success reports. The timer field countT is replaced each time a code is sent and cancelled on
 * destroy. The shared dialog field holds the progress dialog and then the success dialog. A
 * confirmed cancellation resets some stored settings and the user's status, then returns to
 * MainActivity.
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
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.zalrevio.v11.MainActivity;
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
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.GetResourcesUtils;
import com.zalrevio.v11.view.TipsDialog;

import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.user_date;

public class CancallationMobileCodeActivity extends BastActivity implements View.OnClickListener {

    private ImageView  num_clear_tv;
    private Button done_b;
    private Context context;
    private DbUtils db;
    /**
     * Countdown length in seconds, read in initView; it must be set before onCreate builds the
     * first MyCount.
     */
    int GET_CODE_TIME;
    HttpGet get;
    private TextView area_code_tv;
    private String MOBILE;
    private String CODE;
    private Button code_the_time_tv;
    private EditText input_mobile_et;
    private user_date UserBean;
    TipsDialog dialog;
    /**
     * At most one live timer: every restart cancels the old one first, so two timers never write
     * to the resend button.
     */
    private MyCount countT;
    private TextView tips_tv;
    String soid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_cancallation_mobile_code);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        initView();
        // The callbacks must be set up here, before any click can call get.sendAuthSMS or
        // get.user_verify.
        http();
        if (countT != null) {
            countT.cancel();
        }
        // The countdown starts on entry, so the resend button stays disabled for the first period.
        // For example, GET_CODE_TIME 60 gives 60000 ms with 1000 ms ticks.
        countT = new MyCount(GET_CODE_TIME * 1000, 1000);
        countT.start();
    }

    private void initView() {
        UserBean = new user_date();
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        MOBILE=getIntent().getStringExtra(Constants.PHONE);
        CODE = getIntent().getStringExtra(Constants.CODE);
        area_code_tv.setText("+" + CODE + " " + MOBILE);


        soid = SPfactory.getString(Constants.soid,context);
        // The split pattern is a literal dot. Only a three-part value keeps its middle part
        // ("a.b.c" gives "b"), and any other shape leaves an empty string.
        String[] son = soid.split("\\.");
        if (son.length == 3) {
             soid = son[1];
        } else {
             soid = "";
        }

        tips_tv = (TextView) findViewById(R.id.tips_tv);
        initEdit();
        // A stored value of 0 falls back to 60 seconds, and any other stored value is used as it
        // is.
        if(SPfactory.getInt("GET_CODE_TIME",context)==0){
            GET_CODE_TIME=60;
        }else{
            GET_CODE_TIME=SPfactory.getInt("GET_CODE_TIME",context);
        }
        code_the_time_tv= (Button) findViewById(R.id.code_the_time_tv);
        code_the_time_tv.setText(Language.Text("重新发送验证码",context));
        done_b=(Button)findViewById(R.id.done_b);
        done_b.setEnabled(false);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returning result 1 is passed on as result 1 to this screen's caller, and this
        // screen closes with it.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick or onFinish calls from touching this closed screen's
        // views.
        if (countT != null) {
            countT.cancel();
        }
    }
    private void http() {
        get = new HttpGet(context);
        get.setInterface(new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // A new HttpConstants is built only to read the URL to compare against; the two
                // URL checks are independent ifs.
                if(url.equals(new HttpConstants().sendAuthSMS)){
                    if (countT != null) {
                        countT.cancel();
                    }
                    countT = new MyCount(GET_CODE_TIME * 1000, 1000);
                    countT.start();

                    try {
                        JSONObject json = new JSONObject(data);
                        // Any userExist value other than "0" shows the registered-number tip. A
                        // body that fails to parse still keeps the restarted countdown.
                        if (!json.getString("userExist").equals("0")) {
                            tips_tv.setText(Language.Text("该手机已注册",context));
                        }
                    } catch (Exception e) {
                    }
                }
                if(url.equals(new HttpConstants().user_verify)){
                    // The success dialog is stored in the same dialog field, so the dismiss in its
                    // OK handler closes this dialog.
                    dialog = ForgetPwdEmailActivity.IKnowDialog(context, Language.Text("账号注销成功，该账号已无法继续使用",context), Language.Text("注销成功",context), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            SPfactory.set("sele_bmp_id","",context);
                            SPfactory.set("sele_Design_id","",context);
                            // Before reopening MainActivity, the handler clears two stored
                            // selections, sets the SQL update flag to 1 and updates the user
                            // status in the local DB.
                            SPfactory.set(Constants.SQLUpDate,1,context);
                            UserLoginDate.UpdateUserStatus(DBLIB.DB(context));
                            Intent intent=new Intent(context, MainActivity.class);
                            // CLEAR_TOP finishes any activities above an existing MainActivity in
                            // the task, which includes this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });
                }
            }
            @Override
            public void onError(String url, String errMsg, String errCode) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // Errors from either request land here, so a failed resend also turns the tip red.
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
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
                // One character is enough to enable done, but onClick still needs more than one.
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
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Building a timer disables the resend button at once. The constructor uses
            // code_the_time_tv, so initView must have run.
            code_the_time_tv.setEnabled(false);
            code_the_time_tv.setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context,R.color.black)));
        }

        @Override
        public void onFinish() {
            code_the_time_tv.setText(Language.Text("重新发送验证码",context));
            code_the_time_tv.setEnabled(true);
            code_the_time_tv.setTextColor(context.getResources().getColor(GetResourcesUtils.ResourceChange(context,R.color.red_dark)));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59500 ms left shows "59s".
            code_the_time_tv.setText(Language.Text("重新发送验证码（A%）",context).replace("A%",(millisUntilFinished / 1000) +"s"));

        }
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if(view.getId()==R.id.done_b){
            String code=input_mobile_et.getText().toString();
            // A code of 0 or 1 character shows the hint instead of a request. The progress dialog
            // opens before the call, and the callbacks close it.
            if(code.length()>1){
                 dialog=HttpGet.HttpDialog(context);
                get.user_verify(4,CODE,MOBILE,code);
            }else{
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("你还没有输入验证码",context));
            }
        }
        if(view.getId()==R.id.code_the_time_tv){
            int code= MD5.RandomNum();
            // A resend reaches this only after onFinish re-enables the button; the countdown
            // restarts when the server replies with success.
            get.sendAuthSMS(MOBILE,CODE+"","0",code);
        }
        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }
    }
}
