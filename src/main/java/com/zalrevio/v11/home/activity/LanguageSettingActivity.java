/*
 * LanguageSettingActivity lists languages as radio buttons, saves the chosen code under the
 * "LANGUAGE" preference, and restarts MainActivity. onCreate builds the buttons, then attaches the
 * listener, then checks the saved language, so the listener also records the preselected choice.
 * Each button's id equals its index in the list returned by getLangType.
 */
package com.zalrevio.v11.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalrevio.v11.MainActivity;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

public class LanguageSettingActivity extends BastActivity {

    private Context context;

    List<String> lang_type = null;
    private RadioGroup language_rg;
    private String language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context= this;
        setContentView(R.layout.activity_language_setting);
        setUIMode(UIMode.IMMERSIVE);

        initView();
        CheckedChange();
        checkLocale();
    }

    private void initView() {
        language_rg = (RadioGroup) findViewById(R.id.language_rg);
        lang_type =  Language.getLangType(context);
        if ( lang_type != null ) {
            // Buttons start at index 2, so the first two list entries are never shown; a
            // five-entry list gives buttons with ids 2, 3 and 4. Each button is followed by a
            // one-pixel separator ImageView that has no id.
            for(int i=2; i<lang_type.size(); ++i) {
                RadioButton radiobutton = new RadioButton(context);
                radiobutton.setId(i);
                radiobutton.setTextColor(getResources().getColor(Skin.C(context, R.color.black)));   //设置按钮字体的颜色
                radiobutton.setTextSize(15);   //设置按钮字体的大小
                radiobutton.setText(Language.Text("language_name",context, lang_type.get(i)));           //配置语言增加字段 language_name
                radiobutton.setGravity(Gravity.CENTER_VERTICAL);      //设置垂直居中
                radiobutton.setButtonDrawable(Skin.C(context, R.mipmap.white_dit_off));//设置按钮图片（默认不需要设置）
                radiobutton.setButtonDrawable(null);
                radiobutton.setBackgroundResource(Skin.C(context, R.mipmap.setting_button_bg));    //设置背景资源文件（默认不需要设置）
                Drawable imgError = getResources().getDrawable(Skin.C(context, R.drawable.button_pay_selecter_click));
                // The selector drawable is shown on the right at half its minimum size.
                imgError.setBounds(0, 0, imgError.getMinimumWidth()/2, imgError.getMinimumHeight()/2);
                //第一位：left左边 第2位：Top顶部 第3位：right右边 第4位：bottom底部
                radiobutton.setCompoundDrawables(null,null, imgError,null);
                language_rg.addView(radiobutton);
                WidgetController.setRadioGroupViewWH(radiobutton,ViewGroup.LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dimens_40dp));
                ImageView line = new ImageView(context);
                line.setBackgroundColor(getResources().getColor(Skin.C(context, R.color.grey_light)));
                language_rg.addView(line);
                WidgetController.setRadioGroupViewWH(line,ViewGroup.LayoutParams.MATCH_PARENT,1);

            }
        }
    }

    private void CheckedChange() {
        language_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if ( lang_type != null ) {
                    for(int i=0; i<lang_type.size(); ++i) {
                        if ( checkedId == i ) {
                            language = lang_type.get(i);
                        }
                    }
                }
            }
        });
    }

    public void onFinish(View v){
        finish();
    }

    public void onDone(View v){
        // Saves the chosen code, then starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        // clears activities above an existing MainActivity in the task.
        ChangeLang(language,LanguageSettingActivity.this);
        Intent   intent   =new   Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     *
     * @description 修改语言
     */
    public static void ChangeLang(String lang,Context context)
    {
        // Only writes the preference; nothing here reloads resources.
        SPfactory.set("LANGUAGE",lang,context);
    }

    //检查语言
    private void checkLocale()
    {
        // Checks the button whose entry matches the saved code. This fires the listener, which
        // sets language to the same value, so Done without a new choice keeps the saved language.
        language= SPfactory.getString("LANGUAGE",context);
        if ( lang_type != null ) {
            for(int i=2; i<lang_type.size(); ++i) {
                if ( language.equals(lang_type.get(i))){
                    language_rg.check(i);
                }
            }
        }
    }






}
