/*
 * Screen for binding a phone number, or for changing it in two steps: first verify the old number
 * with an SMS code, then verify the new one. The label on done_b acts as the step marker: while it
 * reads the localized "next" text, requests are sent for the old number. A successful verify
 * stores the old code in Old_code and calls initData again to switch to new-number mode. The dial
 * code is kept in nation_tv's hint, 86 by default, and replaced from SortListActivity's result. A
 * MyCount timer keeps get_code_b disabled between SMS requests.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

public class BindMobileActivity extends BastActivity implements View.OnClickListener {

    private Context context;
    private TextView nation_tv, title_tv;
    private EditText phone_et, code_et;
    private Button get_code_b, done_b;
    private user_date bean = null;
    /**
     * Empty until the old number is verified; a non-empty value switches initData to new-number
     * mode and is sent with the final verify call.
     */
    private String Old_code = "";
    private HTTPInterface hif;
    private HttpGet get;
    TipsDialog dialog;
    /**
     * Wait in seconds between SMS requests.
     */
    int GET_CODE_TIME;
    private MyCount countT;//计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_bind_mobile);
        setUIMode(UIMode.IMMERSIVE);//导航栏悬浮透明
        initView();
        http();
        initData();
    }

    private void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        nation_tv = (TextView) findViewById(R.id.nation_tv);
        nation_tv.setHint("86");
        phone_et = (EditText) findViewById(R.id.phone_et);
        code_et = (EditText) findViewById(R.id.code_et);
        get_code_b = (Button) findViewById(R.id.get_code_b);
        done_b = (Button) findViewById(R.id.done_b);

        bean=UserLoginDate.getBrand(DBLIB.DB(context));

        // A stored 0 counts as unset and falls back to 60 seconds.
        if (SPfactory.getInt("GET_CODE_TIME",context)==0){
            GET_CODE_TIME=60;
        }else{
            GET_CODE_TIME=SPfactory.getInt("GET_CODE_TIME",context);

        }
    }

    private void initData() {
        String s = bean.getMobile();
        code_et.setText("");//清空验证码
        if (s != null && !(s.equals(""))) {
            title_tv.setText(Language.Text("更改手机号",context));
            phone_et.setText("");
            // With a number already bound, Old_code decides the step: empty means verify the old
            // number, and the button reads "next".
            if (Old_code.equals("")){
                phone_et.setHint(Language.Text("请输入旧手机号以获取验证码",context));
                done_b.setText(Language.Text("下一步",context));
            } else {
                phone_et.setHint(Language.Text("请输入新的手机号码",context));
                done_b.setText(Language.Text("更改手机号",context));
            }
        } else {
            // With no number bound there is only one step, and the button already carries the
            // final label, so the verify call goes straight to type 3.
            title_tv.setText(Language.Text("绑定手机号",context));
            phone_et.setHint(Language.Text("请输入需要绑定的手机号",context));
            phone_et.setText("");
            done_b.setText(Language.Text("更改手机号",context));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.get_code_b) {
            if (phone_et.getText().toString().equals("")) {
                Toast.makeText(context, Language.Text("请输入手机号",context),Toast.LENGTH_SHORT).show();
            } else if ((!(phone_et.getText().toString().equals(getIntent().getStringExtra(Constants.PHONE))))&&(done_b.getText().toString().equals(Language.Text("下一步",context)))) {
                Toast.makeText(context, Language.Text("不是已绑定的手机号,请确认",context),Toast.LENGTH_SHORT).show();
            } else {
                int random = MD5.RandomNum();
                // "0" requests a code for the old number; "1" requests one for the number being
                // bound.
                if (done_b.getText().toString().equals(Language.Text("下一步",context))){
                    get.sendAuthSMS(phone_et.getText().toString(), "" + nation_tv.getHint().toString(), "0",random);
                }else{
                    get.sendAuthSMS(phone_et.getText().toString(), "" + nation_tv.getHint().toString(), "1",random);
                }
            }
        }
        if (view.getId() == R.id.nation_ll) {
            // Request code 0 matches the check in onActivityResult, which acts only on result code
            // 1.
            startActivityForResult(new Intent(context, SortListActivity.class), 0);
        }
        if (view.getId() == R.id.done_b) {
            if (phone_et.getText().toString().equals("")) {
                Toast.makeText(context, Language.Text("请输入手机号",context),Toast.LENGTH_SHORT).show();
            } else if (code_et.getText().toString().equals("")) {
                Toast.makeText(context, Language.Text("请输入验证码",context),Toast.LENGTH_SHORT).show();
            } else {
                // Type 0 verifies the old number (Old_code is still empty then); type 3 completes
                // the change or the first binding and sends the saved old code.
                if (done_b.getText().toString().equals(Language.Text("下一步",context))){
                    get.user_verify(0, nation_tv.getHint().toString(), phone_et.getText().toString(), code_et.getText().toString(), Old_code);
                }else {
                    get.user_verify(3, nation_tv.getHint().toString(), phone_et.getText().toString(), code_et.getText().toString(), Old_code);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            String nation = data.getStringExtra("nation");
            // Only a value with exactly four "_"-separated parts is parsed: for "a_B_44_c" the
            // label becomes "B\t+44\t>" and the hint "44". Any other value is shown raw and the
            // hint keeps the previous dial code.
            String[] s = nation.split("_");
            if (s.length == 4) {
                nation_tv.setText(s[1] + "\t+" + s[2] + "\t>");
                nation_tv.setHint(s[2]);
            } else {
                nation_tv.setText(nation);
            }
        }
    }

    public void http(){
        get=new HttpGet(context);
        hif=new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog!=null)dialog.dismiss();
                if (url.equals(new HttpConstants().sendAuthSMS)) {
                    // Counts GET_CODE_TIME*1000 ms in 1000 ms ticks, so 60 seconds gives 60000 ms;
                    // the MyCount constructor disables get_code_b.
                    countT=new MyCount(GET_CODE_TIME*1000,1000);//启动计时器
                    countT.start();
                }
                // A verify reply is handled by the current step, which is read from done_b's
                // label.
                if (url.equals(new HttpConstants().user_verify)) {
                    if (done_b.getText().toString().equals(Language.Text("下一步",context))){
                        // The old number's code must be saved before initData, because initData
                        // reads Old_code to switch labels and clears both input fields.
                        Old_code=code_et.getText().toString();
                        initData();
                        // Stopping the countdown and re-enabling the button lets a code for the
                        // new number be requested at once.
                        if (countT!=null){//校验之后关闭计时器,防止错误
                            countT.cancel();
                        }
                        get_code_b.setEnabled(true);
                        get_code_b.setText(Language.Text("获取验证码",context));
                    }else {
                        // The final verify succeeded: confirming the dialog runs the same local
                        // logout as the email screen and returns to MainActivity.
                        dialog = ForgetPwdEmailActivity.IKnowDialog(context, Language.Text("手机绑定成功,请重新进行登录",context), Language.Text("绑定成功",context), "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //TODO 登出
                                SPfactory.set("sele_bmp_id","",context);
                                SPfactory.set("sele_Design_id","",context);
                                SPfactory.set(Constants.SQLUpDate, 1,context);
                                UserLoginDate.UpdateUserStatus(DBLIB.DB(context));
                                Intent intent = new Intent(context, MainActivity.class);
                                // 设置 Intent 的标志位
                                // 将 Intent 的标志位设置为 FLAG_ACTIVITY_CLEAR_TOP，该标志位表示如果目标Activity已经在栈中，则将其上的所有Activity都清除并将目标Activity放到栈顶
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog!=null)dialog.dismiss();
                // Any failed request, whether SMS or verify, ends in HttpGet.HttpError with the
                // server message.
                HttpGet.HttpError(context,errMsg);
            }
        };
        get.setInterface(hif);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later onTick or onFinish calls from touching this screen's button after
        // it is destroyed.
        if (countT!=null){
            countT.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner timer bound to the activity's get_code_b: disabled when the timer is built, counting
     * seconds on its label, and restored when time runs out.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            get_code_b.setEnabled(false);
        }
        @Override
        public void onFinish() {//计时完毕时触发
            get_code_b.setEnabled(true);
            get_code_b.setText(Language.Text("获取验证码",context));
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59999 ms left shows "59s".
            get_code_b.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
