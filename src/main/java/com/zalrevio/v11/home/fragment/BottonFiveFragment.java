/*
 * Bottom navigation bar with a settings button and a search entry. Both clicks are forwarded as
 * HomeActivity codes to a BottonClickInterface, taken from the constructor or, if absent, from the
 * host activity at click time. IsLogin reads the stored user role and switches the heart icon and
 * the label between the logged-out and logged-in texts. dot_iv reveals the notice dot that
 * initView hides.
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
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.home.interfaces.BottonClickInterface;
import com.zalrevio.v11.login.UserLoginDate;
import com.zalrevio.v11.skin.Skin;

import t.lib.DBLIB;

/**
 * 首页底部导航栏
 */
public class BottonFiveFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private ImageButton setting_ib;
    private ImageView heat_iv;
    private TextView button_text_tv;
    private LinearLayout button_ll;
    private BottonClickInterface interfaces;
    private ImageView dot_iv;
    /**
     * The framework uses this constructor when it re-creates the fragment. interfaces is then
     * taken from the host activity in onClick when the host implements BottonClickInterface.
     */
    public BottonFiveFragment() {
        super();
    }
    public BottonFiveFragment(BottonClickInterface interfaces) {
        this.interfaces = interfaces;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // The view comes from Skin.CL rather than from inflater, so the skin helper builds the
        // layout with the activity as context.
        View v = Skin.CL(context, R.layout.fragment_home_botton_five);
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
    }

    /**
     * Needs initView to have run, since dot_iv is null before onCreateView.
     */
    public void dot_iv() {
        dot_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Resolved lazily so that a fragment re-created through the empty constructor still
        // forwards clicks. If the host does not implement the interface, clicks are ignored.
        if (interfaces == null && getActivity() instanceof BottonClickInterface) {
            interfaces = (BottonClickInterface) getActivity();
        }
        if (interfaces == null) {
            return;
        }
        if (v.getId() == R.id.setting_ib) {//设置
            interfaces.onClick(HomeActivity.setting);
        }
        if (v.getId() == R.id.button_ll) {//搜索
            interfaces.onClick(HomeActivity.sousuo);
        }
    }
    //登录状态
    public boolean IsLogin() {
        // Role 0 means not logged in. The context field and views are set only in onCreateView, so
        // this must be called after the view exists.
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
