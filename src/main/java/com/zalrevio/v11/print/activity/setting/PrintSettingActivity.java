/*
 * Connects to a printer over Wi-Fi through a SurfaceViewPrint, shows the printer's serial, print
 * count and current coating, ink and colour configuration, and lets the user pick and save a new
 * combination in edit mode. onCreate builds the views and the Wi-Fi fragment and loads the
 * translation map, then 100 ms later tries to start the connection. The printer answers through
 * InitPrint, SaveInkSele, CloseCamera and WIFICOLSE. Three RadioGroups of CheckBoxes are filled
 * from configure rows for the current printer_type, and valid_list holds SQL condition fragments
 * for the ticked boxes so each group enables only values compatible with the other two.
 * fragment.isOpen is shared state that gates editing and mirrors the connection switch.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.sdk.factory.WriteTxt;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.interfaces.PrintSettingInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.dialog.PrintDialog;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import t.lib.DBLIB;
import t.lib.configure;

/**
 * 打印机 基本 设置页
 */
public class PrintSettingActivity extends BastFragmentActivity implements PrintWiFiInterface, PrintCallBackInterface, View.OnClickListener, PrintSettingInterface {
    /**
     * Printer link built in initView; connection, save and query requests go through it, and its
     * results come back through this activity's interface methods.
     */
    private SurfaceViewPrint print_serface_sfv;
    private Context context;
    /**
     * Database used to read configure rows, both for the option lists and for the single row
     * matching a chosen combination.
     */
    private DbUtils db;
    /**
     * Each entry has the form " AND  column='value'" for one ticked box. It is added when the box
     * is ticked and removed when it is unticked, and it is cleared on every edit-mode change and
     * after a save.
     */
    List<String> valid_list = new ArrayList<>();//有效 搜索条件  组

    /**
     * Its public isOpen flag is read throughout as the connection state and is pushed back to it
     * through isOpen(boolean).
     */
    private WIFIConnectionModuleFragment fragment;
    private TextView  print_sn_code_tv, print_num_tv,pp_pg_code_tv ,print_ink_code_tv,print_color_code_tv;
    private LinearLayout setting_configure_ll,sele_view_sv;
    /**
     * True while the selection panel is shown; the edit button flips it, and back, a successful
     * save, CloseCamera and a switch-off reset it.
     */
    private boolean isEdit;
    private RadioGroup print_pp_or_pg_sele_rg,print_ink_sele_rg,print_color_sele_rg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_print_setting);
        setUIMode(UIMode.IMMERSIVE);
        db = DBLIB.DB(context);
        isEdit=false;

        // Must run before setDefaultFragment because it creates the fragment that is then placed
        // in frame_fl.
        initView();
        setDefaultFragment(fragment);
        // Fills Translate_map before any InitPrint callback builds option texts from it.
        getPrintConfigureTRANSLATE();//翻译文件
        // The connection attempt runs 100 ms later on the main thread, after the fragment
        // transaction committed above has had a chance to run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context != null) {//判断 活动 没被销毁
                    // isOpen becomes true only if the gateway check and SettingSsidKey.isOpenPrint
                    // both pass; the fragment is told the final state either way.
                    fragment.isOpen = false;
                    if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context,WIFIConnectionModuleFragment.getWIFISSID(context))) {
                        print_serface_sfv.PrintInit();
                        // The loading dialog is not cancelable; InitPrint closes it on code 3011
                        // or on any failure code.
                        setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                        fragment.isOpen = true;
                    }
                    fragment.isOpen(fragment.isOpen);
                }
            }
        }, 100);
    }

    public void initView() {
        print_sn_code_tv = findViewById(R.id.print_sn_code_tv);
        pp_pg_code_tv = findViewById(R.id.pp_pg_code_tv);
        print_ink_code_tv = findViewById(R.id.print_ink_code_tv);
        print_color_code_tv = findViewById(R.id.print_color_code_tv);
        print_num_tv = findViewById(R.id.print_num_tv);
        // The print-count line is hidden when the stored ISJPSHOW value is 1 and shown for any
        // other value.
        if (SPfactory.getInt(Constants.ISJPSHOW,context)==1){
            print_num_tv.setVisibility(View.GONE);
        }else {
            print_num_tv.setVisibility(View.VISIBLE);
        }

        setting_configure_ll=findViewById(R.id.setting_configure_ll);
        // Both panels start hidden: the configuration panel appears only after a successful
        // InitPrint, and the selection panel only in edit mode.
        setting_configure_ll.setVisibility(View.GONE);
        sele_view_sv =findViewById(R.id.sele_view_sv);
        sele_view_sv.setVisibility(View.GONE);

        print_pp_or_pg_sele_rg=findViewById(R.id.print_pp_or_pg_sele_rg);
        print_ink_sele_rg=findViewById(R.id.print_ink_sele_rg);
        print_color_sele_rg=findViewById(R.id.print_color_sele_rg);

        print_serface_sfv = new SurfaceViewPrint(context);
        // Two stored addresses, read under the soid key and the soid plus "more" key, are handed
        // to the printer view together with HeaderUrl.
        String ip = SPfactory.getString(Constants.soid, context);
        String ip2 = SPfactory.getString(Constants.soid + "more", context);
        print_serface_sfv.initView(HttpConstants.HeaderUrl, ip, ip2);
        // The activity is registered here and through setPrintSettingInterface, so printer results
        // arrive in InitPrint, SaveInkSele and the other callbacks below.
        print_serface_sfv.initData(this, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)), this);
        print_serface_sfv.setPrintSettingInterface(this);

        // The fragment gets this activity, which implements PrintWiFiInterface.
        fragment = new WIFIConnectionModuleFragment(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Editing is allowed only while isOpen is true; each press flips isEdit, and changeEdit
        // then rebuilds or hides the selection panel.
        if (v.getId() == R.id.edit_ib) {
            if (fragment.isOpen ){//判断 wifi 是否连接
                if(isEdit){
                    isEdit=false;
                }else {
                    isEdit=true;
                }
                changeEdit();
            }
        }
        if (v.getId() == R.id.save_b) {
            // Saving needs a ticked box in every group and a configure row that matches all three
            // values plus the printer type.
            configure mConfigure = getNowSele();//获取选中数据内容
            if (mConfigure!=null){
                setOpenPrintDialog(Language.Text("正在提交数据", context), 1);
                // Only the row's inbox type is sent to the printer; the reply arrives in
                // SaveInkSele, which closes this dialog.
                print_serface_sfv.SaveInkSeleData(mConfigure.getInbox_type());
            }else {
                Toast.makeText(context, Language.Text("还有未勾选的选项", context), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 语言翻译文件
     */
    private Map<String, String> Translate_map;

    /**
     * 获得当前选中的数据
     * @return 选中项对应的配置, 未选全或查询失败时为 null
     */
    private  configure getNowSele(){
        // An empty string marks a group with nothing ticked. The loops read the hint, which holds
        // the raw database value, not the translated text.
        String pp_pg="";
        String ink="";
        String color="";

        for (int i = 0; i < print_pp_or_pg_sele_rg.getChildCount(); i++) {
            try {
                // Groups also hold ImageView dividers; casting one throws ClassCastException,
                // which is caught and logged, so dividers are skipped.
                CheckBox checkBox = (CheckBox) print_pp_or_pg_sele_rg.getChildAt(i);
                if (checkBox.isChecked()) {
                    pp_pg= checkBox.getHint().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < print_ink_sele_rg.getChildCount(); i++) {
            try {
                CheckBox checkBox = (CheckBox) print_ink_sele_rg.getChildAt(i);
                if (checkBox.isChecked()) {
                    ink= checkBox.getHint().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }for (int i = 0; i < print_color_sele_rg.getChildCount(); i++) {
            try {
                CheckBox checkBox = (CheckBox) print_color_sele_rg.getChildAt(i);
                if (checkBox.isChecked()) {
                    color= checkBox.getHint().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: coating and ink ticked but no colour leaves color as "", so null is returned
        // and onClick shows the unticked-options toast.
        if(pp_pg.equals("")||ink.equals("")||color.equals("")){//数据不全,返回null
            return null;
        }else {//获得 单条数据
            configure mConfigure = null;
            try {
                // Returns the first matching row, or null when nothing matches or a DbException is
                // caught and logged.
                mConfigure = db.findFirst(Selector.from(configure.class).where("printer_type", "=", print_serface_sfv.get_printer_type())
                        .and("coating_content", "=", pp_pg)
                        .and("inbox_content", "=", ink)
                        .and("color_depth_content", "=", color));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return mConfigure;
        }
    }

    /**
     * 关闭当前弹框, 并根据类型显示新的弹框
     *
     * @param text 提示内容文本
     * @param type 1 弹出loading窗口，并显示text内容 | 2 错误提示 | 3 打印进度 | 4 固件升级 | 其他值只关闭当前窗口
     */
    private TipsDialog openPrintDialog;

    /**
     * The current dialog is always dismissed first. Any type other than 1 to 4 only closes it, as
     * in setOpenPrintDialog("", -1). Exceptions are swallowed, so a failed dialog call never
     * reaches the caller.
     */
    private void setOpenPrintDialog(String text, int type) {
        try {
            // The old dialog is dismissed only while it is showing; the reference is cleared so
            // later callers do not reuse it.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            if (type == 1) {
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();
                TextView tips_tv = openPrintDialog.findViewById(R.id.tips_tv);
                // The text is set after show(), on the tips_tv view inside the loading layout.
                tips_tv.setText(text);
            }
                if (type == 2) {//失败
                    // Errors are reported through HttpGet.HttpError, so openPrintDialog stays null
                    // for this type.
                    HttpGet.HttpError(context, text);
                }
                if (type == 3) {//打印状态弹窗
                    openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.item_printing_old, Gravity.CENTER, 0);
                    openPrintDialog.setCancelable(false);
                    TextView printing_tips_tv = openPrintDialog.findViewById(R.id.tips_tv);
                    printing_tips_tv.setText(Language.Text("打印过程中，请不要移动试纸，以防影响测试结果", context));
                    openPrintDialog.show();
                    // progressBar1 is taken from the new dialog's layout.
                    progressBar1 = openPrintDialog.findViewById(R.id.progressBar1);
                }
                if (type == 4) {//4：固件升级弹窗
                    // The firmware dialog is built from the printer's codes and update flags, with
                    // this activity passed to PrintDialog.UpdatePrint.
                    String[] str = print_serface_sfv.getPrinterCode();
                    boolean[] mBoolean = print_serface_sfv.getPrinterUpdate();
                    openPrintDialog = PrintDialog.UpdatePrint(context, str, this, mBoolean);
                    progressBar1 = openPrintDialog.findViewById(R.id.progressBar1);
                }
        } catch (Exception e) {

        }
    }

    /**
     * 按当前选中条件 设定 各组的可选项
     * @param type printer_type
     */
    public void setCheckBoxEnabled(int type) {
        /**
         *  0 coating
         *  1 inbox
         *  2 color
         */
        int i=0;
        // i runs through 0, 1 and 2 once each, so the groups are recomputed in the order coating,
        // inbox, colour.
        while (i!=3){
            switch (i){
                case 0:
                    isEnabled(type,"coating_content",print_pp_or_pg_sele_rg);
                    break;
                case 1:
                    isEnabled(type,"inbox_content",print_ink_sele_rg);
                    break;
                case 2:
                    isEnabled(type,"color_depth_content",print_color_sele_rg);
                    break;
            }
            i++;
        }
    }

    /**
     * 设置可选项
     * @param type printer_type
     * @param content colum
     * @param rg view
     */
    public void isEnabled(int type, String content, RadioGroup rg){
        // Only conditions from the other groups are kept: entries containing this group's column
        // name are skipped, so a group is not narrowed by its own tick. Example: valid_list holds
        // coating_content='PP' and inbox_content='A', and content is inbox_content, so str keeps
        // only the coating condition and the ink options become the ink values of rows with that
        // printer type and coating PP.
        StringBuffer str=new StringBuffer();
        for (int i = 0; i < valid_list.size(); i++) {
            if(   valid_list.get(i).indexOf(content) ==-1){
                str.append(valid_list.get(i));
            }
        }
        // Asks for the values of the column content in rows with this printer type plus the kept
        // conditions.
        List<String> showList  = configure.getCustomData(db,content,"WHERE printer_type='" + type + "'"+str.toString());
        for (int i = 0; i < rg.getChildCount(); i++) {
            try {
                CheckBox checkBox = (CheckBox) rg.getChildAt(i);
                // A box is enabled only if its hint is among those values; disabling a box does
                // not change its checked state.
                if (showList.indexOf(checkBox.getHint().toString()) == -1) {
                    checkBox.setEnabled(false);
                }else {
                    checkBox.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param rg       实例化 RadioGroup
     * @param content  查询的列名
     * @param printer_type 查询
     */
    public void setRadioGroup(RadioGroup rg, String content, int printer_type){
        // Rebuilds the group from scratch, so earlier ticks are lost; callers clear valid_list
        // with it.
        rg.removeAllViews();
        List<String> itemList =configure.getCustomData(db
                , content
                , "WHERE printer_type='" + printer_type + "'");
        int size = itemList.size();
        for (int i = 0; i < size; i++) {
            CheckBox ch = new CheckBox(context);
            ch.setId(i);
            ch.setTextColor(getResources().getColor(Skin.C(context, R.color.black)));
            ch.setTextSize(15.0f);
            ch.setGravity(Gravity.CENTER_VERTICAL);
            ch.setButtonDrawable(Skin.C(context, R.mipmap.white_dit_off));
            // The default check mark is removed, and the checked state shows through the selector
            // drawn on the right.
            ch.setButtonDrawable(null);
            ch.setBackgroundResource(Skin.C(context, R.mipmap.setting_button_bg));
            Drawable def = getResources().getDrawable(Skin.C(context, R.drawable.button_pay_selecter_click));
            // The selector is drawn at half its minimum size; a 60 by 40 minimum gives bounds of
            // 30 by 20.
            def.setBounds(0, 0, def.getMinimumWidth() / 2, def.getMinimumHeight() / 2);// 设置边界
            ch.setCompoundDrawables(null, null, def, null);//画在右边
            rg.addView(ch);
            WidgetController.setRadioGroupViewWHMargin(ch, ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimens_40dp), (int) getResources().getDimension(R.dimen.dimens_10dp), 0, 0, 0);
            // Dividers go between boxes only: three values give box, line, box, line, box, which
            // is five children.
            if (i < size - 1) {//限制分割线不在最后
                ImageView line = new ImageView(context);
                line.setBackgroundColor(getResources().getColor(Skin.C(context, R.color.grey_light)));
                rg.addView(line);
                WidgetController.setRadioGroupViewWHMargin(line, ViewGroup.LayoutParams.MATCH_PARENT, 1, (int) getResources().getDimension(R.dimen.dimens_10dp), 0, 0, 0);
            }
            String str = "";
            try {
                // A value with no translation gives null, so the raw value is shown instead.
                str = Translate_map.get(itemList.get(i));//没翻译时避免错误
            } catch (Exception e) {

            }
            if (str == null || str.equals("")) {
                ch.setText(itemList.get(i));
            } else {
                ch.setText(Language.Text(str, context));//获得翻译显示
            }
            // The hint keeps the raw database value; every lookup and condition uses it, not the
            // displayed text.
            ch.setHint(itemList.get(i));
            // Each change goes to all three groups. setCheck acts only on the group whose hints
            // contain this box's hint, and then the enabled options of every group are recomputed
            // for the captured printer_type.
            ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setCheck(buttonView,isChecked,print_pp_or_pg_sele_rg,"coating_content");
                    setCheck(buttonView,isChecked,print_ink_sele_rg,"inbox_content");
                    setCheck(buttonView,isChecked,print_color_sele_rg,"color_depth_content");
                    setCheckBoxEnabled(printer_type);
                }
            });
        }
    }

    /**
     * Makes its group single-choice and keeps valid_list in step. Example: ticking A while B is
     * ticked adds A's condition, then unticks B; B's own listener fires with isChecked false and
     * removes B's condition.
     */
    public void setCheck(CompoundButton buttonView,boolean isChecked,RadioGroup rg,String type){
        List<String > strList = new ArrayList<>();
        for (int i = 0; i < rg.getChildCount(); i++) {
            try {
                CheckBox checkBox = (CheckBox) rg.getChildAt(i);
                strList.add(checkBox.getHint().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(strList.indexOf( buttonView.getHint().toString())!=-1){
            for (int j = 0; j < rg.getChildCount(); j++) {
                try {
                    CheckBox checkBox = (CheckBox) rg.getChildAt(j);
                    if (buttonView.getHint().toString().equals(checkBox.getHint().toString())) {
                        // The fragment must be rebuilt with exactly this spacing, because removal
                        // finds it by string equality.
                        String str =" AND "+" "+type+"='"+checkBox.getHint().toString()+"'";
                        int index=valid_list.indexOf(str);
                        // The entry toggles, added on one event and removed on the next, which
                        // matches ticks and unticks alternating for the same box.
                        if(index==-1){
                            valid_list.add(str);
                        }else {
                            valid_list.remove(index);
                        }
                    } else {
                        // Other boxes are unticked only when ticking, so an untick does not
                        // cascade.
                        if (isChecked) {
                            checkBox.setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载 wifi 连接 信息
     *
     * @param fragment
     */
    private void setDefaultFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace swaps out anything already in frame_fl; commit applies the change
        // asynchronously.
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen.
        if(isEdit){
            isEdit=false;
            changeEdit();
        }else {
            finish();
        }
    }

    /**
     * Overload for a layout click handler; it does the same as the system back key.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    /**
     * Both branches clear valid_list. Entering edit mode rebuilds all three groups for the current
     * printer type, so the panel starts with nothing ticked and every new box enabled, and the
     * back button stays hidden while editing.
     */
    public void changeEdit(){
        if(!isEdit){
            findViewById(R.id.back_ib).setVisibility(View.VISIBLE);
            findViewById(R.id.edit_ib).setBackgroundResource(Skin.C(context, R.mipmap.nav_btn_edit));

            sele_view_sv.setVisibility(View.GONE);
            valid_list.clear();
        }else {
            findViewById(R.id.back_ib).setVisibility(View.GONE);
            findViewById(R.id.edit_ib).setBackgroundResource(Skin.C(context, R.mipmap.picture_cancel));

            sele_view_sv.setVisibility(View.VISIBLE);
            valid_list.clear();//清空自定义选中项
            int printer_type = print_serface_sfv.get_printer_type();
            setRadioGroup(print_pp_or_pg_sele_rg,"coating_content",printer_type);
            setRadioGroup(print_ink_sele_rg,"inbox_content",printer_type);
            setRadioGroup(print_color_sele_rg,"color_depth_content",printer_type);
        }
    }

    /**
     * 保存 墨盒 选择项
     *
     * @param Code 1127    保存成功 | 其他值为错误码
     */
    @Override
    public void SaveInkSele(int Code,String Content) {

        // getNowSele must read the ticks here, before changeEdit and setRadioGroup rebuild the
        // groups and drop them.
        if(Code==1127){
            setOpenPrintDialog("", -1);
            configure mConfigure = getNowSele();
            //显示当前设置内容
            if(mConfigure != null){
                // The saved coating type and colour depth are stored in SPfactory so the choice
                // persists.
                SPfactory.set(Constants.PP_OR_PG,mConfigure.getCoating_type(),context);
                SPfactory.set(Constants.COLOR_DEPTH,mConfigure.getColor_depth_content(),context);

                isEdit=false;
                changeEdit();

                // Refreshes the three labels from the printer's current ink selection.
                setContentData();

                //重置 出示条件
                valid_list.clear();
                int printer_type = print_serface_sfv.get_printer_type();
                setRadioGroup(print_pp_or_pg_sele_rg,"coating_content",printer_type);
                setRadioGroup(print_ink_sele_rg,"inbox_content",printer_type);
                setRadioGroup(print_color_sele_rg,"color_depth_content",printer_type);

            }else {
               Toast.makeText(context,Language.Text("无法获取当前内容",context),Toast.LENGTH_SHORT).show();
            }
        }else {
            // The error code replaces A% in the text; for example, Code 5 puts 5 where A% stood.
            setOpenPrintDialog( Language.Text("数据提交失败，错误码：A%",context).replace("A%",Code+""), 2);
        }
    }

    /**
     *  显示当前打印配置内容
     */
    public  void setContentData(){
        // The row is found from the printer type and the ink selection id; with no row, all three
        // labels read the default text.
        int printer_type = print_serface_sfv.get_printer_type();
        int typeId = print_serface_sfv.get_ink_sele_data();
        configure mConfigure=configure.getPrintConfigureData(context,printer_type,typeId,"");
        if(mConfigure==null){
            pp_pg_code_tv.setText(Language.Text("默认",context));
            print_ink_code_tv.setText(Language.Text("默认",context));
            print_color_code_tv.setText(Language.Text("默认",context));
        }else {
            pp_pg_code_tv.setText(getTranslate(mConfigure.getCoating_content()));
            print_ink_code_tv.setText(getTranslate(mConfigure.getInbox_content()));
            print_color_code_tv.setText(getTranslate(mConfigure.getColor_depth_content()));
        }
    }

    /**
     * Example: the map holds the key 深, so getTranslate passes its mapped value through
     * Language.Text; a value not in the map comes back unchanged.
     */
    public  String  getTranslate( String str){
        String text="";
        try {
            text=Translate_map.get(str);//没翻译时避免错误
        }catch (Exception e){

        }
        if(text==null||text.equals("")){
            text=str;
        }else {
            text=Language.Text(text,context);
        }
        return  text;
    }

    /**
     * @param Code    1112 / 1132 --- 打印机连接成功, 显示设置内容 | 3011 --- 打印总数量 | 其他 --- 提示 Content
     * @param Content
     */
    @Override
    public void InitPrint(int Code, String Content) {
        // On either success code the panel is shown, the labels are filled and the groups are
        // rebuilt, then the print count is requested; it arrives later as code 3011.
        if (1112 == Code || 1132 == Code) {
            setting_configure_ll.setVisibility(View.VISIBLE);

            print_sn_code_tv.setText(print_serface_sfv.getPrinterSn());//设备号显示

            int printer_type = print_serface_sfv.get_printer_type();
            //显示当前设置内容

            setContentData();

            setRadioGroup(print_pp_or_pg_sele_rg,"coating_content",printer_type);
            setRadioGroup(print_ink_sele_rg,"inbox_content",printer_type);
            setRadioGroup(print_color_sele_rg,"color_depth_content",printer_type);

            //打印 数量 显示
            print_serface_sfv.GetParameterCount();

        }else if (3011 == Code) {//查询打印机总数量
            setOpenPrintDialog("", -1);
                // A% is replaced by Content and %B by getPrintCountNew, both wrapped in red font
                // tags, and Html.fromHtml renders the tags.
                String str = Language.Text("目前所连接的机器一共打印了A%(%B)次", context);
                str = str.replace("A%", "<font color='red'>" + Content + "</font>");
                str = str.replace("%B", "<font color='red'>" + SurfaceViewPrint.getPrintCountNew() + "</font>");
                print_num_tv.setText(Html.fromHtml(str));

        } else {
            // Any other code is a failure: the loading dialog closes, the switch shows the
            // machine as closed, and Content is shown as a toast.
            setOpenPrintDialog("", -1);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
            Toast.makeText(context, Language.Text(Content, context), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public void OpenCamera(int Code, String Content) {

    }

    @Override
    public void CloseCamera(int Code, String Content) {
        // Closing the link hides both panels and leaves edit mode, the same reset the switch-off
        // path of OnClick does.
        setOpenPrintDialog("", -1);
        setting_configure_ll.setVisibility(View.GONE);
        sele_view_sv.setVisibility(View.GONE);
        isEdit=false;
        changeEdit();
    }

    @Override
    public void SaveCalibration(int Code, String Content) {

    }

    @Override
    public void SaveCameraPosition(int Code, String Content) {

    }

    @Override
    public void InkPrint(int Code, String Content, int Kind) {

    }

    @Override
    public void CalibrationPrint(int Code, String Content, int Kind) {

    }

    @Override
    public void Printting(int Progress, String Content, int Kind) {

    }

    @Override
    public void SaveSsidKey(int Code, String Content) {

    }

    /**
     * wifi 连接 按钮点击
     */
    @Override
    public void OnClick() {
        // If isOpen is set, it is cleared and set again only when the gateway and SSID checks pass
        // and PrintInit starts; otherwise a toast asks for the machine's Wi-Fi. Either way the
        // fragment is told the result.
        if (fragment.isOpen) {//wifi 已连接
            fragment.isOpen = false;
            if (fragment.geteWAYindexOfIP() && SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {
                print_serface_sfv.PrintInit();
                setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                fragment.isOpen = true;
            } else {
                Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器" , context), Toast.LENGTH_SHORT).show();
            }
            fragment.isOpen(fragment.isOpen);
        } else {

            if (fragment.geteWAYindexOfIP()){
                SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(  context));
            }
            // With the switch off, both panels are hidden and edit mode ends before the fragment
            // is told.
            setting_configure_ll.setVisibility(View.GONE);
            sele_view_sv.setVisibility(View.GONE);
            isEdit=false;
            changeEdit();
            fragment.isOpen(fragment.isOpen);//把关闭信息通知给wifi模块
        }
    }

    @Override
    public void OnNotLine() {
    }

    @Override
    public void WIFICOLSE(String str) {
        // A dropped link is reported as an error and both panels are hidden.
        setOpenPrintDialog(Language.Text("连接已断开", context), 2);
        setting_configure_ll.setVisibility(View.GONE);
        sele_view_sv.setVisibility(View.GONE);
    }

    public void getPrintConfigureTRANSLATE() {
        // The map is created once and reused. The two built-in entries come first, so a file entry
        // with the same key replaces them.
        if (Translate_map == null) {
            Translate_map = new ArrayMap<>();
        }
        Translate_map.put("深", "深");
        Translate_map.put("浅", "浅");

        try {
            // The file holds a JSON array of "key=value" strings. Any exception while reading or
            // parsing leaves only the built-in entries.
            String value = WriteTxt.ReadTxtFile(FileMassege.getFilesDir() + Constants.V11NAIL + Constants.PrintEffectSet, "Print_Setting_Translate");
            List<String> PrintTextTranslate = JSON.parseArray(value, String.class);
            if (PrintTextTranslate != null && PrintTextTranslate.size() != 0) {
                for (int i = 0; i < PrintTextTranslate.size(); i++) {
                    // Spaces are removed before the split, so "PP = Glossy" gives the key PP and
                    // the value Glossy; an entry without exactly one "=" is skipped.
                    String[] key = PrintTextTranslate.get(i).replace(" ", "").split("=");
                    if (key.length == 2) {
                        Translate_map.put(key[0], key[1]);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /***
     * 大循环进度条
     */
    private ProgressBar progressBar1;



}
