/*
 * Bottom bar fragment with a settings button and a login/profile button. Clicks are passed on to a
 * BottonClickInterface and are not handled here. The isLogin value given at construction decides,
 * in initView, whether the profile button stays normal, is greyed and disabled, or is hidden. Both
 * onResume and onClick ask HomeActivity.IsLogin for the current login state, and that call also
 * updates the heat image and the button text.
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
import com.zalrevio.v11.home.activity.HomeActivity;
import com.zalrevio.v11.home.interfaces.BottonClickInterface;
import com.zalrevio.v11.skin.Skin;

public class BottonTwoFragment extends Fragment implements View.OnClickListener{
	private ImageButton setting_ib;
	private Context context;
	/**
	 * 1 (the default) leaves the button active, 0 greys it out and disables it, and any negative
	 * value hides it.
	 */
	private int isLogin = 1;
	private ImageView dot_iv,heat_iv;
	private TextView button_text_tv;
	private LinearLayout button_ll;
	private BottonClickInterface interfaces;
	public BottonTwoFragment(){};

	public BottonTwoFragment(int isLogin,BottonClickInterface interfaces){
		this.interfaces = interfaces;
		this.isLogin = isLogin;
	}

	public BottonTwoFragment(BottonClickInterface interfaces){
		this.interfaces = interfaces;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		context = getActivity();
		View view = Skin.CL(context, R.layout.fragment_home_botton_two);
		initView(view);
		return view;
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
		if (isLogin == 0) {
			button_ll.setBackgroundResource(R.drawable.solid_grey_30dp);
			button_ll.setEnabled(false);
		}else if(isLogin < 0){
			button_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the dot that initView hides; dot_iv is only assigned in onCreateView, so this must not
	 * be called before then.
	 */
	public void dot_iv(){
		dot_iv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		HomeActivity.IsLogin(context,heat_iv, button_text_tv);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// When no interface was passed to the constructor, the host activity is used instead if it
		// implements one.
		if (interfaces == null && getActivity() instanceof BottonClickInterface) {
			interfaces = (BottonClickInterface) getActivity();
		}
		if(v.getId()==R.id.setting_ib){
			interfaces.onClick(HomeActivity.setting);
		}
		if(v.getId()==R.id.button_ll){
			// IsLogin refreshes the heat image and text and also returns the login state: logged
			// in opens Person, otherwise Login.
			if (HomeActivity.IsLogin( context,heat_iv, button_text_tv)) {
				interfaces.onClick(HomeActivity.Person);
			}else{
				interfaces.onClick(HomeActivity.Login);
			}
		}
	}
}
