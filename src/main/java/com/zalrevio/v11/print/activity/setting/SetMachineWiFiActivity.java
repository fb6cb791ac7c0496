/*
 * Lets the user send a new router SSID and password to a machine reached over the phone's Wi-Fi,
 * then watches until the machine has moved to that network. onCreate shows a loading dialog and
 * starts a background read of the machine's current SSID, and the confirm button checks the input
 * and starts a background set_ap_to_connect call. Worker threads never touch views: they post
 * codes to handler_ssid_key, which updates the dialog and starts a MyCount timer. Each timer tick
 * either reads the SSID again or, once it differs from the snapshot in SSID, runs ping, and a
 * successful ping closes the screen. The fields ssid, SSID, countT and openPrintDialog are shared
 * by the handler, the timer and the click code.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.sdk.factory.StringToBytes;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.view.TipsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

//设置路由器
public class SetMachineWiFiActivity extends BastActivity {
    private Context context;
    /**
     * SSID the phone must be connected to, taken from the intent; the confirm button refuses to
     * send anything while the phone's current Wi-Fi differs from it.
     */
    private String ssidname = "";

    private EditText edit_ssid, edit_key;
    private int SSID_TYPE;

    /**
     * Snapshot of ssid taken when the user confirms; the timer treats ssid differing from this
     * value as the machine having switched networks.
     */
    private String SSID = "";
    /**
     * Last SSID read from the machine on the main thread; it stays empty until the first
     * successful read.
     */
    private String ssid = "";
    private TextView now_wifi_tv;

    /**
     * Message codes posted to handler_ssid_key by worker threads; each branch of handleMessage
     * matches one of them.
     */
    private static final int set_ap_to_connect_DONE = 3;
    private static final int set_ap_to_connect_FAILED = 4;

    private static final int get_ap_info_list = 5;
    private static final int set_ap_info_list_DONE = 6;
    private static final int set_ap_info_list_FAILED = 7;

    private static final int set_get_ap_ssid = 8;

    private static final int ping_done = 9;
    private static final int ping_FAILED = 10;

    /**
     * Target SSID and password from the intent; a non-empty Need_SSID locks the SSID field and is
     * sent as given instead of the typed text.
     */
    private String Need_SSID, Need_SSID_PWD;
    /**
     * Running watch timer, or null when none runs; null lets only one timer start and lets the
     * set_get_ap_ssid branch close the dialog.
     */
    private MyCount countT;
    /**
     * The one dialog on screen; setOpenPrintDialog dismisses it before showing a replacement.
     */
    private TipsDialog openPrintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_set_machine_wi_fi);
        setUIMode(UIMode.IMMERSIVE);


        initView();
        // This loading dialog stays up until the handler receives set_get_ap_ssid while no timer
        // is running.
        setOpenPrintDialog(Language.Text("ZZHQSZ", context), 1);
        thread_get_ap_ssid();
    }

    public void initView() {
        edit_ssid = findViewById(R.id.edit_ssid);
        edit_key = findViewById(R.id.edit_key);
        edit_key.requestFocus();
        edit_ssid.setHint(Language.Text("QSRLYQMC", context));
        edit_key.setHint(Language.Text("QCRLYQMM", context));



        ssidname = getIntent().getStringExtra(Constants.SSID_NAME);
        now_wifi_tv = findViewById(R.id.now_wifi_tv);


        Need_SSID = getIntent().getStringExtra(Constants.Need_SSID);
        Need_SSID_PWD = getIntent().getStringExtra(Constants.Need_SSID_PWD);
        // A preset SSID cannot be edited, so the user can only supply the password.
        if (!Need_SSID.equals("")) {
            edit_ssid.setCursorVisible(false);
            edit_ssid.setFocusable(false);
            edit_ssid.setFocusableInTouchMode(false);
        }

        SSID_TYPE = getIntent().getIntExtra(Constants.SSID_TYPE, -1);
        edit_ssid.setText(StringToBytes.isAvailable(Need_SSID));
        edit_key.setText(Need_SSID_PWD);
        // A password of exactly one space hides both the key label and the key field.
        if (Need_SSID_PWD.equals(" ")) {
            findViewById(R.id.txt_key).setVisibility(View.GONE);
            edit_key.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from starting more reads or pings after the activity is gone.
        if (countT != null) {
            countT.cancel();
            countT = null;
        }
    }

    public void onClick(View v) throws UnsupportedEncodingException {
        if (v.getId() == R.id.back_ib) {
            finish();
        }
        if (v.getId() == R.id.more_ib) {
        }
        switch (v.getId()) {
            case R.id.btn_ssid_key_confirm://确认更新SSID与KEY
                // Double quotes are removed from the phone's SSID so it can be compared with
                // ssidname.
                String now_phone_wifi = WIFIConnectionModuleFragment.getWIFISSID(context).replace("\"", "");
                if (!now_phone_wifi.equals(ssidname)) {
                    Toast.makeText(context, Language.Text("WFFSBHQJC", context) + "\n" + now_phone_wifi + ":" + ssidname, Toast.LENGTH_SHORT).show();
                } else if (edit_ssid.getText().toString().equals("")) {
                    Toast.makeText(context, Language.Text("BNWK", context), Toast.LENGTH_SHORT).show();
                } else if (edit_ssid.getText().toString().equals(StringToBytes.isAvailable(ssid))) {
                    Toast.makeText(context, Language.Text("CWFZZLJ", context), Toast.LENGTH_SHORT).show();
                } else if (!Need_SSID.equals("") && Need_SSID.length() > 100) {
                    Toast.makeText(context, Language.Text("ZFGC", context), Toast.LENGTH_SHORT).show();
                } else if (edit_key.getText().toString().length() == 0) {
                    Toast.makeText(context, Language.Text("您还没输入密码！", context), Toast.LENGTH_SHORT).show();
                } else if (edit_key.getText().toString().length() < 8 && edit_key.getText().toString().length() != 1) {
                    Toast.makeText(context, Language.Text("MMBNSYSW", context).replace("6", "8"), Toast.LENGTH_SHORT).show();
                } else {
                    // The snapshot is taken before sending so the timer can tell when ssid moves
                    // away from the old network.
                    SSID = ssid;
                    if (!Need_SSID.equals("")) {
                        thread_set_ap_to_connect(Need_SSID, edit_key.getText().toString());
                    } else {
                        String ssidString = edit_ssid.getText().toString();
                        // When every character of the typed SSID is at or above 0x80, it is sent
                        // as 0x plus the hex of its UTF-8 bytes, and the 100-character limit
                        // counts that prefix; any ASCII character means it is sent as typed.
                        if (isNumeric(ssidString)) {
                            String hexadecimalString = "0x" + StringToBytes.bytesToHexString(ssidString.getBytes("UTF-8"));
                            if (hexadecimalString.length() > 100) {
                                Toast.makeText(context, Language.Text("ZFGC", context), Toast.LENGTH_SHORT).show();
                            } else {
                                thread_set_ap_to_connect(hexadecimalString, edit_key.getText().toString());
                            }
                        } else {
                            thread_set_ap_to_connect(ssidString, edit_key.getText().toString());
                        }
                    }
                    setOpenPrintDialog(Language.Text("SJZZTJ", context), 1);
                }
                break;
        }
    }


    //无线设置1
    private void thread_set_ap_to_connect(final String ssid, final String key) {
        new Thread() {
            public void run() {
                // A result of zero or more counts as accepted; a negative result travels in arg1
                // and is appended to the failure text.
                int result = WifiConnection.set_ap_to_connect(ssid, null, null, null, key);
                if (result >= 0) {
                    handler_ssid_key.sendEmptyMessage(set_ap_to_connect_DONE);
                } else {
                    Message msg = new Message();
                    msg.what = set_ap_to_connect_FAILED;
                    msg.arg1 = result;
                    handler_ssid_key.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so every branch may update views.
     */
    private Handler handler_ssid_key = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (set_ap_to_connect_DONE == msg.what) {
                setOpenPrintDialog(Language.Text("ZZLJMBWF", context), 1);
                // The null check keeps a repeated success message from starting a second timer; 3
                // minutes at 5-second steps gives about 36 ticks.
                if (countT == null) {
                    countT = new MyCount(1000 * 60 * 3, 1000 * 5);//设置总时间以及间隔时间 每5秒查询一次
                    countT.start();
                }
            } else if (set_ap_to_connect_FAILED == msg.what) {
                setOpenPrintDialog(Language.Text("SZSB", context) + msg.arg1, 2);
            } else if (set_ap_info_list_DONE == msg.what) {
                setOpenPrintDialog(Language.Text("ZZLJMBWF", context), 1);
                if (countT == null) {
                    countT = new MyCount(1000 * 60 * 3, 1000 * 5);//设置总时间以及间隔时间 每5秒查询一次
                    countT.start();
                }
            } else if (set_ap_info_list_FAILED == msg.what) {
            } else if (set_get_ap_ssid == msg.what) {
                // Reads the SSID that the background call in thread_get_ap_ssid prepared, and
                // shows it only when not empty.
                ssid = WifiConnection.get_apcli_ssid();
                if (!ssid.equals("")) {
                    now_wifi_tv.setText(Language.Text("DQJQLJWF", context) + ":" + StringToBytes.isAvailable(ssid));
                }
                // During a watch the loading dialog stays up, so only the first read after
                // onCreate closes it.
                if (null == countT) {
                    setOpenPrintDialog("", -1);
                }
            } else if (ping_done == msg.what) {
                setOpenPrintDialog("", -1);
                if (countT != null) {
                    countT.cancel();
                    countT = null;
                }
                // A reply to ping alone is not success: the typed SSID must also match what the
                // machine now reports.
                if (edit_ssid.getText().toString().equals(StringToBytes.isAvailable(ssid))) {
                    Toast.makeText(getApplicationContext(), Language.Text("SZCG", context), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), Language.Text("SZSBYLJFJYXWF", context), Toast.LENGTH_SHORT).show();
                }
                finish();
            } else if (ping_FAILED == msg.what) {
                // The counter starts at 0 and rises once per failure, so the twelfth failed ping
                // is the first to see 11 > 10, stop the timer and reset the count.
                if (ping_FAILED_count > 10) {
                    if (countT != null) {
                        countT.cancel();
                        countT = null;
                    }
                    ping_FAILED_count = 0;
                    setOpenPrintDialog(Language.Text("JQLSWFDWWL", context), 2);
                } else {
                    ping_FAILED_count++;
                }
            }
        }
    };

    //读取无线2
    private void thread_get_ap_ssid() {
        new Thread() {
            public void run() {
                // Only a result of 0 posts a message; any other result leaves ssid unchanged and
                // the next tick tries again.
                int result = WifiConnection.get_apcli_connected_ssid(1);
                if (result == 0) {
                    handler_ssid_key.sendEmptyMessage(set_get_ap_ssid);
                }
            }
        }.start();
    }


    /**
     * 计时器
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        String now_ssid = "";

        @Override
        public void onTick(long millisUntilFinished) {
            // Until ssid differs from the snapshot, each tick reads it again; once it differs and
            // is not empty, the tick pings instead.
            if (!SSID.equals(ssid)) {
                if (ssid != null && !ssid.equals("")) {//已经可以获取到 SSID了 就开始 ping 判断能否ping通
                    ping();
                } else {//还没获取到SSID 就开始获取 SSID
                    thread_get_ap_ssid();
                }
            } else {
                thread_get_ap_ssid();
            }
            // Brings the loading dialog back if a failure dialog or dismissal removed it while the
            // watch goes on.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {

            } else {
                setOpenPrintDialog(Language.Text("SJZZTJ", context), 1);
            }
        }

        @Override
        public void onFinish() {
            // Clearing countT lets a later success message start a new timer.
            countT = null;
            // Picks the message by what was seen: no SSID read, SSID still the snapshot, or a new
            // SSID whose ping never succeeded.
            if (ssid == null || ssid.equals("")) {
                setOpenPrintDialog(Language.Text("JQLJWFCS", context), 2);
            } else if (SSID.equals(ssid)){
                setOpenPrintDialog(Language.Text("LJSBWFMYBH", context), 2);
            } else {
                setOpenPrintDialog(Language.Text("JQLSWFDWWL", context), 2);
            }

        }
    }

    //显示对话框
    private void setOpenPrintDialog(String string, int type) {
        try {
            // Any shown dialog is dismissed first, so type -1 only closes the current dialog.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            if (type == 1) {
                // The loading dialog cannot be cancelled by the user; it closes only through later
                // calls here.
                openPrintDialog = TipsDialog.creatTipsDialog(context, R.layout.dialog_http_loding, Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();
                TextView textView = openPrintDialog.findViewById(R.id.tips_tv);
                textView.setText(string);
            }
            if (type == 2) {
                // Type 2 hands the message to HttpGet.HttpError and keeps the dialog it returns so
                // the next call can dismiss it.
                openPrintDialog = HttpGet.HttpError(context, string);
            }
        } catch (Exception e) {
        }
    }
    //是否有联网的功能
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when a manager exists and its active network is present and available;
        // a null manager gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    private int ping_FAILED_count = 0;
    private volatile boolean pinging = false;

    public void ping() {
        // The volatile flag makes ticks that arrive while a ping runs return at once, since one
        // ping may run far longer than the 5-second tick.
        if (pinging) {
            return;
        }
        pinging = true;
        new Thread() {
            @Override
            public void run() {

                Process p = null;
                try {
                    // Sends 3 echo requests with a 100-second deadline. Output is drained before
                    // waitFor so the process cannot stall on a full pipe, and exit status 0 means
                    // a reply arrived. The system property v11.ping points the check at another
                    // host (runs and tests use this machine).
                    p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + System.getProperty("v11.ping", "www.baidu.com"));
                    InputStream input = p.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    StringBuffer stringBuffer = new StringBuffer();
                    String content = "";
                    while ((content = in.readLine()) != null) {
                        stringBuffer.append(content);
                    }
                    int status = p.waitFor();
                    if (status == 0) {
                        handler_ssid_key.sendEmptyMessage(ping_done);
                        return;
                    }
                } catch (IOException e) {
                } catch (InterruptedException e) {
                } finally {
                    // The process is destroyed and the flag cleared on every path, so the next
                    // tick can ping again.
                    if (p != null) {
                        p.destroy();
                    }
                    pinging = false;
                }
                // Reached on a non-zero exit or an exception; a zero exit returns earlier and
                // posts only ping_done.
                handler_ssid_key.sendEmptyMessage(ping_FAILED);
            }
        }.start();
    }


    // 判断一个字符串是否全部由非ASCII字符组成
    public static boolean isNumeric(String strNum) {
        // Walks backward and stops at the first character below 0x80; an empty string has no
        // characters and gives true.
        for (int i = strNum.length(); --i >= 0; ) {
            if (strNum.charAt(i) < 0x80) {
                return false;
            }
        }
        return true;
    }
}
