/*
 * Shows the current WiFi network name and a machine switch icon, and keeps whether the machine
 * link is open in the public isOpen flag. onCreateView must run first, because it sets context and
 * the views that every other method uses. While the fragment is resumed, a CountDownTimer polls
 * the SSID every two seconds. When the network changes, it resets the icon and, if the link was
 * open, closes it through closeMachine, which fires the PrintWiFiInterface OnClick callback. A tap
 * on the switch goes through clickMachine, which checks the gateway and the stored print network
 * before it toggles isOpen and notifies the callback.
 */
package com.zalrevio.v11.print.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;

/**
 * WiFi 连接 Fragment
 */
public class WIFIConnectionModuleFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private TextView wifi_name_tv;
    private ImageView wifi_swite_ib;
    /**
     * True while the machine link counts as open; clickMachine toggles it, closeMachine clears it,
     * and each onCreateView resets it to false.
     */
    public boolean isOpen;

    /**
     * Receives OnClick and OnNotLine; it is null when the fragment is built with the no-arg
     * constructor, and then clickMachine does nothing.
     */
    PrintWiFiInterface interface_p;
    public WIFIConnectionModuleFragment() {   }

    public WIFIConnectionModuleFragment(PrintWiFiInterface interface_p) {
        super();
        this.interface_p=interface_p;
    }

    public String getSSID(){
        return ssidname;
    }
    /**
     * Needs onCreateView to have run, since wifi_swite_ib is only assigned there.
     */
    public void set_wifi_swite_ib(ColorMatrixColorFilter colorMatrixColorFilter){
        wifi_swite_ib.setColorFilter(colorMatrixColorFilter);
    }
    /**
     * Read in initViews, so it must be set before the view is created for the switch to be hidden.
     */
    public boolean showConnect=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The assignment inside the call is where the context field is set, and later methods read
        // that field.
        View view = Skin.CL(context=getActivity(), R.layout.fragment_wifi_connection);

        isOpen=false;
        initViews(view);
        wifi_name_tv.setText("");
        ssidname = getWIFISSID((Activity) context);
        if (SettingSsidKey.isOpenPrint(context)) {
            wifi_name_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));;
        } else {
            wifi_name_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.black)));
        }

        wifi_name_tv.setText(ssidname);
        // With no stored administrator password the network name stays clickable and opens WiFi
        // settings; otherwise taps on it are ignored.
        if(SPfactory.getString(Constants.administrator_pwd,context).equals("")){
            setClickable(true);
        }else{
            setClickable(false);
        }
        return view;
    }

    private void initViews(View view) {
        wifi_name_tv = (TextView) view.findViewById(R.id.wifi_name_tv);
        wifi_name_tv.setOnClickListener(this);

        wifi_swite_ib = (ImageView) view.findViewById(R.id.wifi_swite_ib);
        if(!showConnect){
            wifi_swite_ib.setVisibility(View.GONE);
        }
        wifi_swite_ib.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickMachine(0);

            }

        });
    }


    /**
     * Example: isOpen is true and i is 1; the toggle makes it false, then the i == 1 branch forces
     * it back to true before OnClick, so OpenTheMachine always ends with isOpen true.
     */
    public void clickMachine(int i) {
        if(interface_p!=null){
            if(geteWAYindexOfIP()){
                // Both the gateway check and the stored print network check must pass; the two
                // failure toasts differ only by a trailing period.
                if (SettingSsidKey.isOpenPrint(context, getWIFISSID(context))) {
                    if (isOpen) {
                        isOpen = false;
                    } else {
                        isOpen = true;
                    }
                    if (i == 1) {
                        isOpen = true;
                    }
                    interface_p.OnClick();
                }  else {
                    if(interface_p!=null){
                        Toast.makeText(this.context, Language.Text("您还没连接机器!",this.context)+".", 0).show();
                        interface_p.OnNotLine();
                    }
                }
            }else{
                if(interface_p!=null){
                    Toast.makeText(this.context, Language.Text("您还没连接机器!",this.context), 0).show();
                    interface_p.OnNotLine();
                }
            }
        }
    }
    public void OpenTheMachine(){
        clickMachine(1);
    }


    public void closeMachine(String ssidname) {
        wifi_name_tv.setText(ssidname);
        // Fires OnClick only on an open-to-closed change, so repeated calls, such as the one from
        // onDestroy, notify at most once.
        if (interface_p != null && isOpen) {
            isOpen = false;
            interface_p.OnClick();
        }
    }



    /**
     * Only swaps the icon; the isOpen field is left as it was.
     */
    public void isOpen(boolean bOPEN) {
        if (bOPEN) {
            wifi_swite_ib.setImageResource(Skin.C(context, R.mipmap.btn_qijiwifi_yilianjie));
        } else {
            wifi_swite_ib.setImageResource(Skin.C(context,R.mipmap.btn_qijiwifi_weilianjie));
        }
    }

    public void setClickable(boolean bClickable) {
        wifi_name_tv.setClickable(bClickable);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_name_tv:
                openWIFI(context);
                break;
        }
    }

    /**
     * Static so it can be used without a fragment instance; the given Context must be able to
     * start an activity.
     */
    public static void openWIFI(Context context) {
        Intent mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(mIntent);
    }

    private String ssidname="";
    private MyCount countT;
    /**
     * -1 until the first tick; 0 when the polled SSID matches the cached one, 1 when it has
     * changed.
     */
    public int WiFi_state=-1;
    /**
     * -1 until the first tick, 0 while a real SSID is seen, -2 when none is.
     */
    public int WiFI_IS_Val=-1;

    public boolean geteWAYindexOfIP() {
        return geteWAYindexOfIP(this.context);
    }

    public static boolean geteWAYindexOfIP(Context context) {

        return SurfaceViewPrint.geteWAYindexOfIP(context);
    }

    public void onResume() {
        super.onResume();
        if(countT!=null){
            countT.cancel();
        }
        // Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer ticks every 2000 ms
        // until onPause or onDestroy cancels it.
        countT = new MyCount(Integer.MAX_VALUE, 2000);
        countT.start();
    }
    public void onDestroy() {
        super.onDestroy();
        // Clears the shown name and notifies the callback if the link was still open.
        closeMachine("");
        if(countT!=null){
            countT.cancel();
        }
    }

    public void onPause() {
        super.onPause();
        if (countT != null) {
            countT.cancel();
            countT = null;
        }
    }

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        public void onFinish() {
            countT=null;
        }


        public void onTick(long millisUntilFinished) {
            try {
                String wifiname = getWIFISSID(context);
                // Empty text and the two messages that getWIFISSID substitutes for errors all
                // count as no network, because both places pass the same keys through
                // Language.Text.
                if (!wifiname.equals("")
                        && !wifiname.equals(Language.Text("没有连接WIFI或GPS开关处于关闭状态",context))
                        && !wifiname.equals(Language.Text("请连接WIFI",context))) {
                    WiFI_IS_Val=0;
                    // An empty cache always counts as a change, so the first valid SSID after none
                    // gets the full refresh.
                    if (ssidname.equals(wifiname)&&!ssidname.equals("")) {
                        WiFi_state=0;
                    } else {
                        WiFi_state=1;
                        ssidname = wifiname;
                        wifi_name_tv.setText(ssidname);
                        if (SettingSsidKey.isOpenPrint(context, ssidname)) {
                            wifi_name_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.red_dark)));
                        } else {
                            wifi_name_tv.setTextColor(context.getResources().getColor(Skin.C(context, R.color.black)));
                        }

                        // A new network always shows the not-connected icon and closes an open
                        // link; for example, switching from network A to B while open fires
                        // OnClick once.
                        wifi_swite_ib.setImageResource(Skin.C(context,R.mipmap.btn_qijiwifi_weilianjie));
                        if(isOpen){
                            closeMachine(ssidname);
                        }

                    }

                }else{
                    // Icon and colour are reset only when leaving a known network, not on every
                    // empty tick.
                    if(!ssidname.equals("")){
                        wifi_swite_ib.setImageResource(Skin.C(context,R.mipmap.btn_qijiwifi_weilianjie));
                        wifi_name_tv.setTextColor(context.getResources().getColor(Skin.C(context,R.color.black)));
                    }
                    ssidname = "";
                    WiFI_IS_Val=-2;
                    wifi_name_tv.setText(Language.Text("NMYLJWF",context));
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * Maps the two error codes from SurfaceViewPrint to localized messages; any other string,
     * including a real SSID, passes through unchanged.
     */
    public static String getWIFISSID(Context context) {
        SurfaceViewPrint mSurfaceViewPrint=new SurfaceViewPrint(context);
        String Rstr=mSurfaceViewPrint.getWIFISSID(context);
        if("unknown error -1".equals(Rstr)){
            return Language.Text("没有连接WIFI或GPS开关处于关闭状态",context);
        }
        if("unknown error -2".equals(Rstr)){
            return Language.Text("请连接WIFI",context);
        }
        return Rstr;
    }

}
