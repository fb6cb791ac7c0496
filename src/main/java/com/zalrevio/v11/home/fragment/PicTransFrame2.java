/*
 * Displays the network name (SSID) handed to newInstance and offers a button that asks the host to
 * advance to the next fragment. The SSID travels through the fragment arguments under
 * CURRENT_SSID, is read back in onCreate and written to the text view in onCreateView; updateData
 * replaces it later.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.skin.Skin;

public class PicTransFrame2 extends PicTransBaseFragment {
    private static final String ARG_PARAM1 = "CURRENT_SSID";

    private Context context;

    private String cur_ssid;

    TextView ssidView;

    /**
     * Keeping the SSID in the arguments Bundle rather than only in a field lets it survive the
     * system recreating the fragment.
     */
    public static PicTransFrame2 newInstance(String ssid) {
        PicTransFrame2 fragment = new PicTransFrame2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cur_ssid = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view= Skin.CL(context, R.layout.fragment_pic_trans_frame2);
        ssidView=view.findViewById(R.id.txt_ssid_name);
        ssidView.setText(cur_ssid);
        view.findViewById(R.id.pic_trans_nextbt).setOnClickListener(v ->{
            if (listener != null) {
                listener.navigateToNextFragment();
            }
        });
        return view;
    }
    /**
     * Writes straight into ssidView, which is assigned only in onCreateView, so this updates both
     * the stored value and the visible text once the view exists.
     */
    public void updateData(String ssid) {
        this.cur_ssid=ssid;
        ssidView.setText(cur_ssid);
    }
}
