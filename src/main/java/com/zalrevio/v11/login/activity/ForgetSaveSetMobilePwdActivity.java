/*
 * Last step of phone-based password recovery. It receives the phone number, area code and SMS code
 * from ForgetInputSetMobilePwdActivity, checks the new password's length, and calls
 * HttpGet.user_forgetPassword behind a progress dialog. Success shows a toast and returns result
 * 1, which the earlier screens pass back up before closing. Errors show the message under the
 * field. Pressing and holding an icon reveals the password while it is held.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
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
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.view.TipsDialog;

public class ForgetSaveSetMobilePwdActivity extends BastActivity implements View.OnClickListener {
    private Button done_b;
    private TextView tips_tv;
    private EditText input_pwd_et;
    private ImageView num_clear_tv, pwd_look_tv;

    /**
     * Filled from the Intent extras written by ForgetInputSetMobilePwdActivity and used unchanged
     * in the request.
     */
    private String MOBILE, CODE, AUTHCODE;
    private Context context;
    HttpGet get;
    HTTPInterface hif;
    TipsDialog dialog;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_login_for_save_set_mobile_pwd);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        initEdit();
        http();
    }

    private void initView() {
        tips_tv = (TextView) findViewById(R.id.tips_tv);
        done_b = (Button) findViewById(R.id.done_b);
        done_b.setEnabled(false);
        MOBILE = this.getIntent().getStringExtra(Constants.PHONE);
        CODE = this.getIntent().getStringExtra(Constants.CODE);
        AUTHCODE = this.getIntent().getStringExtra(Constants.AcountCODE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
        if (v.getId() == R.id.done_b) {
            String err = input_pwd_et.getText().toString();
            // Only the length is checked: 7 or 17 characters show the tip, while 8 through 16 are
            // sent.
            if (err.length() < 8 || err.length() > 16) {
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("请输入8-16位数字加字母的密码", context));
            } else {
                // The dialog is stored before the request so that either callback can dismiss it.
                dialog = HttpGet.HttpDialog(context);
                get.user_forgetPassword("", MOBILE, AUTHCODE, err, Constants.PHONE_SELE, CODE + "");
            }
        }
        if (v.getId() == R.id.num_clear_tv) {
            input_pwd_et.setText("");
        }
    }


    public void http() {
        get = new HttpGet(context);
        hif = new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                // The dialog is dismissed on every success, whatever the URL; only the password
                // URL closes the screen.
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (url.equals(new HttpConstants().user_forgetPassword)) {
                    Toast.makeText(context, Language.Text("修改成功", context), Toast.LENGTH_SHORT).show();
                    // Result 1 triggers the forwarding in the previous screen's onActivityResult,
                    // which closes the whole recovery chain.
                    setResult(1);
                    finish();
                }

            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(errMsg);
                // Besides the inline message, the error is also handed to HttpGet.HttpError.
                HttpGet.HttpError(context, errMsg);
            }
        };
        get.setInterface(hif);
    }


    private void initEdit() {
        input_pwd_et = (EditText) findViewById(R.id.input_pwd_et);
        num_clear_tv = (ImageView) findViewById(R.id.num_clear_tv);
        num_clear_tv.setVisibility(View.GONE);
        pwd_look_tv = (ImageView) findViewById(R.id.pwd_look_tv);
        pwd_look_tv.setVisibility(View.GONE);
        input_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and reveal icons appear only while there is text, and the done button
                // follows the same rule.
                if (s.toString().equals("")) {
                    num_clear_tv.setVisibility(View.GONE);
                    pwd_look_tv.setVisibility(View.GONE);
                    done_b.setEnabled(false);
                } else {
                    num_clear_tv.setVisibility(View.VISIBLE);
                    pwd_look_tv.setVisibility(View.VISIBLE);
                    done_b.setEnabled(true);
                }
            }
        });
        pwd_look_tv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 按下
                        // Pressing the icon switches to a visible-password type so the text shows.
                        // Releasing it restores the masked type.
                        input_pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        break;
                    case MotionEvent.ACTION_UP:
                        input_pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        break;
                }
                // Returning true consumes the down event, which is needed for the matching up
                // event to reach this listener.
                return true;
            }
        });
    }


}
