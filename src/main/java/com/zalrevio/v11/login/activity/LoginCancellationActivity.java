/*
 * Lets the signed-in user start cancelling their account by phone or by email. onCreate builds the
 * views, loads the stored user record into bean, wires the HTTP callbacks and then picks the form
 * to show: the email form when only an email is bound, otherwise the phone form. On the phone path
 * an SMS code is requested and, if the server reports the user exists,
 * CancallationMobileCodeActivity is opened with request code 1; this screen finishes when it
 * returns result 1. On the email path an email is sent, and its confirmation dialog resets local
 * login data and returns to MainActivity. The dialog field is shared by the progress dialog and
 * the confirmation dialog, and every reply is routed by comparing its URL.
 */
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
import android.widget.LinearLayout;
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
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

import t.lib.DBLIB;
import t.lib.user_date;

public class LoginCancellationActivity extends BastActivity implements View.OnClickListener{
    private Context context;
    private Button done_b,done_email_b;
    private EditText input_mobile_et;
    private EditText input_email_et;
    private TextView area_code_tv;
    private TextView email_tv;
    /**
     * User record read from the local database in initView; setRegisterMo reads its email and
     * mobile to decide which form and switch links to show.
     */
    private user_date bean;
    private ImageView num_clear_tv,email_clear_tv;

    /**
     * Holds whichever dialog is open now, either the progress dialog or the email confirmation, so
     * each HTTP callback can dismiss it first.
     */
    TipsDialog dialog;
    private TextView tips_tv;
    private TextView title_tv;
    private TextView mobile_tv;
    HttpGet get;
    private LinearLayout mobile_ll;
    private LinearLayout email_ll;
    HTTPInterface httpInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_login_cancellation);
        setUIMode(UIMode.IMMERSIVE);
        // initView must run before the branch below, because it is where bean gets loaded.
        initView();
        // Creates get and attaches the callbacks; onClick relies on get being set before any send.
        http();
        //只绑定了邮箱时默认邮箱注销
        if (!bean.getEmail().equals("")&&bean.getMobile().equals("")) {
            setRegisterMo(0);
        }else {
            setRegisterMo(1);
        }

    }

    private void initView() {
        title_tv=(TextView)findViewById(R.id.title_tv);
        mobile_ll=(LinearLayout)findViewById(R.id.mobile_ll);
        email_ll=(LinearLayout)findViewById(R.id.email_ll);
        mobile_tv=(TextView)findViewById(R.id.mobile_tv);
        email_tv=(TextView)findViewById(R.id.email_tv);
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        area_code_tv.setText(Language.Text("中国大陆",context)+"\t+86\t>");
        // The hint, not the shown text, carries the bare dialling code that is sent with the SMS
        // request and passed to the code screen.
        area_code_tv.setHint("86");
        String[] splite = SPfactory.getString(Constants.soid, context).split("\\.");
        if (splite.length == 3) {
            String ak = splite[1];
        }
        tips_tv=(TextView)findViewById(R.id.tips_tv);
        initEdit();
        initEmailEdit();
        // Loaded after the inputs are set up; nothing earlier in initView reads bean.
        bean = UserLoginDate.getBrand(DBLIB.DB(context));
    }

    /**
     * num 1 shows the phone form; any other value, 0 from onCreate or 2 from the email_tv link,
     * shows the email form. The link to switch to the other method is hidden when that method has
     * no stored value.
     */
    private void setRegisterMo(int num) {
        if (num==1) {
            title_tv.setText(Language.Text("手机号注销账号",context));
            mobile_tv.setVisibility(View.GONE);
            mobile_ll.setVisibility(View.VISIBLE);
            email_tv.setVisibility(View.VISIBLE);
            email_ll.setVisibility(View.GONE);
            if (bean.getEmail().equals("")){//邮箱号为空
                email_tv.setVisibility(View.GONE);
            }
        }else{
            title_tv.setText(Language.Text("邮箱注销账号",context));
            email_tv.setVisibility(View.GONE);
            email_ll.setVisibility(View.VISIBLE);
            mobile_tv.setVisibility(View.VISIBLE);
            mobile_ll.setVisibility(View.GONE);
            if (bean.getMobile().equals("")){//手机号为空
                mobile_tv.setVisibility(View.GONE);
            }
        }
    }
    /**
     * The watcher below keeps done_b and the clear icon tied to the field: both are off while it
     * is empty and on as soon as it holds any text.
     */
    private void  initEdit(){
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        done_b=(Button)findViewById(R.id.done_b);
        done_b.setEnabled(false);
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
    /**
     * Same rule as initEdit, but for the email field, its clear icon and done_email_b.
     */
    private void  initEmailEdit(){
        input_email_et = (EditText) findViewById(R.id.input_email_et);
        email_clear_tv=(ImageView)findViewById(R.id.email_clear_tv);
        email_clear_tv.setVisibility(View.GONE);
        done_email_b=(Button)findViewById(R.id.done_email_b);
        done_email_b.setEnabled(false);
        input_email_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().equals("")){
                    email_clear_tv.setVisibility(View.GONE);
                    done_email_b.setEnabled(false);
                }else {
                    email_clear_tv.setVisibility(View.VISIBLE);
                    done_email_b.setEnabled(true);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the country picker opened from area_code_tv, and result 1 means a country
        // was chosen.
        if (requestCode == 0 && resultCode == 1) {
            String nation = data.getStringExtra("nation");
            String[] splite = nation.split("_");
            // A four-part value puts the name at index 1 and the code at index 2; for example
            // "x_Name_44_y" shows "Name\t+44\t>" and sets the hint to "44". Any other shape is
            // shown as is and keeps the previous hint.
            if (splite.length == 4) {
                area_code_tv.setText(splite[1]+"\t+"+splite[2]+"\t>");
                area_code_tv.setHint(splite[2]);
            }else {
                area_code_tv.setText(nation);
            }
        }  if (requestCode == 1&&resultCode==1) {
            //手机号
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        // Each id is checked on its own, so exactly one branch matches per click.
        if (view.getId() == R.id.mobile_tv) {
            setRegisterMo(1);
        }
        if (view.getId() == R.id.email_tv) {
            setRegisterMo(2);
        }
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.done_b) {
            String phoneText = input_mobile_et
                    .getText().toString();
            // Fewer than two characters counts as no number entered.
            if (phoneText.length() < 2) {
                Toast.makeText(context,Language.Text("您还没有输入手机号", context), Toast.LENGTH_SHORT)
                        .show();
            }else {
                //请求
                user_date ub = UserLoginDate.getBrand(DBLIB.DB(context));
                // The entry must equal the stored mobile; if there is no stored user record the
                // check is skipped and the request goes out.
                if (ub != null && !phoneText.equals(ub.getMobile())) {
                    Toast.makeText(context, Language.Text("手机号出错不是该账号绑定的手机号",context), Toast.LENGTH_SHORT).show();
                }else{
                    // A new random number is drawn for each send and passed along with the number,
                    // the dialling code from the hint and "0".
                    int randomNum = MD5.RandomNum();
                    //发送验证码
                    get.sendAuthSMS(input_mobile_et.getText().toString(), ""+area_code_tv.getHint().toString(), "0",randomNum);
                }

            }
        }
        if (view.getId() == R.id.done_email_b) {
            String emailText = input_email_et
                    .getText().toString();
            if (ToDone.isEmail(emailText)) {//是否正确邮箱
                user_date ub = UserLoginDate.getBrand(DBLIB.DB(context));
                if (ub != null && !emailText.equals(ub.getEmail())) {//不是该账号绑定的邮箱
                    Toast.makeText(context, Language.Text("邮箱出错不是该账号绑定的邮箱", context), Toast.LENGTH_SHORT).show();
                } else {
                    //请求
                    dialog = HttpGet.HttpDialog(context);
                    // The reply is handled in onSuccess_ under the user_sendActivationEmail URL.
                    get.user_sendActivationEmail(4,emailText,-1);
                }

            } else {
                // The rejected text is appended to the message so the user sees what was refused.
                Toast.makeText(context,Language.Text("请输入正确邮箱", context) + emailText, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        if (view.getId() == R.id.area_code_tv) {// 选择国家
            Intent intent = new Intent(context, SortListActivity.class);
            startActivityForResult(intent, 0);
        }
        if (view.getId() == R.id.num_clear_tv) {//清除输入框
            input_mobile_et.setText("");
        }
        if (view.getId() == R.id.email_clear_tv) {
            input_email_et.setText("");
        }
    }
    public void http() {
        get = new HttpGet(context);
        httpInterface = new HTTPInterface(){
            @Override
            public void onSuccess_(String data, String url) {
                // Closes any open dialog before handling the reply, so a fresh one can replace it
                // below.
                if (dialog != null) {
                    dialog.dismiss();
                }
                /**
                 * 获取邮箱传递
                 */
                if (url.equals(new HttpConstants().user_sendActivationEmail)) {
                    // The dialog gets a message with an A% placeholder, a title and the entered
                    // address, and its button handler below runs when it is pressed.
                    dialog = ForgetPwdEmailActivity.IKnowDialog(context,
                            Language.Text("邮件已发送至A%请前往邮箱完成注销账号操作",context),
                            Language.Text("发送成功",context),
                            input_email_et.getText().toString(),new
                                    View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                            //unbinding
                                            SPfactory.set("sele_bmp_id", "", context);
                                            SPfactory.set("sele_Design_id", "", context);
                                            SPfactory.set(Constants.SQLUpDate, 1,context);
                                            UserLoginDate.UpdateUserStatus(DBLIB.DB(context));
                                            Intent intent = new Intent(context, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    });
                }
                /**
                 * 获取手机号传递
                 */
                if (url.equals(new HttpConstants().sendAuthSMS)) {
                    try {
                        // A missing "userExist" key throws. The error is printed and reported
                        // on screen.
                        JSONObject jsonObject = new JSONObject(data);
                        String  userExist=jsonObject.getString("userExist");
                        // Any value other than "0" counts as an existing user and moves on to code
                        // entry; "0" only shows a notice in tips_tv.
                        if(!userExist.equals("0")) {
                            Intent intent = new Intent(context, CancallationMobileCodeActivity.class);
                            intent.putExtra(Constants.PHONE, input_mobile_et.getText().toString());
                            intent.putExtra(Constants.CODE, area_code_tv.getHint().toString());
                            // Request code 1 is matched in onActivityResult, which finishes this
                            // screen when the code screen returns result 1.
                            startActivityForResult(intent, 1);

                        }else {
                            tips_tv.setText(Language.Text("该手机未注册",context));
                        }

                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks userExist, ends up here.
                        e.printStackTrace();
                        tips_tv.setTextColor(Color.RED);
                        tips_tv.setText(Language.Text("数据解析失败",context));
                        HttpGet.HttpError(context, Language.Text("数据解析失败",context));
                    }

                }
            }
            @Override
            public void onError(String url, String errMsg, String errCode) {
                // Errors for either request are shown both in tips_tv (in red) and through
                // HttpGet.HttpError.
                if (dialog != null) {
                    dialog.dismiss();
                }
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
                HttpGet.HttpError(context, errMsg);
            }
        };
        get.setInterface(httpInterface);
    }
}
