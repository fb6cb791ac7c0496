/*
 * Shows a screen with two buttons: one asks the host to open local DIY through
 * gotoLocalDiyListener, the other asks it to move to the next fragment through listener.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;

public class PicTransFrame1 extends PicTransBaseFragment {

    private Context context;






    /**
     * Takes no arguments, so nothing has to be restored from a Bundle when the system recreates
     * the fragment.
     */
    public static PicTransFrame1 newInstance() {
        PicTransFrame1 fragment = new PicTransFrame1();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view= Skin.CL(context, R.layout.fragment_pic_trans_frame1);

        view.findViewById(R.id.local_pic_bt).setOnClickListener(v -> {
            // Called without a null check, so this button works only when the host activity
            // implements GotoLocalDiyListener.
            gotoLocalDiyListener.GotoLocalDiy();
        });

        view.findViewById(R.id.receive_pic_bt).setOnClickListener(v -> {
            if (listener != null) {
                listener.navigateToNextFragment();
            }
        });

        return view;
    }
}
