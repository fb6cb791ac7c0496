/*
 * Email-based password recovery: the user enters an address, and a valid one is sent through
 * HttpGet.user_sendActivationEmail while a progress dialog is shown. On success the progress
 * dialog is replaced by a non-cancelable IKnowDialog that names the address. Its button returns
 * result 2 and closes the screen. On error the dialog closes and the server message appears under
 * the field. The mobile link swaps back to ForgetPwdActivity and forwards the result.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.TextChange;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.http.ToDone;
import com.zalrevio.v11.view.TipsDialog;

public class ForgetPwdEmailActivity extends BastActivity implements View.OnClickListener {
    private Button done_b;
    private TextView tips_tv;
    private EditText input_mobile_et;
    private ImageView num_clear_tv;
    private Context context;
    HttpGet get;
    HTTPInterface hif;
    /**
     * Holds the progress dialog while a request runs, then the confirmation dialog, so the
     * callbacks can dismiss whichever one is showing.
     */
    TipsDialog dialog;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_login_for_email_set_pwd);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        // initEdit finds done_b, so it must run before TextChange.Change uses the button.
        initEdit();
        http();
        TextChange.Change(context, done_b, "发送");

    }

    private void initView() {
        tips_tv = (TextView) findViewById(R.id.tips_tv);
    }

    private void initEdit() {
        done_b = (Button) findViewById(R.id.done_b);
        done_b.setEnabled(false);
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
            if (ToDone.isEmail(err)) {
                dialog = HttpGet.HttpDialog(context);
                // The listener set in http() handles the reply. The dialog field is set first so
                // that the reply can dismiss it.
                get.user_sendActivationEmail(2, err, -1);
            } else {
                tips_tv.setTextColor(Color.RED);
                tips_tv.setText(Language.Text("请输入正确邮箱", context));
            }
        }
        if (view.getId() == R.id.num_clear_tv) {
            input_mobile_et.setText("");
        }
        if (view.getId() == R.id.mobile_get_pwd_tv) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            // The flag plus finish() lets the result of the mobile screen reach this screen's
            // caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();

        }
    }

    public void http() {
        get = new HttpGet(context);
        hif = new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (url.equals(new HttpConstants().user_sendActivationEmail)) {
                    // The progress dialog is dismissed before the field is overwritten with the
                    // confirmation dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The address is read from the field at reply time and put where A% stands in
                    // the message.
                    dialog = IKnowDialog(context, Language.Text("邮件已发送至A%请前往邮箱完成密码设置", context), Language.Text("发送成功", context), input_mobile_et.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Result 2, unlike the 1 that the phone path returns, reaches the
                            // caller only after the user confirms.
                            setResult(2);
                            finish();
                        }
                    });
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
        };
        get.setInterface(hif);
    }

    public static TipsDialog IKnowDialog(Context context, String content, String title, String email, View.OnClickListener onClickListener) {

        // Builds the dialog from dialog_i_kno. The views below are looked up inside it, so their
        // ids must exist in that layout.
        TipsDialog dialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_i_kno, Gravity.CENTER, 0);

        TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
        TextView tips_tv = (TextView) dialog.findViewById(R.id.tips_tv);
        title_tv.setText(title);
        tips_tv.setText(Html.fromHtml(content.replace("A%", "<font color='#FF0000'>" + email + "</font>")));
        Button cancel_b = (Button) dialog.findViewById(R.id.cancel_b);
        cancel_b.setOnClickListener(onClickListener);
        // Not cancelable, so the button's listener is the only way to close it and must dismiss
        // it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

}
