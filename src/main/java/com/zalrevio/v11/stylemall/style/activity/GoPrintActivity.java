/*
 * Opens the print screen for one downloaded design, identified by the DETAIL extra, and puts the
 * shared design settings back when the user returns. On the first onResume it looks up the
 * design's group id for the logged-in user. If found, it saves the DESIGN preference and
 * DrawingHomeActivity.sele_Design_id, switches both to this design and starts PrintNewActivity;
 * otherwise it shows a message and finishes. The next onResume restores both saved values and
 * finishes.
 */
package com.zalrevio.v11.stylemall.style.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.print.activity.drawing.DrawingHomeActivity;
import com.zalrevio.v11.print.activity.drawing.PrintNewActivity;

import java.util.ArrayList;
import java.util.List;

import t.lib.DBLIB;
import t.lib.down_list_bean;
import t.lib.user_date;

public class GoPrintActivity extends BastActivity {


    private Context context;
    private String code;
    /**
     * Copy of DrawingHomeActivity.sele_Design_id taken before it is replaced, put back on return.
     */
    private List<Integer> sele_bmp_id=new ArrayList<>();
    /**
     * Saved DESIGN preference; -1 means the print screen has not been started yet, which is how
     * onResume tells the first pass from the return.
     */
    private int design=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=GoPrintActivity.this;
        setContentView(R.layout.activity_go_print);
        code=getIntent().getStringExtra(Constants.DETAIL);
    }


    @Override protected void onResume() {
        super.onResume();
        if (design==-1) {
            user_date user_date = UserLoginDate.getBrand(DBLIB.DB(context));
            int group_id = -1;
            try {
                // A failed lookup is logged and leaves group_id at -1, handled as not downloaded.
                group_id = down_list_bean.getGroupId(context, code, user_date.getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (group_id!=-1) {
                design = SPfactory.getInt(Constants.DESIGN, context);
                sele_bmp_id.addAll(DrawingHomeActivity.sele_Design_id);
                // DESIGN is set to 1 and the shared selection narrowed to this group before the
                // TopImageBean is built from it.
                SPfactory.set(Constants.DESIGN, 1, context);
                DrawingHomeActivity.sele_Design_id.clear();
                DrawingHomeActivity.sele_Design_id.add(group_id);
                TopImageBean topImageBean = new TopImageBean(DrawingHomeActivity.sele_bmp_id, DrawingHomeActivity.sele_Design_id);
                Intent intent = new Intent(context, PrintNewActivity.class);
                intent.putExtra(Constants.TOPIMAGEID, topImageBean);
                startActivity(intent);
            }else {
                Toast.makeText(context, Language.Text("款式未下载或已删除，请重新下载",context),Toast.LENGTH_LONG).show();
                finish();
            }
        }else {
            SPfactory.set(Constants.DESIGN,design, context);
            DrawingHomeActivity.sele_Design_id.clear();
            DrawingHomeActivity.sele_Design_id.addAll(sele_bmp_id);
            finish();
        }
    }
}
