/*
 * Collects a mobile number and area code and asks the server, through HttpGet.sendAuthSMS, whether
 * that number belongs to an account. If it does, LoginInputMobileCodeActivity opens with the
 * number and code for request 1. If it does not, or the server returns error code 40011, a dialog
 * offers registration. The area code is chosen in SortListActivity (request 0). Only its digits
 * are kept in the hint of area_code_tv, and that hint is what gets sent and passed on. onCreate
 * builds the HttpGet and its callback before any click can use them, and one dialog field holds
 * whichever dialog is currently open.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.MD5;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.HomeHttpGet;
import com.zalrevio.v11.home.TextChange;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.view.TipsDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMobileActivity extends BastActivity implements View.OnClickListener {
    private EditText input_mobile_et;
    private ImageView num_clear_tv;
    private Button done_b;
    private Context context;
    private TextView area_code_tv;
    /**
     * Holds either the loading dialog made in onClick or the registration tips dialog made in
     * gotoRegister, so the callbacks dismiss whichever one was assigned last.
     */
    TipsDialog dialog;
    /**
     * Built once in http(); onClick calls sendAuthSMS on it, so it must be set before done_b can
     * be pressed.
     */
    HttpGet get;
    HTTPInterface httpInterface;
    private TextView tips_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login_mobile_number);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        // Runs during onCreate, before any click, so get and its callback are in place for the
        // first done_b press.
        http();
        TextChange.Change(context, done_b, "下一步");
    }

    private void initView() {
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        // The visible text carries the region label and arrow, while the hint carries only the
        // digits. A TextView shows its hint only when its text is empty, so the hint acts as
        // hidden storage that later code reads as the area code.
        area_code_tv.setText(Language.Text("中国大陆", context) + "\t+86\t>");
        area_code_tv.setHint("86");
        String s = SPfactory.getString(Constants.soid, context);
        String[] s1 = s.split("\\.");
        if (s1.length == 3) {
            String s2 = s1[1];
        }
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        initEdit();
    }

    private void initEdit() {
        input_mobile_et = (EditText) findViewById(R.id.input_mobile_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        done_b = (Button) findViewById(R.id.done_b);
        // Starts disabled and is toggled by the watcher below, so done_b cannot be pressed with an
        // empty field.
        done_b.setEnabled(false);

        input_mobile_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon and disables done_b; any single character
                // shows the icon and enables it.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the area picker. A "nation" value that splits into 4 parts, such as
        // "a_Label_86_b", sets the text to "Label\t+86\t>" and the hint to "86". Any other shape
        // is shown as it is, and the hint keeps the previous code.
        if (requestCode == 0 && resultCode == 1) {
            String nation = data.getStringExtra("nation");
            String[] bb = nation.split("_");
            if (bb.length == 4) {
                area_code_tv.setText(bb[1] + "\t+" + bb[2] + "\t>");
                area_code_tv.setHint(bb[2]);
            } else {
                area_code_tv.setText(nation);
            }
        }
        // Request 1 is the code entry screen. Result 1 marks the session as logged in and closes
        // this screen; result 2 sends the user to registration instead.
        if (requestCode == 1 && resultCode == 1) {
            HomeHttpGet.isLogin = true;
            finish();
        }
        if (requestCode == 1 && resultCode == 2) {
            Intent intent = new Intent(LoginMobileActivity.this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.done_b) {
            // An empty field cannot reach this point because done_b is disabled, so this check
            // mainly rejects single-character input.
            if (input_mobile_et.getText().toString().length() < 2) {
                Toast.makeText(context, Language.Text("您还没有输入手机号", context), Toast.LENGTH_SHORT).show();
            } else {
                // The loading dialog is stored in the field so that both onSuccess_ and onError
                // can dismiss it.
                dialog = HttpGet.HttpDialog(context);
                int random = MD5.RandomNum();
                // The area code is taken from the hint, for example "86", not from the displayed
                // label.
                get.sendAuthSMS(input_mobile_et.getText().toString(), "" + area_code_tv.getHint().toString(), "-1", random);
            }
        }

        if (view.getId() == R.id.go_register_tv) {
            Intent intent = new Intent(LoginMobileActivity.this, RegisterActivity.class);
            startActivity(intent);
            finish();
        }
        if (view.getId() == R.id.pwd_login_tv) {
            startActivity(new Intent(LoginMobileActivity.this, LoginActivity.class));
            finish();
        }

        if (view.getId() == R.id.area_code_tv) {
            Intent intent=new Intent(context,SortListActivity.class);
            // Request code 0 selects the area-code branch in onActivityResult.
            startActivityForResult(intent, 0);
        }
        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }
    }

    public void http() {
        get = new HttpGet(context);
        httpInterface = new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // The dialog is dismissed before the URL check, so it closes even for responses
                // this screen ignores.
                if (dialog != null) dialog.dismiss();
                // Only the sendAuthSMS response is acted on; any other URL leaves the screen
                // unchanged.
                if (url.equals(new HttpConstants().sendAuthSMS)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // Only the exact string "0" counts as no account; any other value is
                        // treated as an existing user. A missing key throws JSONException and
                        // takes the parse-error path below.
                        int userExist = object.getString("userExist").equals("0") ? 0 : 1;
                        if (userExist == 0) {
                            gotoRegister();

                        } else {
                            Intent intent = new Intent(context, LoginInputMobileCodeActivity.class);
                            intent.putExtra(Constants.PHONE, input_mobile_et.getText().toString());
                            intent.putExtra(Constants.CODE, area_code_tv.getHint().toString());
                            // Request code 1 is matched in onActivityResult, which handles the
                            // login and register outcomes.
                            startActivityForResult(intent, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is reported twice: as red text in tips_tv and through
                        // HttpGet.HttpError.
                        tips_tv.setTextColor(0xffff0000);
                        tips_tv.setText(Language.Text("数据解析失败", context));
                        HttpGet.HttpError(context, Language.Text("数据解析失败", context));
                    }
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) dialog.dismiss();
                // Error code "40011" leads to the same registration prompt as userExist "0". Every
                // other error shows its message in red and through HttpError.
                if (errCode.equals("40011")) {
                    gotoRegister();
                } else {
                    tips_tv.setTextColor(0xffff0000);
                    tips_tv.setText(errMsg);
                    HttpGet.HttpError(context, errMsg);
                }

            }
        };
        get.setInterface(httpInterface);
    }

    private void gotoRegister() {
        // The dialog field is reassigned here, so later callbacks dismiss this tips dialog. The
        // local done_b shadows the field, so the listeners below attach to the dialog's buttons,
        // not the activity's.
        dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_go_to_register_tips, Gravity.CENTER, 0);
        Button cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
        Button done_b = (Button) dialog.findViewById(R.id.done_b);
        cancel_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog, opens registration and finishes this screen, so
                // back does not return here.
                dialog.dismiss();
                Intent intent = new Intent(LoginMobileActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }
}
