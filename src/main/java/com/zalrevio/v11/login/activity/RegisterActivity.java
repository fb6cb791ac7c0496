/*
 * Registration screen that collects either a mobile number or an email address and sends the first
 * registration request for it. setRegisterMo swaps which form is visible, while two agreement
 * boxes and the text watchers together decide when each next button is enabled. A mobile submit
 * calls sendAuthSMS and an email submit calls user_sendActivationEmail through the shared HttpGet,
 * and one HTTPInterface callback tells the replies apart by url. An unregistered number leads to
 * RegisterMobileCodeActivity with request code 1; a result of 1 from it, or confirming the email
 * dialog, ends this screen.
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

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.TextChange;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and onClick dispatches on the view id; the fields below
 * are shared between the click handlers, the text watchers and the network callback.
 */
public class RegisterActivity extends BastActivity implements View.OnClickListener {


    private Context context;
    private LinearLayout agreement_ll;//同意隐私条例

    /**
     * isAgree tracks the first box (agreement_iv) and may start true when the privacy row is
     * hidden; isAgree2 tracks the second (agreement_2_iv). Both must be true before either next
     * button is enabled.
     */
    private boolean isAgree;//是否同意
    private boolean isAgree2;//是否同意
    private TextView tips_tv;

    private LinearLayout email_ll;
    private LinearLayout mobile_ll;


    private ImageView agreement_iv;
    private ImageView agreement_2_iv;
    private TextView agreement_tv2;

    private View mobile_v;
    private View email_v;
    /**
     * Its text is only for display; its hint holds the bare dialing code, which the SMS request
     * and the next screen read.
     */
    private TextView area_code_tv;//区域号码

    private EditText input_mobile_et;//手机输入
    private ImageView num_clear_tv;//手机清除

    private EditText input_email_et;//邮箱输入
    private ImageView email_clear_tv;//邮箱清除


    private Button done_b;//完成
    private Button done_email_b;//完成
    private TextView mobile_tv;
    private TextView email_tv;

    /**
     * Order matters: initView creates the inputs and buttons that the agreement listeners read,
     * and http() must run before any click so that get is not null. The mobile form is shown
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_login_register);

        setUIMode(UIMode.IMMERSIVE);

        initView();
        initAgreement();
        http();

        setRegisterMo(1);

    }


    private void initView() {

        mobile_ll = findViewById(R.id.mobile_ll);
        email_ll = findViewById(R.id.email_ll);
        mobile_tv = findViewById(R.id.mobile_tv);
        email_tv = findViewById(R.id.email_tv);
        mobile_v = findViewById(R.id.mobile_v);
        email_v = findViewById(R.id.email_v);

        mobile_v.setOnClickListener(this);
        email_v.setOnClickListener(this);


        area_code_tv = findViewById(R.id.area_code_tv);
        // Default region; the hint "86" is the code used until the user picks another region.
        area_code_tv.setText(Language.Text("中国大陆", context) + "\t+86\t>");
        area_code_tv.setHint("86");

        String soid = SPfactory.getString(Constants.soid, context);
        String[] s = soid.split("\\.");
        if (s.length == 3) {
            String s1 = s[1];
        }

        tips_tv = findViewById(R.id.tips_tv);

        //手机号
        initEdit();

        //邮箱
        initEmailEdit();

        // This must follow initEdit, which is where done_b is assigned; only the mobile next
        // button goes through TextChange.Change.
        TextChange.Change(context,done_b,"下一步");
    }


    /**
     * mo 1 shows the mobile form and highlights its tab with the skin's red; any other value shows
     * the email form. The two forms swap visibility, so only one next button can be reached at a
     * time.
     */
    private void setRegisterMo(int mo) {

        if (mo == 1) {
            mobile_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
            mobile_v.setVisibility(View.VISIBLE);
            mobile_ll.setVisibility(View.VISIBLE);

            email_tv.setTextColor(context.getResources().getColor(R.color.black));
            email_v.setVisibility(View.GONE);
            email_ll.setVisibility(View.GONE);

        } else {

            email_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
            email_v.setVisibility(View.VISIBLE);
            email_ll.setVisibility(View.VISIBLE);

            mobile_tv.setTextColor(context.getResources().getColor(R.color.black));
            mobile_v.setVisibility(View.GONE);
            mobile_ll.setVisibility(View.GONE);
        }

    }


    private void initEdit() {

        input_mobile_et = findViewById(R.id.input_mobile_et);
        num_clear_tv = findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);

        done_b = findViewById(R.id.done_b);
        // Starts disabled; this watcher and the agreement listeners are the only code here that
        // changes it.
        done_b.setEnabled(false);


        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and disables the button. Non-empty text enables
                // it only when both agreements hold and never disables it, so unchecking a box is
                // handled by the agreement listeners.
                if (s.toString().equals("")) {
                    num_clear_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                } else {
                    num_clear_tv.setVisibility(View.VISIBLE);
                    if (isAgree && isAgree2) {
                        done_b.setEnabled(true);
                    }
                }

            }
        });


    }

    private void initEmailEdit() {

        input_email_et = findViewById(R.id.input_email_et);
        email_clear_tv = findViewById(R.id.email_clear_tv);
        email_clear_tv.setVisibility(View.GONE);

        done_email_b = findViewById(R.id.done_email_b);
        done_email_b.setEnabled(false);


        input_email_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the mobile watcher, applied to the email field and its button.
                if (s.toString().equals("")) {
                    email_clear_tv.setVisibility(View.GONE);
                    done_email_b.setEnabled(false);
                } else {
                    email_clear_tv.setVisibility(View.VISIBLE);
                    if (isAgree && isAgree2) {
                        done_email_b.setEnabled(true);
                    }
                }

            }
        });


    }





    /**
     * Request 0 comes from the region list and request 1 from the SMS code screen; for both,
     * result code 1 is the only one acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 1) {
            String nation = data.getStringExtra("nation");


            // For example "x_Name_44_y" splits into four parts, giving text "Name\t+44\t>" and
            // hint "44". Any other part count shows the raw string and keeps the previous hint, so
            // the dialing code stays the same.
            String[] nations = nation.split("_");//[1] 名称, [2] 区号
            if (nations.length == 4) {
                area_code_tv.setText(nations[1] + "\t+" + nations[2] + "\t>");
                area_code_tv.setHint(nations[2]);
            } else {
                area_code_tv.setText(nation);
            }


        }

        // The code screen reporting 1 closes this screen as well.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.mobile_tv) {
            setRegisterMo(1);
        }
        if (v.getId() == R.id.email_tv) {
            setRegisterMo(2);
        }


        if (v.getId() == R.id.back_iv) {
            finish();
        }


        //下一步
        if (v.getId() == R.id.done_b) {

            // Rejects empty or one-character input. The button is normally enabled only when text
            // exists and both boxes are checked, so agreement is not checked again here.
            if (input_mobile_et.getText().toString().length() < 2) {
                Toast.makeText(context,Language.Text("您还没有输入手机号",context),Toast.LENGTH_SHORT).show();
            } else {

                // The progress dialog is kept in dialog so the callbacks can dismiss it.
                dialog = HttpGet.HttpDialog(context);
                int randNum = MD5.RandomNum();//随机数
                // The dialing code comes from the hint, not the visible text, for example "86" by
                // default; randNum comes from MD5.RandomNum().
                get.sendAuthSMS(input_mobile_et.getText().toString(), area_code_tv.getHint().toString() + "", "1", randNum);
            }


        }


        //下一步
        if (v.getId() == R.id.done_email_b) {

            String s = input_email_et.getText().toString();

            if (ToDone.isEmail(s)) {

                if (isAgree && isAgree2) {

                    dialog = HttpGet.HttpDialog(context);

                    get.user_sendActivationEmail(1, s, 1);
                } else {
                    Toast.makeText(context,Language.Text("请输入正确邮箱",context),Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, Language.Text("请输入正确邮箱", context) + s, Toast.LENGTH_SHORT).show();
            }


        }


        // Opens the region list with request code 0, answered in onActivityResult.
        if (v.getId() == R.id.area_code_tv) {
            Intent intent = new Intent(context, SortListActivity.class);
            startActivityForResult(intent, 0);
        }


        // Clearing the text fires the watcher, which hides the icon and disables the next button.
        if (v.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }


        if (v.getId() == R.id.email_clear_tv) {
            input_email_et.setText("");
        }


    }


    /**
     * Both boxes start unchecked. The first box counts as agreed, with its row hidden, when the
     * stored soid maps to the privacy pattern: for example "com.foo.v11" becomes "foo.v11", then
     * "foo", then "privacy_foo". replace removes every occurrence of "com." and ".v11", not only
     * those at the ends.
     */
    private void initAgreement() {

        isAgree = false;
        isAgree2 = false;

        agreement_ll = findViewById(R.id.agreement_ll);

        String soid = SPfactory.getString(Constants.soid, context);
        String soid2 = soid.replace("com.", "");
        String soid3 = soid2.replace(".v11", "");

        String tmpPrivacy = "privacy_" + soid3;


        String privacy = Constants.getInitializationPattern(context, "privacy");

        if (tmpPrivacy.equals(privacy)) {
            agreement_ll.setVisibility(View.GONE);
            isAgree = true;
        }
        agreement_iv = findViewById(R.id.agreement_iv);
        agreement_2_iv = findViewById(R.id.agreement_2_iv);
        agreement_tv2 = findViewById(R.id.agreement_tv2);

        agreement_2_iv.setImageResource(R.mipmap.btn_weigouxuan);
        agreement_iv.setImageResource(R.mipmap.btn_weigouxuan);


        // Toggles isAgree and its icon, then recomputes both next buttons from scratch, since
        // either field may already hold text; unlike the watchers, this can also disable them.
        agreement_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAgree) {
                    isAgree = false;
                    agreement_iv.setImageResource(R.mipmap.btn_weigouxuan);

                } else {
                    isAgree = true;
                    agreement_iv.setImageResource(Skin.C(context, R.mipmap.btn_morengouxuan));
                }

                if (isAgree && isAgree2 && !input_mobile_et.getText().toString().equals("")) {

                    done_b.setEnabled(true);
                } else {
                    done_b.setEnabled(false);
                }

                if (isAgree && isAgree2 && !input_email_et.getText().toString().equals("")) {

                    done_email_b.setEnabled(true);
                } else {
                    done_email_b.setEnabled(false);
                }


            }
        });


        // Same as the first box, for isAgree2.
        agreement_2_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAgree2) {
                    isAgree2 = false;
                    agreement_2_iv.setImageResource(Skin.C(context, R.mipmap.btn_weigouxuan));

                } else {
                    isAgree2 = true;
                    agreement_2_iv.setImageResource(Skin.C(context, R.mipmap.btn_morengouxuan));
                }

                if (isAgree && isAgree2 && !input_mobile_et.getText().toString().equals("")) {

                    done_b.setEnabled(true);
                } else {
                    done_b.setEnabled(false);
                }

                if (isAgree && isAgree2 && !input_email_et.getText().toString().equals("")) {

                    done_email_b.setEnabled(true);
                } else {
                    done_email_b.setEnabled(false);
                }


            }
        });

        // Opens the agreement screen with the same privacy pattern value that the match above
        // compares against.
        agreement_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent UserAgreementIntent = new Intent(context, UserAgreementActivity.class);
                UserAgreementIntent.putExtra("privacy", Constants.getInitializationPattern(context, "privacy"));
                startActivity(UserAgreementIntent);

            }
        });
    }


    /**
     * get is created in http(). dialog holds either the progress dialog or the confirmation
     * dialog, whichever was shown last, and both callbacks dismiss it.
     */
    HttpGet get;
    HTTPInterface hif;
    TipsDialog dialog;

    //网络数据监听
    public void http() {

        // Registering hif on get sends every reply to requests made through this HttpGet to the
        // callbacks below.
        get = new HttpGet(context);
        hif = new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {

                if (dialog != null) {
                    dialog.dismiss();
                }


                // The url tells which request answered. Both branches run on the same callback.
                if (url.equals(new HttpConstants().user_sendActivationEmail)) {

                    // On email success the confirmation dialog replaces dialog, with the entered
                    // address passed in next to the message and title. Its button closes it, opens
                    // LoginActivity and finishes this screen.
                    dialog = ForgetPwdEmailActivity.IKnowDialog(context,
                            Language.Text("邮件已发送至A%请前往邮箱完成注册", context),
                            Language.Text("发送成功", context),
                            input_email_et.getText().toString(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    dialog.dismiss();
                                    Intent LoginIntent = new Intent(context, LoginActivity.class);
                                    startActivity(LoginIntent);
                                    finish();


                                }
                            });

                }

                if (url.equals(new HttpConstants().sendAuthSMS)) {
                    try {
                        // getString throws JSONException when userExist is missing, which lands in
                        // the catch below.
                        JSONObject json = new JSONObject(data);


                        // Only "0" counts as not registered; any other value is reported as
                        // already registered.
                        if (json.getString("userExist").equals("0")) {//用户不存在


                            // The code screen gets the number and the bare dialing code, and it is
                            // started with request 1 so that its result of 1 closes this screen
                            // too.
                            Intent SMSCodeIntent = new Intent(context, RegisterMobileCodeActivity.class);
                            SMSCodeIntent.putExtra(Constants.PHONE, input_mobile_et.getText().toString());
                            SMSCodeIntent.putExtra(Constants.CODE, area_code_tv.getHint().toString());

                            startActivityForResult(SMSCodeIntent, 1);
                        } else {//用户存在

                            tips_tv.setText(Language.Text("该手机已注册", context));
                            HttpGet.HttpError(context, Language.Text("该手机已注册", context));

                        }

                    } catch (JSONException e) {
                        // A malformed reply is logged and reported on screen. The progress dialog
                        // was already dismissed above, so the screen stays usable.
                        e.printStackTrace();
                        tips_tv.setTextColor(Color.RED);
                        tips_tv.setText(Language.Text("数据解析失败", context));
                        HttpGet.HttpError(context, Language.Text("数据解析失败", context));

                    }
                }


            }

            // Every failed request ends the same way: the progress dialog is dismissed, errMsg is
            // shown in red on tips_tv and is passed to HttpGet.HttpError. url and errCode are not
            // used.
            @Override
            public void onError(String url, String errMsg, String errCode) {

                if (dialog != null) {
                    dialog.dismiss();

                }

                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);

                HttpGet.HttpError(context, errMsg);
            }
        };
        get.setInterface(hif);
    }


}
