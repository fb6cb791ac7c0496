/*
 * Builds the common settings menu: each row opens another screen, mostly by class name through
 * StartFunction, and configuration values decide which rows appear. Row visibility is fixed once
 * in onCreate, while the update dot and login row are recomputed in every onResume so they follow
 * changes made on the screens opened from here. The print-guide switch reads its state from
 * AppConfigure and redraws its on/off icon whenever onOpenGuide toggles it.
 */
package com.zalrevio.v11.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.factory.AppConfigure;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.skin.Skin;

public class CommonSettingsActivity extends BastActivity  implements View.OnClickListener{
    private Button back_b;
    private LinearLayout setting_login_b,setting_tuanxiazai_b,print_setting_b,setting_jz_b,setting_ink_b,setting_multilingual_b,is_print_guide_ll,
            setting_about_b,setting_advanced_b,setting_jcgx_b;
    private TextView setting_login_tv;
    private Context context;
    /**
     * The view whose background shows the print-guide switch state.
     */
    private View is_print_guide_v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_common_settings);
        setUIMode(UIMode.IMMERSIVE);
        initView();
        // 隐藏检查更新入口
        if (context.getResources().getString(R.string.app_name_o2n_google).equals(AppUtils.getAppName(context))) {
            findViewById(R.id.check_update_tv).setVisibility(View.GONE);
            // Disabling the row as well as hiding its label keeps taps on it from opening the
            // update screen.
            setting_jcgx_b.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, after onCreate, so the dot and login row are
        // recomputed after visiting the screens opened from here.
        isShowDot();
        HomeActivity.IsLogin(context, setting_login_tv);
    }

    private void initView(){
        setting_login_b = (LinearLayout) findViewById(R.id.setting_login_b);
        setting_tuanxiazai_b = (LinearLayout) findViewById(R.id.setting_tuanxiazai_b);
        print_setting_b = (LinearLayout) findViewById(R.id.print_setting_b);
        setting_jz_b = (LinearLayout) findViewById(R.id.setting_jz_b);
        setting_ink_b = (LinearLayout) findViewById(R.id.setting_ink_b);
        setting_multilingual_b = (LinearLayout) findViewById(R.id.setting_multilingual_b);
        is_print_guide_ll = (LinearLayout) findViewById(R.id.is_print_guide_ll);
        setting_about_b = (LinearLayout) findViewById(R.id.setting_about_b);
        setting_advanced_b = (LinearLayout) findViewById(R.id.setting_advanced_b);
        setting_jcgx_b = (LinearLayout) findViewById(R.id.setting_jcgx_b);
        setting_login_b.setOnClickListener(this);
        setting_tuanxiazai_b.setOnClickListener(this);
        print_setting_b.setOnClickListener(this);
        setting_jz_b.setOnClickListener(this);
        setting_ink_b.setOnClickListener(this);
        setting_multilingual_b.setOnClickListener(this);
        is_print_guide_ll.setOnClickListener(this);
        setting_about_b.setOnClickListener(this);
        setting_advanced_b .setOnClickListener(this);
        setting_jcgx_b .setOnClickListener(this);
        back_b = (Button) findViewById(R.id.back_b);
        back_b.setOnClickListener(this);
        setting_login_tv = (TextView) findViewById(R.id.setting_login_tv);
        is_print_guide_v = findViewById(R.id.is_print_guide_v);
        String languageText = AppConfigure.Text("LANGUAGE",context);
        // The language row is shown only when the LANGUAGE configuration value is non-empty.
        if(!languageText.equals("")){
            setting_multilingual_b.setVisibility(View.VISIBLE);
        }else{
            setting_multilingual_b.setVisibility(View.GONE);
        }
        // Any homeBottonType other than "five" hides both the setting_login_b and
        // setting_tuanxiazai_b rows.
        if(!AppConfigure.Text("homeBottonType",context).equals("five")){
            findViewById(R.id.setting_login_b).setVisibility(View.GONE);
            findViewById(R.id.setting_tuanxiazai_b).setVisibility(View.GONE);
        }

        int isPrintGuide = AppConfigure.IsOpenPrintGuide(context);

        // Tri-state: -1 hides the switch row, 1 draws it on, and any other value draws it off.
        if (isPrintGuide == -1){
            // 隐藏是否开启机器打印指引按钮
            findViewById(R.id.is_print_guide_ll).setVisibility(View.GONE);
        }else{
            // 显示开关
            is_print_guide_ll.setVisibility(View.VISIBLE);

            if(isPrintGuide == 1){
                is_print_guide_v.setBackgroundResource(Skin.C(context,R.mipmap.on));
            }else{
                is_print_guide_v.setBackgroundResource(Skin.C(context,R.mipmap.off));
            }
        }
    }

    /**
     * 显示新的更新提示
     */
    public void isShowDot(){
        int dit_5 = SPfactory.getInt("DIT_5",context);
        ImageView dit_iv = (ImageView) findViewById(R.id.dit_iv);
        // Only a stored value of exactly 1 shows the dot; any other value hides it.
        if(dit_5 == 1){
            dit_iv.setVisibility(View.VISIBLE);
        }else{
            dit_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by every branch; only the login and advanced rows fill it in, the
        // rest launch by name.
        Intent intent = new Intent();
        if(v.getId()==R.id.back_b){
            finish();
        }
        if(v.getId()==R.id.setting_login_b){
            // Logged-in users go to PersonHomeActivity with request code 1; otherwise the login
            // screen opens by name.
            if(HomeActivity.IsLogin(context,setting_login_tv)){
                intent.setClass(context,PersonHomeActivity.class);
                startActivityForResult(intent,1);
            }else{
                StartFunction.startActivity(context, "LoginActivity");
            }
        }
        if(v.getId()==R.id.setting_tuanxiazai_b){
            // This row opens its target through StartActivityClass with a fixed AdDetailVO of type
            // 2 and content id "3", not by activity name.
            AdDetailVO adDetailVO = new AdDetailVO();
            adDetailVO.setType(2);
            adDetailVO.setContentId("3");
            new StartActivityClass(context).StartActivity(adDetailVO);
        }
        if(v.getId()==R.id.print_setting_b){
            StartFunction.startActivity(context, "PrintSettingActivity");
        }
        if(v.getId()==R.id.setting_jz_b){
            StartFunction.startActivity(context, "SingeCalibrationNewActivity");
        }
        if(v.getId()==R.id.setting_ink_b){
            StartFunction.startActivity(context, "InkBoxTestActivity");
        }
        if(v.getId()==R.id.setting_multilingual_b){
            StartFunction.startActivity(context, "LanguageSettingActivity");
        }
        if(v.getId()==R.id.setting_advanced_b){
            intent.setClass(context,AdvancedSettingActivity.class);
            startActivity(intent);
        }
        if(v.getId()==R.id.setting_about_b){
            StartFunction.startActivity(context, "AboutPrintActivity");
        }
        if(v.getId()==R.id.setting_jcgx_b){
            // This row stays disabled in the variant where onCreate hides the update entry.
            StartFunction.startActivity(context, "AppUpActivity");
        }
    }

    public void onOpenGuide(View view){
        // SetOpenPrintGuide's boolean result chooses the icon: true draws the on image, false the
        // off image.
        if (AppConfigure.SetOpenPrintGuide(context)){
            // 开关
            findViewById(R.id.is_print_guide_v).setBackgroundResource(Skin.C(context,R.mipmap.on));
        }else{
            findViewById(R.id.is_print_guide_v).setBackgroundResource(Skin.C(context,R.mipmap.off));
        }
    }
}
