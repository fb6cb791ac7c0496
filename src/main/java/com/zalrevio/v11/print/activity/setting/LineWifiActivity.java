/*
 * Lets the user view and edit the list of WiFi networks stored on a connected machine, and browse
 * the networks the machine can see nearby. After a 500 ms delay the embedded
 * WIFIConnectionModuleFragment is asked to open the machine. Its OnClick callback then starts
 * SurfaceViewPrint, whose InitPrint callback, on a success state, starts a background read of the
 * stored list. Every WifiConnection call runs on a new thread and hands its result to
 * handler_ssid_key, which updates the shared lists and adapters on the main thread. Once the
 * stored list arrives, a 3-second timer keeps rescanning nearby networks; an accepted tap on a
 * network, or the add button, hands off to SetMachineWiFiActivity and closes this screen.
 */
package com.zalrevio.v11.print.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalrevio.sdk.factory.StringToBytes;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.sdk.interfaces.PrintCallBackInterface;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.MachineWifiLisBean;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.print.GetUpdateInfo;
import com.zalrevio.v11.print.activity.SettingSsidKey;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.GridView_c;
import com.zalrevio.v11.view.TipsDialog;
import com.selvavio.general.general.TJV11;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import t.lib.DBLIB;

/**
 * @function 设置 机器 连接 WIFI
 */
public class LineWifiActivity extends BastFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PrintCallBackInterface {

    /**
     * WIFI 连接模块
     */
    private WIFIConnectionModuleFragment fragment;
    /**
     * 和机器通信 操作 句柄
     */
    private SurfaceViewPrint print_serface_sfv;
    /**
     * Written by MyAdapter.getView with the level of the row it is drawing, so it holds the level
     * of whichever row was drawn last.
     */
    public int level;

    /**
     * Nearby-network grid (R.id.wifi_list), drawn by adapter from list_around_ap_info.
     */
    private GridView_c mlistView;
    /**
     * Grid of networks stored on the machine, drawn by mw_adapter from list_ap_info.
     */
    private GridView_c machine_wifi_gv;
    private MyAdapter adapter;

    /**
     * 上下文
     */
    private Context context;
    /**
     * 加载框
     */
    private TipsDialog openPrintDialog;

    public static final String TAG = "MachineWifiSettingActivity";


    /************************** 缓存 **********************************/
    //缓冲区
    private List<String> list_ap_info_select;
    /**
     * Networks stored on the machine; a level of 0 means no nearby scan has matched the entry yet.
     */
    private List<MachineWifiLisBean> list_ap_info;
    /**
     * Nearby networks; MyAdapter holds this same list object, so it must be refilled in place with
     * clear and addAll rather than reassigned.
     */
    private List<MachineWifiLisBean> list_around_ap_info;

    /*****************************UI******************************************/
    private LinearLayout ssid_ll;//已连接WIFI列表
    /**
     * Holds the confirm buttons and is visible only in edit mode.
     */
    private LinearLayout edit_btn_ll;//编辑态按钮
    /**
     * Nearby section, hidden until InitPrint reports a usable machine.
     */
    private LinearLayout wlan_ll;
    private ImageButton edit_ib;
    /**
     * Shown only in edit mode, in place of edit_ib.
     */
    private ImageButton cancel_b;

    /**
     * 定时 自动刷新 附近WIFI
     */
    private MyCount countT;//计数器

    /*****************************Adapter******************************************/

    private MachineWifiAdapter mw_adapter;//已连接WIFI列表适配器

    /**
     * WIFI 设定 消息
     */
    private static final int set_ap_info_list = 6;
    /**
     * thread_del_all_app_file posts the literal 8 rather than this name, so the two values must
     * stay equal.
     */
    private static final int set_ap_info_del_all_list = 8;
    /**
     * 已连接 wifi
     */
    private static final int get_ap_info_list = 10;
    /**
     * Message code for a finished nearby scan; it shares its name with the method
     * get_around_ap_info, which Java keeps apart because one is a field and the other a method.
     */
    private static final int get_around_ap_info = 11;

    /**
     * Each row's SSID, passed through StringToBytes.isAvailable, is compared with this value to
     * add the YLJ label and to ignore taps on that row. It is read after initViews, which works
     * because both lists stay empty until the handler fills them.
     */
    private String now_Line_SSID;//当前连接的WIFI
    /**
     * WIFI名字
     */
    protected String ssid;
    /**
     * WIFI名字
     */
    private String ssidname = "";


    /**
     * Order matters here: the layout must be set before initViews looks up views, and initViews
     * must create fragment before setDefaultFragment attaches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_line_wifi);
        setUIMode(UIMode.IMMERSIVE);

        // Passed on as SSID_NAME, but overwritten with fragment.getSSID() before each hand-off.
        ssidname = getIntent().getStringExtra(Constants.SSID_NAME);

        initViews();
        setDefaultFragment(fragment);


        now_Line_SSID = getIntent().getStringExtra(Constants.SSID);
    }

    /**
     * Closes the screen; it takes a View so it can serve as a click handler.
     */
    public void onFinish(View v) {//返回上一层
        finish();
    }

    /**************************** 初始化 *******************************/

    private void initViews() {

        this.ssid_ll = findViewById(R.id.ssid_ll);
        this.wlan_ll = findViewById(R.id.wlan_ll);
        this.edit_btn_ll = (LinearLayout) findViewById(R.id.edit_btn_ll);
        // The lists are created before the adapters below, which read them.
        list_ap_info = new ArrayList<MachineWifiLisBean>();
        list_ap_info_select = new ArrayList<String>();
        list_around_ap_info = new ArrayList<MachineWifiLisBean>();

        machine_wifi_gv = (GridView_c) findViewById(R.id.machine_wifi_gv);
        mw_adapter = new MachineWifiAdapter(context);
        machine_wifi_gv.setAdapter(mw_adapter);

        mlistView = (GridView_c) findViewById(R.id.wifi_list);
        adapter = new MyAdapter(context, list_around_ap_info);
        mlistView.setAdapter(adapter);


        edit_ib = (ImageButton) findViewById(R.id.edit_ib);
        // The screen starts in normal mode; the visibility of edit_ib is what edit_show_view,
        // MyCount and MachineWifiAdapter test to tell the modes apart.
        edit_ib.setVisibility(View.VISIBLE);
        cancel_b = (ImageButton) findViewById(R.id.cancel_b);

        // Both sections stay hidden until InitPrint reports a usable machine (wlan_ll) and a
        // non-empty stored list arrives (ssid_ll).
        wlan_ll.setVisibility(View.GONE);
        ssid_ll.setVisibility(View.GONE);


        // One listener serves both grids; onItemClick tells them apart by parent id.
        mlistView.setOnItemClickListener(this);
        machine_wifi_gv.setOnItemClickListener(this);


        //和机器通信
        print_serface_sfv = new SurfaceViewPrint(context);
        //初始化服务器地址
        String soid = SPfactory.getString(Constants.soid, context);
        // A second server setting, stored under the soid key with "more" appended.
        String soid_more = SPfactory.getString(Constants.soid + "more", context);
        print_serface_sfv.initView(HttpConstants.HeaderUrl, soid, soid_more);
        //加载初始化数据
        print_serface_sfv.initData(this, GetUpdateInfo.parseObject(context), GetUpdateInfo.ErrorUpdate(DBLIB.DB(context)), this);
        // The fragment calls this object when its connect control is used.
        fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {
            public void OnClick() {

                // When isOpen is set, it is cleared and set again only if the phone is on the
                // machine's network and SettingSsidKey.isOpenPrint accepts that SSID. PrintInit
                // then starts the connection, and the loading dialog stays up until InitPrint
                // replaces or closes it. When isOpen is not set, the else branch tears the screen
                // down.
                if (fragment.isOpen) {// 开启
                    fragment.isOpen = false;
                    if (fragment.geteWAYindexOfIP()) {// 机器WIFI
                        if (SettingSsidKey.isOpenPrint(context, WIFIConnectionModuleFragment.getWIFISSID(context))) {//是连接机器的限定WIFI
                            print_serface_sfv.PrintInit();
                            setOpenPrintDialog(Language.Text("正在连接机器", context), 1);
                            fragment.isOpen = true;
                        } else {
                            Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器", context), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, Language.Text("请连接机器WIFI以控制机器", context), Toast.LENGTH_SHORT).show();
                    }
                } else {//关闭

                    // 机器 数据 获取
                    if (countT != null) {//停止定时刷新
                        // Cancelling stops the periodic rescans; nulling the field lets the next
                        // stored-list load in the handler start a new timer.
                        countT.cancel();
                        countT = null;
                    }

                    wlan_ll.setVisibility(View.GONE);
                    ssid_ll.setVisibility(View.GONE);

                    // Clearing both lists and refreshing both adapters empties the grids, so no
                    // old networks show after a reconnect.
                    if (list_ap_info != null)
                        list_ap_info.clear();
                    list_around_ap_info.clear();
                    adapter.notifyDataSetChanged();
                    mw_adapter.notifyDataSetChanged();

                }
                // Reports the final state back to the fragment so its control matches.
                fragment.isOpen(fragment.isOpen);
            }

            public void WIFICOLSE(String isColse) {
                // A duration of 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(context, isColse, 0).show();
            }

            public void OnNotLine() {
            }
        });


        // The Handler is created on the main thread in onCreate, so OpenTheMachine runs there 500
        // ms later.
        new Handler().postDelayed(new Runnable() {// 延时执行
            public void run() {
                fragment.OpenTheMachine();//启动机器
            }
        }, 500);//时间毫秒

    }

    /*************************** 控件中点击事件 ****************************/

    public void onClick(View v) {
        // Each button id is tested separately, and only the matching branch does anything.
        if (v.getId() == R.id.edit_ib) {
            // The adapter must redraw because MachineWifiAdapter shows level icons in normal mode
            // and check boxes in edit mode.
            edit_show_view();
            mw_adapter.notifyDataSetChanged();
        }
        // Hands off with an empty SSID and password and type 3 (nearby taps use 2, stored taps use
        // 1), then closes this screen.
        if (v.getId() == R.id.add_ib) {//跳转新建热点
            ssidname = fragment.getSSID();
            Intent intent = new Intent();
            intent.putExtra(Constants.Need_SSID, "");
            intent.putExtra(Constants.Need_SSID_PWD, "");
            intent.putExtra(Constants.SSID_NAME, ssidname);
            intent.putExtra(Constants.SSID_TYPE, 3);
            StartFunction.startActivity(context, intent, "SetMachineWiFiActivity");
            finish();
        }
        // The selection is dropped before leaving edit mode, so the next edit session starts with
        // nothing ticked.
        if (v.getId() == R.id.cancel_b) {
            list_ap_info_select.clear();
            edit_show_view();
            mw_adapter.notifyDataSetChanged();
        }
        // The loading dialog opened here is closed when handler_ssid_key receives the write
        // result.
        if (v.getId() == R.id.done_b) {
            setOpenPrintDialog(Language.Text("SJZZTJ", context), 1);
            //遍历已有WiFi列表，去除要删除的热点--循环退一遍找i
            for (int i = 0; i < list_ap_info.size(); i++) {
                // Example: with [A,B,C] and A and B ticked, A is removed at i=0, i goes to -1 and
                // then back to 0, so B, now at index 0, is removed too, leaving [C].
                if (list_ap_info_select.indexOf(list_ap_info.get(i).getSSID()) != -1) {
                    list_ap_info.remove(i);
                    i--;//循环退一遍找i
                }
            }

            // thread_set_ap_info_list does nothing for an empty list, so removing every entry
            // needs this separate delete call; without it no result message would arrive and the
            // dialog would stay open.
            if (list_ap_info.size() == 0) {//删除了全部WiFi热点
                thread_del_all_app_file();
                return;
            }

            thread_set_ap_info_list();//重新设定WiFi列表
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep starting scan threads after the screen
        // is gone.
        if (countT != null)
            countT.cancel();
    }

    /*****************************按钮点击事件***************************************/

    public void edit_show_view() {
        // isShown is also false when an ancestor is hidden; here it serves as the edit-mode flag.
        if (edit_ib.isShown()) {
            edit_ib.setVisibility(View.GONE);
            cancel_b.setVisibility(View.VISIBLE);
            wlan_ll.setVisibility(View.GONE);
            // Edit mode hides the nearby grid, so only stored networks can be ticked.
            mlistView.setVisibility(View.GONE);
            edit_btn_ll.setVisibility(View.VISIBLE);
        } else {
            edit_ib.setVisibility(View.VISIBLE);
            cancel_b.setVisibility(View.GONE);
            wlan_ll.setVisibility(View.VISIBLE);
            mlistView.setVisibility(View.VISIBLE);
            edit_btn_ll.setVisibility(View.GONE);
        }
    }

    /**************************** 缓存数据处理  ****************************/

    /**
     * 获取机器已连接WIFI
     */
    private void thread_get_ap_info_list() {
        // The WifiConnection reads run off the main thread; their results reach the UI only
        // through handler_ssid_key.
        new Thread() {
            public void run() {
                // Stays null when the read returns 0 or less, which the handler treats as "keep
                // the current list". A successful read whose SSID and password lists do not pair
                // up posts an empty list instead, and that clears the stored list.
                List<MachineWifiLisBean> saved = null;
                if (WifiConnection.get_ap_info_list(new byte[1280], new byte[1280]) > 0) {
                    saved = new ArrayList<MachineWifiLisBean>();
                    // SSIDs and passwords come back as separate lists and are paired by index,
                    // which is why their sizes must match.
                    List<String> list_ap_info_ssid = WifiConnection.get_list_ap_info_ssid();
                    List<String> list_ap_info_pwd = WifiConnection.get_list_ap_info_pwd();
                    if (list_ap_info_ssid != null && list_ap_info_pwd != null && list_ap_info_ssid.size() == list_ap_info_pwd.size()) {
                        for (int i = 0; i < list_ap_info_ssid.size(); i++) {
                            MachineWifiLisBean mwlb = new MachineWifiLisBean();
                            mwlb.setSSID(list_ap_info_ssid.get(i));
                            // Level 0 marks an entry that no scan has matched yet; the scan merge
                            // replaces it, and onItemClick and MachineWifiAdapter both treat 0
                            // specially.
                            mwlb.setLevel(0);
                            mwlb.setPwd(list_ap_info_pwd.get(i));
                            // Entries with an empty SSID are dropped.
                            if (!mwlb.getSSID().equals(""))
                                saved.add(mwlb);
                        }
                    }
                }
                Message msg = new Message();
                msg.what = get_ap_info_list;
                msg.obj = saved;
                // The handler moves the result to the main thread, where the list and the views
                // may be changed.
                handler_ssid_key.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 与机器通信 发送数据
     */
    private void thread_set_ap_info_list() {
        new Thread() {
            public void run() {
                // done_b only calls this with a non-empty list; for an empty list no message is
                // posted.
                if (list_ap_info.size() > 0) {//有已连接WiFi热点，就设置
                    for (int i = 0; i < list_ap_info.size(); i++) {
                        // Each entry is queued with add_ap_info, and set_ap_info_list then writes
                        // the whole set; the handler treats a return value of 0 as success.
                        WifiConnection.add_ap_info(list_ap_info.get(i).getSSID(), list_ap_info.get(i).getPwd());
                    }
                    int ret = WifiConnection.set_ap_info_list();
                    Message msg = new Message();
                    msg.what = set_ap_info_list;
                    msg.arg1 = ret;
                    handler_ssid_key.sendMessage(msg);
                }
            }
        }.start();
    }

    private void thread_del_all_app_file() {
        new Thread() {
            public void run() {
                // Deletes the stored set instead of rewriting it, using the value returned by
                // TJV11.FV().
                int ret = WifiConnection.del_app_file(TJV11.FV());

                Message msg = new Message();
                // The literal 8 equals set_ap_info_del_all_list, which is the code the handler
                // checks.
                msg.what = 8;
                msg.arg1 = ret;
                handler_ssid_key.sendMessage(msg);
            }
        }.start();
    }


    /**
     * 刷新功能
     */
    class MyCount extends CountDownTimer {
        /**
         * The handler creates it with Integer.MAX_VALUE ms and a 3000 ms tick.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Scanning is skipped while in edit mode with the stored grid visible, so stored
            // entries are not refreshed while the user is ticking them. When ssid_ll is hidden
            // there is nothing to tick, so scanning goes on.
            if (edit_ib.isShown() || !ssid_ll.isShown()) {// 没有点击编辑
                get_around_ap_info();//获取附近WiFi热点
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 获取机器附近 WIFI
     */
    public void get_around_ap_info() {
        // The scan merges into a copy, so list_around_ap_info keeps backing the grid until the
        // handler swaps in the result.
        new Thread() {
            public void run() {
                // get_around_ap_info fills the password buffer first, then the SSID and level
                // buffers, each with tab-separated fields that are paired by index.
                byte[] bSSDI = new byte[1024];
                byte[] bLevel = new byte[1024];
                byte[] bPwd = new byte[1280];
                int ret = WifiConnection.get_around_ap_info(bPwd, bSSDI, bLevel);
                String[] sapname = new String(bSSDI).split("\t");
                String[] splevel = new String(bLevel).split("\t"); //根据强度来用数组显示图片
                String[] sPwd = new String(bPwd).split("\t");

                List<String> sapnames = new ArrayList<String>();
                List<Integer> updates = new ArrayList<Integer>();
                List<MachineWifiLisBean> ListWifi = new ArrayList<MachineWifiLisBean>();
                ListWifi.addAll(list_around_ap_info);
                for (int i = 0; i < ListWifi.size(); i++) {//当前已有热点
                    sapnames.add(ListWifi.get(i).getSSID());
                }

                // The final split piece, the rest of the buffer after the last tab, is never used;
                // a buffer with no tab yields no entries.
                for (int i = 0; i < sapname.length - 1; i++) {
                    MachineWifiLisBean mwlb = new MachineWifiLisBean();
                    try {
                        // Integer division turns the signal value into a level: 0–19 gives 1, 45
                        // gives 3, 85 gives 5 and 100 gives 6. A value that is unparsable or
                        // missing falls into the catch and gets level 1, and the SSID is still set
                        // below.
                        mwlb.setLevel(Integer.valueOf(splevel[i]) / 20 + 1);//强度每20一级
                        // Only a password field that is a single space is copied.
                        if (sPwd[i].equals(" ")) {
                            mwlb.setPwd(" ");
                        }
                    } catch (Exception e) //0
                    {
                        mwlb.setLevel(1);
                    }

                    mwlb.setSSID(sapname[i]);
                    // SSIDs made only of spaces are ignored.
                    if (!mwlb.getSSID().replace(" ", "").equals("")) {//不为空格
                        // The lookup also covers entries added earlier in this scan, so a repeated
                        // SSID collapses into one row and its later reading wins.
                        int x = sapnames.indexOf(mwlb.getSSID());
                        if (x == -1) {// 新增
                            ListWifi.add(mwlb);
                            sapnames.add(mwlb.getSSID());
                        } else {// 更新
                            // The new bean replaces the old one, so the old miss count is not
                            // carried over; the index is recorded as seen.
                            ListWifi.set(x, mwlb);
                            updates.add(x);
                        }
                    }
                }
                // 处理任意一次没有的wifi 累计
                for (int i = ListWifi.size() - 1; i >= 0; i--) {
                    if (updates.indexOf(i) == -1) {
                        ListWifi.get(i).setCount(ListWifi.get(i).getCount() + 1);
                        if (ListWifi.get(i).getCount() >= 6)//6次后删除
                        {// 删除
                            ListWifi.remove(i);
                        }
                    }
                }
                // 处理机器上有 我们也更新他
				for (int i = 0; i < list_ap_info.size(); i++) {//已连接
					for (int y = 0; y < ListWifi.size(); y++) {
						if (ListWifi.get(y).getSSID().equals(list_ap_info.get(i).getSSID())) {
							MachineWifiLisBean mwlb = list_ap_info.get(i);
							mwlb.setLevel(ListWifi.get(y).getLevel());
							list_ap_info.set(i, mwlb);

							ListWifi.remove(y);
							y--;
						}
					}
				}

                // ListWifi 排序
                Collections.sort(ListWifi, new Comparator<MachineWifiLisBean>() {
                    public int compare(MachineWifiLisBean lhs, MachineWifiLisBean rhs) {
                        return -(lhs.getLevel() - rhs.getLevel());
                    }
                });

                // The posted list is a separate copy of ListWifi.
                List<MachineWifiLisBean> TempListWifi = new ArrayList<MachineWifiLisBean>();
                for (MachineWifiLisBean Temp : ListWifi) {
                    TempListWifi.add(Temp);
                }
                ListWifi.clear();


                Message msg = new Message();
                msg.what = get_around_ap_info;
                msg.obj = TempListWifi;
                msg.arg1 = ret;
                handler_ssid_key.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there; every worker thread's result enters the shared lists here.
     */
    private Handler handler_ssid_key = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (set_ap_info_list == msg.what) {//更新后的WIFI列表
                // An empty message with type -1 only closes the loading dialog.
                setOpenPrintDialog("", -1);
                if (msg.arg1 == 0) {
                    Toast.makeText(getApplicationContext(), Language.Text("SZCG", context), Toast.LENGTH_SHORT).show();
                    mw_adapter.notifyDataSetChanged();
                } else {//设定失败
                    Toast.makeText(getApplicationContext(), Language.Text("SZSB", context) + ":" + msg.arg1, Toast.LENGTH_SHORT).show();
                    // After a failed write the code is shown in the toast and the machine
                    // connection is closed through the fragment.
                    fragment.closeMachine(fragment.getSSID());
                }
                // Leaves edit mode, where done_b was pressed.
                edit_show_view();
            } else if (set_ap_info_del_all_list == msg.what) {//删除全部 wifi
                setOpenPrintDialog("", -1);
                if (msg.arg1 == 0) {
                    Toast.makeText(getApplicationContext(), Language.Text("SZCG", context), Toast.LENGTH_SHORT).show();
                    // Nothing is stored any more, so the stored grid is hidden.
                    ssid_ll.setVisibility(View.GONE);
                    edit_ib.setVisibility(View.VISIBLE);
                    list_ap_info.clear();//全部删除状态
                    mw_adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), Language.Text("SZSB", context) + ":" + msg.arg1, Toast.LENGTH_SHORT).show();
                    fragment.closeMachine(fragment.getSSID());
                }
                edit_show_view();
            } else if (get_ap_info_list == msg.what) {
                setOpenPrintDialog("", -1);
                // Null means the read failed, so the current entries stay; the visibility below
                // follows whatever the list now holds.
                if (msg.obj != null) {
                    list_ap_info.clear();
                    list_ap_info.addAll((List<MachineWifiLisBean>) msg.obj);
                }
                if (list_ap_info.size() > 0) {
                    ssid_ll.setVisibility(View.VISIBLE);
                } else {
                    ssid_ll.setVisibility(View.GONE);
                }
                mw_adapter.notifyDataSetChanged();
                //定时开启 实时 刷新 WIFI 热点
                if (countT == null) {
                    countT = new MyCount(Integer.MAX_VALUE, 3000);
                    countT.start();
                }
            } else if (get_around_ap_info == msg.what) {
                // Refilled in place because MyAdapter holds this list object; the stored grid is
                // refreshed as well because the scan may have changed stored levels.
                list_around_ap_info.clear();
                list_around_ap_info.addAll((List<MachineWifiLisBean>) msg.obj);
                adapter.notifyDataSetChanged();
                mw_adapter.notifyDataSetChanged();
            }
        }
    };


    /**************************** 加载框 ******************************/

    private void setOpenPrintDialog(String msg, int type) {
        // Any exception from building or showing a dialog is caught and ignored.
        try {
            // Any dialog already showing is closed first, so each call replaces the previous one;
            // type -1 only closes it.
            if (openPrintDialog != null && openPrintDialog.isShowing()) {//已显示则关闭
                openPrintDialog.dismiss();
                openPrintDialog = null;
            }
            // Type 1 shows a non-cancelable loading dialog with msg in tips_tv.
            if (type == 1) {//弹加载框
                openPrintDialog = TipsDialog.creatTipsDialog(context,
                        R.layout.dialog_http_loding,
                        Gravity.CENTER, 0);
                openPrintDialog.setCancelable(false);
                openPrintDialog.show();
                TextView tips_tv = (TextView) openPrintDialog
                        .findViewById(R.id.tips_tv);
                tips_tv.setText(msg);
            }
            // Type 2 passes msg to HttpGet.HttpError.
            if (type == 2) {//弹提示框
                HttpGet.HttpError(context, msg);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 设置默认的fragment
     */
    private void setDefaultFragment(Fragment fragment) {
        // Places the fragment in frame_fl; commit queues the transaction to run later.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The current name is read from the fragment and passed on as SSID_NAME.
        ssidname = fragment.getSSID();
        // 附近 WIFI 热点
        if (parent.getId() == R.id.wifi_list) {//非当前连接的热点才跳转
            // The tapped SSID, converted the same way as in the adapters, is compared with
            // now_Line_SSID; a tap on the row marked as connected does nothing.
            if (!StringToBytes.isAvailable(list_around_ap_info.get(position).getSSID()).equals(now_Line_SSID)) {
                Intent intent = new Intent();
                intent.putExtra(Constants.Need_SSID,
                        list_around_ap_info.get(position).getSSID());
                intent.putExtra(Constants.Need_SSID_PWD, list_around_ap_info
                        .get(position).getPwd());
                intent.putExtra(Constants.SSID_NAME, ssidname);
                // Type 2 goes with the password field from the scan.
                intent.putExtra(Constants.SSID_TYPE, 2);
                StartFunction.startActivity(context, intent,
                        "SetMachineWiFiActivity");
                finish();
            }
        }

        // 机器 已连接 WIFI 热点
        if (parent.getId() == R.id.machine_wifi_gv) {
            // Outside edit mode, a tap opens the settings screen with type 1 and closes this one.
            if (edit_ib.isShown()) {//非编辑态：跳转设定
                Integer lev = list_ap_info.get(position).getLevel();
                // A level of null or 0 means no scan has found the network nearby, so the tap is
                // ignored.
                if (lev == null || lev == 0)//级别为0：附近未发现该热点
                    return;
                if (StringToBytes.isAvailable(list_ap_info.get(position).getSSID()).equals(now_Line_SSID)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(Constants.Need_SSID, list_ap_info
                        .get(position).getSSID());
                intent.putExtra(Constants.Need_SSID_PWD, list_ap_info
                        .get(position).getPwd());
                intent.putExtra(Constants.SSID_NAME, ssidname);
                intent.putExtra(Constants.SSID_TYPE, 1);
                StartFunction.startActivity(context, intent,
                        "SetMachineWiFiActivity");
                finish();
            } else {
                // In edit mode a tap toggles the SSID in list_ap_info_select, and the refresh
                // redraws its check box.
                int cnt = list_ap_info_select.indexOf(list_ap_info.get(position).getSSID());
                if (cnt == -1)
                    list_ap_info_select.add(list_ap_info.get(position).getSSID());
                else
                    list_ap_info_select.remove(cnt);

                mw_adapter.notifyDataSetChanged();
            }
        }
    }

    /******************************** 机器通信 ****************************/

    public void Printting(int msg, String pid, int priformat) {
    }

    /**
     * Called by SurfaceViewPrint after PrintInit; each state code is checked on its own.
     */
    public void InitPrint(int state, String pid) {
        // These states show an error through HttpGet.HttpError and leave the fragment state
        // unchanged.
        if (state == -2 || state == -3) {
            setOpenPrintDialog(Language.Text("读取机器序列号出错：", context) + state, 2);
        }
        // Any of these three states starts loading the stored list and shows the nearby section;
        // the handler closes the dialog when the list arrives.
        if (state == 1112 || state == 1132 | state == 1123) {
            setOpenPrintDialog(Language.Text("ZZHQSZ", context) + state, 1);
            thread_get_ap_info_list();//获取机器已连接WIFI
            wlan_ll.setVisibility(View.VISIBLE);
        }
        // This and the two failure states below show an error and set the fragment back to closed,
        // so its control matches.
        if (state == 1143) {
            setOpenPrintDialog(Language.Text("请连接有效机器", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (state == 1152) {
            setOpenPrintDialog(Language.Text("机器连接超时", context), 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
        if (state == 1154) {
            setOpenPrintDialog(Language.Text("机器尚未完全启动或无效机器", context) + " -90008", 2);
            fragment.isOpen = false;
            fragment.isOpen(fragment.isOpen);
        }
    }

    public void OpenCamera(int state, String pid) {
    }

    public void CloseCamera(int state, String pid) {
    }


    /**************************** 附近WiFi热点 **************************/


    public class MyAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        /**
         * This is the same list object as list_around_ap_info.
         */
        List<MachineWifiLisBean> LWLB;

        public MyAdapter(Context context, List<MachineWifiLisBean> lWLB) {
            this.mInflater = LayoutInflater.from(context);
            this.LWLB = lWLB;
        }


        public int getCount() {
            return LWLB.size();
        }


        public Object getItem(int arg0) {
            // Returns the position itself, not the bean.
            return arg0;
        }


        public long getItemId(int arg0) {
            return arg0;
        }


        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Each row gets a new view from Skin.CL.
            View view = Skin.CL(context, R.layout.item_wifi_listitem);
            TextView tvTitle = (TextView) view.findViewById(R.id.ssid);
            ImageView iv_level = (ImageView) view.findViewById(R.id.wifi_level);
            String tstr = StringToBytes.isAvailable(LWLB.get(arg0).getSSID());
            // The row matching now_Line_SSID gets the YLJ label appended.
            if (now_Line_SSID.equals(tstr)) {
                tvTitle.setText(tstr + "(" + Language.Text("YLJ", context) + ")");
            } else {
                tvTitle.setText(tstr);
            }
            level = LWLB.get(arg0).getLevel();
            iv_level.setImageLevel(level);

            // Since level = signal/20 + 1, a signal of 60 or more shows icon_wifi1, 20–59 shows
            // icon_wifi2, and below 20 shows icon_wifi3.
            if (level >= 4) {
                iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi1));
            } else if (level >= 2) {
                iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi2));
            } else {
                iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi3));
            }

            return view;
        }
    }

    /**************************** 已连接WiFi热点 **************************/


    public class MachineWifiAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public MachineWifiAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // Reads list_ap_info directly, so any change to that list needs notifyDataSetChanged
            // on the main thread.
            return list_ap_info.size();
        }

        public Object getItem(int arg0) {
            return arg0;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = Skin.CL(context, R.layout.item_wifi_listitem);
            TextView tvTitle = (TextView) view.findViewById(R.id.ssid);
            ImageView iv_level = (ImageView) view.findViewById(R.id.wifi_level);
            View line_v = (View) view.findViewById(R.id.line_v);
            // A divider shows under every row except the last.
            if (arg0 < list_ap_info.size() - 1) {
                line_v.setVisibility(View.VISIBLE);
            } else {
                line_v.setVisibility(View.GONE);
            }
            String tstr = StringToBytes.isAvailable(list_ap_info.get(arg0).getSSID());
            if (now_Line_SSID.equals(tstr)) {
                tvTitle.setText(tstr + "(" + Language.Text("YLJ", context) + ")");
            } else {
                tvTitle.setText(tstr);
            }

            // Normal mode shows the signal icon; edit mode shows a check box.
            if (edit_ib.isShown()) {
                Integer lev = list_ap_info.get(arg0).getLevel();
                // icon_wifi4 marks stored networks that no scan has found nearby.
                if (lev == null || lev == 0) {//级别为0：附近未发现该热点
                    iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi4));
                } else if (lev >= 4) {
                    iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi1));
                } else if (lev >= 2) {
                    iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi2));
                } else {
                    iv_level.setImageResource(Skin.C(context, R.mipmap.icon_wifi3));
                }
            } else {
                if (list_ap_info_select.indexOf(list_ap_info.get(arg0).getSSID()) == -1) {
                    iv_level.setImageResource(Skin.C(context, R.mipmap.pay_sele_off));
                } else {
                    iv_level.setImageResource(Skin.C(context, R.mipmap.pay_sele_on));
                }
            }


            return view;
        }
    }


}
