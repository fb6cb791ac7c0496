/*
 * Bottom navigation bar with settings, a personal-centre entry, a media volume button and a button
 * that opens a web page. Settings and the personal-centre entry are forwarded to a
 * BottonClickInterface, which comes from the constructor or, when that is missing, from the parent
 * fragment or host activity in onCreateView. The other two buttons start activities directly.
 * onResume refreshes the login label through HomeActivity.IsLogin, and the personal-centre click
 * asks the same method again to choose between the Person and Login codes.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.home.activity.MediaVolumeActivity;
import com.zalrevio.v11.home.interfaces.BottonClickInterface;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;

import t.lib.DBLIB;

/**
 * 首页底部导航栏
 */
public class BottonFourFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private ImageButton setting_ib, media_volume_ib;
    private ImageView heat_iv;
    private TextView button_text_tv;
    private LinearLayout button_ll;
    private BottonClickInterface interfaces;
    private ImageButton shangchuantp_ib;
    private ImageView dot_iv;

    /**
     * The framework uses this constructor when it re-creates the fragment. interfaces is then
     * taken from the host in onCreateView when the host implements BottonClickInterface, and the
     * setting and button_ll clicks need it.
     */
    public BottonFourFragment() {
        super();
    }

    public BottonFourFragment(BottonClickInterface interfaces) {
        this.interfaces = interfaces;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The parent fragment is tried before the activity, so a nested host that implements the
        // interface takes precedence over the activity.
        if (interfaces == null) {
            if (getParentFragment() instanceof BottonClickInterface) {
                interfaces = (BottonClickInterface) getParentFragment();
            } else if (context instanceof BottonClickInterface) {
                interfaces = (BottonClickInterface) context;
            }
        }
        View v = Skin.CL(context, R.layout.fragment_home_botton_four);
        initView(v);
        return v;
    }

    private void initView(View view) {
        setting_ib = view.findViewById(R.id.setting_ib);
        setting_ib.setOnClickListener(this);

        heat_iv = view.findViewById(R.id.heat_iv);
        button_text_tv = view.findViewById(R.id.button_text_tv);
        button_ll = view.findViewById(R.id.button_ll);
        button_ll.setOnClickListener(this);
        dot_iv = view.findViewById(R.id.dot_iv);
        dot_iv.setVisibility(View.GONE);
        shangchuantp_ib = view.findViewById(R.id.shangchuantp_ib);
        shangchuantp_ib.setOnClickListener(this);
        media_volume_ib = view.findViewById(R.id.media_volume_ib);
        media_volume_ib.setOnClickListener(this);
    }

    public void dot_iv() {
        dot_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the label follows logins or logouts made on
        // other screens.
        HomeActivity.IsLogin(context, heat_iv, button_text_tv);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Works without interfaces, unlike the setting and button_ll branches, which do nothing
        // when it is null.
        if(v.getId()==R.id.media_volume_ib){
            intent.setClass(context, MediaVolumeActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.setting_ib && interfaces != null) {//设置
            interfaces.onClick(HomeActivity.setting);
        }
        if (v.getId() == R.id.button_ll && interfaces != null) {//跳转个人中心
            // Login state is checked at click time rather than cached from onResume: true forwards
            // Person, false forwards Login.
            if (HomeActivity.IsLogin(context, heat_iv, button_text_tv)) {
                interfaces.onClick(HomeActivity.Person);
            } else {
                interfaces.onClick(HomeActivity.Login);
            }
        }
        if (v.getId() == R.id.shangchuantp_ib) {
            Uri uri = Uri.parse("http://nail-shop.example");
            // ACTION_VIEW with an http Uri lets the system choose an app that handles web links.
            // If none is installed, startActivity throws ActivityNotFoundException.
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    //登录状态
    public boolean IsLogin() {
        // Same check as in the other bar fragments: role 0 means not logged in, and the views must
        // already be bound by initView.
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
