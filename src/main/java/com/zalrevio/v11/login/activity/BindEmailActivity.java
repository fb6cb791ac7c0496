/*
 * Screen for binding a new email or replacing the current one. The user's record is loaded in
 * initView, the HTTP client and its callback are set up in http(), and initData picks labels
 * depending on whether an email is already stored, so initView must run before initData. Pressing
 * done sends the typed address through HttpGet; on success a dialog appears whose button clears
 * the local login state and returns to MainActivity.
 */
package com.zalrevio.v11.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.view.TipsDialog;

import t.lib.DBLIB;
import t.lib.user_date;

public class BindEmailActivity extends BastActivity {

    private Context context;
    private TextView email_tv, title_tv;
    private EditText code_et;
    /**
     * Always non-null after initView, because getBrand returns an empty user_date when no active
     * user exists.
     */
    private user_date bean = null;
    private HttpGet get;
    private HTTPInterface hif;
    /**
     * Shared by the success callback and its click listener, which dismisses it before logging
     * out.
     */
    TipsDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_bind_email);
        setUIMode(UIMode.IMMERSIVE);//导航栏悬浮透明
        initView();
        http();
        initData();
    }

    private void initView() {
        email_tv = (TextView) findViewById(R.id.email_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        code_et = (EditText) findViewById(R.id.code_et);

        bean=UserLoginDate.getBrand(DBLIB.DB(context));
    }

    private void initData() {
        String s = bean.getEmail();
        // A stored address switches the labels to "change email" wording; an empty or null one
        // uses "bind email" wording.
        if (s != null && !(s.equals(""))) {
            title_tv.setText(Language.Text("更改邮箱",context));
            email_tv.setText(Language.Text("新邮箱",context));
            code_et.setHint(Language.Text("请输入新邮箱进行更改绑定",context));
        } else {
            title_tv.setText(Language.Text("绑定邮箱",context));
            email_tv.setText(Language.Text("邮箱",context));
            code_et.setHint(Language.Text("请输入邮箱",context));
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        }
        if (view.getId() == R.id.done_b) {
            // Only an empty field is rejected here; no format check is made on the address before
            // sending.
            if (code_et.getText().toString().equals("")) {
                Toast.makeText(context, Language.Text("请输入邮箱",context),Toast.LENGTH_SHORT).show();
            } else {
                get.user_sendActivationEmail(3,code_et.getText().toString(),1);
            }
        }
    }

    public void http(){
        get=new HttpGet(context);
        hif=new HTTPInterface() {
            @Override
            public void onSuccess_(String data, String url) {
                if (dialog!=null)dialog.dismiss();
                // The reply is acted on only when its URL matches the activation-email endpoint
                // constant.
                if (url.equals(new HttpConstants().user_sendActivationEmail)) {
                    String a = Language.Text("邮件已分别发送到原邮箱与新邮箱,根据邮箱提示完成绑定,绑定完成后请重新登录",context);
                    String b = Language.Text("已发送邮件,前往邮箱完成邮箱绑定,绑定完成后请重新登录",context);
                    // The text depends on the stored email: with none (first binding) message b is
                    // shown, and with one (a change) message a says that mails went to both the
                    // old and new addresses.
                    dialog = ForgetPwdEmailActivity.IKnowDialog(context, bean.getEmail().equals("")?b:a, Language.Text("发送成功",context), "", new View.OnClickListener() {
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
                            // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity instance is
                            // brought to the top and the screens above it, including this one, are
                            // closed.
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(String url, String errMsg, String errCode) {
                if (dialog!=null)dialog.dismiss();
                // Every failed request, whatever its URL, dismisses any open dialog and hands the
                // message to HttpGet.HttpError.
                HttpGet.HttpError(context,errMsg);
            }
        };
        get.setInterface(hif);
    }
}
