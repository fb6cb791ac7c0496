/*
 * Bottom navigation bar with feedback, common-questions, settings and personal-centre buttons that
 * forward HomeActivity codes to a BottonClickInterface, plus a picture-transfer button that starts
 * PicTransActivity itself. The interface comes from the constructor or is picked up in onAttach
 * from the parent fragment or the context, so a re-created fragment still forwards clicks.
 * onResume refreshes the login label through HomeActivity.IsLogin, and the personal-centre click
 * checks login again to choose between Person and Login.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.home.activity.PicTransActivity;
import com.zalrevio.v11.home.interfaces.BottonClickInterface;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;

import t.lib.DBLIB;

/**
 * 首页底部导航栏
 */
public class BottonOneFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private ImageButton setting_ib;
    private ImageView heat_iv;
    private TextView button_text_tv;
    private LinearLayout button_ll;
    private BottonClickInterface interfaces;
    private ImageButton shangchuantp_ib, callback_ib,publicproble_ib;
    private ImageButton customer_ib;
    private ImageView dot_iv;


    /**
     * The framework uses this constructor when it re-creates the fragment. interfaces is then
     * taken from the host in onAttach when the host implements BottonClickInterface, and every
     * click except shangchuantp_ib needs it.
     */
    public BottonOneFragment() {
        super();
    }

    public BottonOneFragment(BottonClickInterface interfaces) {
        this.interfaces = interfaces;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView and before any click, so interfaces is resolved by the
        // time buttons can be pressed. A listener passed to the constructor is never replaced, and
        // the parent fragment takes precedence over the context.
        if (interfaces == null && getParentFragment() instanceof BottonClickInterface) {
            interfaces = (BottonClickInterface) getParentFragment();
        } else if (interfaces == null && context instanceof BottonClickInterface) {
            interfaces = (BottonClickInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View v = Skin.CL(context, R.layout.fragment_home_botton_one);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.IsLogin(context, heat_iv, button_text_tv);
    }

    private void initView(View view) {
        shangchuantp_ib = view.findViewById(R.id.shangchuantp_ib);
        shangchuantp_ib.setOnClickListener(this);
        AppUtils.getVersionName(getContext());
        // The picture-transfer button is hidden right after its listener is set, so it receives
        // clicks only if other code makes it visible.
        shangchuantp_ib.setVisibility(View.GONE);
        setting_ib = view.findViewById(R.id.setting_ib);
        setting_ib.setOnClickListener(this);
        heat_iv = view.findViewById(R.id.heat_iv);
        button_text_tv = view.findViewById(R.id.button_text_tv);
        button_ll = view.findViewById(R.id.button_ll);
        button_ll.setOnClickListener(this);
        dot_iv = view.findViewById(R.id.dot_iv);
        dot_iv.setVisibility(View.GONE);
        callback_ib = view.findViewById(R.id.callback_ib);
        callback_ib.setOnClickListener(this);
        publicproble_ib = view.findViewById(R.id.publicproble_ib);
        publicproble_ib.setOnClickListener(this);
    }

    public void dot_iv() {
        dot_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Without a listener, every click returns here except shangchuantp_ib, which needs only
        // the context to start its activity.
        if (interfaces == null && v.getId() != R.id.shangchuantp_ib) {
            return;
        }
        // Each id is tested with a separate if rather than else-if. A view matches at most one id,
        // so at most one branch runs.
        if(v.getId() == R.id.callback_ib){//反馈
            interfaces.onClick(HomeActivity.callback);
        }
        if(v.getId() == R.id.publicproble_ib){//公共问题
            interfaces.onClick(HomeActivity.publicproble);
        }
        if (v.getId() == R.id.setting_ib) {//设置
            interfaces.onClick(HomeActivity.setting);
        }
        if (v.getId() == R.id.button_ll) {//跳转个人中心
            // Login state is read when clicked: true forwards Person, false forwards Login.
            if (HomeActivity.IsLogin(context, heat_iv, button_text_tv)) {
                interfaces.onClick(HomeActivity.Person);
            } else {
                interfaces.onClick(HomeActivity.Login);
            }
        }
        if (v.getId() == R.id.shangchuantp_ib) {
            // context is the activity captured in onCreateView, so it is set before any click can
            // arrive.
            intent.setClass(context, PicTransActivity.class);
            startActivity(intent);
        }

    }


    //登录状态
    public boolean IsLogin() {
        // Role 0 means not logged in. heat_iv and button_text_tv must already be bound by
        // initView.
        if (UserLoginDate.getBrand(DBLIB.DB(context)).getRole() == 0) {//未登录
            heat_iv.setVisibility(View.GONE);
            button_text_tv.setText(Language.Text("登录/注册", context));
            return false;
        } else {//已登录
            heat_iv.setVisibility(View.VISIBLE);
            button_text_tv.setText(Language.Text("GRZX", context));
            return true;
        }
    }
}
