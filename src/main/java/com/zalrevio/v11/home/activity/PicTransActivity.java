/*
 * Guides the user through picture transfer in three steps held in fragment_container, while a
 * Wi-Fi module fragment sits in frame_fl. Each navigateToNextFragment call takes the step number
 * from the back stack depth, so the first step leads to the Wi-Fi-name page, the second to the
 * IP-address page, and the third closes the screen. While the screen is resumed, a five-second
 * timer re-reads the Wi-Fi name and IPv4 address and pushes them into whichever of those two pages
 * is showing. A local WebService is started once permissions allow, and its received-picture
 * messages reach a main-thread handler that shows the image. The fragments call back here to open
 * printing, the album or the zoom editor with the stored selection ids.
 */
package com.zalrevio.v11.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.zalrevio.sdk.view.SurfaceViewPrint;
import com.zalrevio.v11.R;
import com.zalrevio.v11.WebService;
import com.zalrevio.v11.album.Album;
import com.zalrevio.v11.album.AlbumZoomActivity;
import com.zalrevio.v11.bast.BastFragmentActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.TopImageBean;
import com.zalrevio.v11.factory.AppUtils;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.home.StartFunction;
import com.zalrevio.v11.home.fragment.PicTransBaseFragment;
import com.zalrevio.v11.home.fragment.PicTransFrame1;
import com.zalrevio.v11.home.fragment.PicTransFrame2;
import com.zalrevio.v11.home.fragment.PicTransFrame3;
import com.zalrevio.v11.print.fragment.WIFIConnectionModuleFragment;
import com.zalrevio.v11.print.interfaces.PrintWiFiInterface;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The four listener interfaces let the step fragments ask this activity to advance, open the
 * editor, pick a local image or print.
 */
public class PicTransActivity extends BastFragmentActivity implements
        PicTransBaseFragment.NavigationListener,
        PicTransBaseFragment.GotoDiyListener,
        PicTransBaseFragment.GotoLocalDiyListener,
        PicTransBaseFragment.GotoPrintListener
{

    private Context context;
    private WIFIConnectionModuleFragment fragment;
    private ImageView imageView;
    private SurfaceViewPrint print_serface_sfv;
    protected static final int PHOTO_RESULT = 13;
    /**
     * The same code is used for the permission request, the album pick and the requestcode extra
     * sent to AlbumZoomActivity after a pick.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Set only by navigateToNextFragment, from the back stack depth plus one.
     */
    private int currentStep = 0; // 当前页面编号
    private String diyFileName = null;
    /**
     * Receives the UI handler in onStart and startService and loses it in onStop.
     */
    private WebService webService = new WebService();
    private boolean isBound = false;
    // 添加消息常量
    private static int NEW_PIC_RECEIVED = 9002;
    // 定时器引用
    private Timer mTimer;
    private TimerTask mTimerTask;
    // 刷新间隔为 5 秒
    private static final int REFRESH_INTERVAL = 5000;
    // 主线程 Handler，用于在定时任务中更新 UI
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread, so Glide and view lookups are allowed here; messages from the web
     * service land here while the handler is registered.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // The received picture's view of step 3; absent on the other steps.
            imageView = findViewById(R.id.reciveImage);
            // Messages with any other code, or those arriving when no step page shows the image
            // view, are dropped; the picture is limited to 1200 by 1200 pixels.
            if (message.what == NEW_PIC_RECEIVED && imageView != null) {
                final String imageUrl = message.obj.toString();
                // 图片更新逻辑
                Glide.with(PicTransActivity.this)
                        .load(imageUrl)
                        .override(1200, 1200)
                        .into(imageView);
            }
        }
    };

    /**
     * updateBarcode runs here and again at once when the timer's first task fires with zero delay,
     * so resuming refreshes twice in a row.
     */
    @Override protected void onResume() {
        super.onResume();
        // 启动定时器
        updateBarcode();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停定时器
        stopTimer();
    }

    /**
     * A new Timer is made on every resume; its task runs on the timer's own thread and only posts
     * updateBarcode to the main thread.
     */
    private void startTimer() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // 使用 Handler 确保 UI 更新在主线程中进行
                mHandler.post(() -> updateBarcode());
            }
        };
        // 定时器每 5 秒执行一次
        mTimer.schedule(mTimerTask, 0, REFRESH_INTERVAL);
    }

    /**
     * Cancelling ends the timer thread and drops pending runs; the next resume builds a fresh
     * timer.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * The Wi-Fi module fragment replaces whatever is in frame_fl and is not put on the back stack.
     */
    private void setWIFIConnectFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_fl, fragment);
        transaction.commit();
    }

    @Override
    public void navigateToNextFragment() {
        // PicTransFrame1 is added without a back stack entry, so from it the depth is 0 and the
        // step is 1; from PicTransFrame2 the depth is 1 and the step is 2; from PicTransFrame3 it
        // is 3, which finishes the screen.
        currentStep = getSupportFragmentManager().getBackStackEntryCount() + 1;
        SurfaceViewPrint printer = new SurfaceViewPrint(this);
        String ssid = printer.getWIFISSID(this);
        // The two error strings from getWIFISSID are swapped for localized prompts, so the page
        // shows a message instead of an SSID.
        if("unknown error -1".equals(ssid)){
            ssid= Language.Text("没有连接WIFI或GPS开关处于关闭状态",this);
        }else if("unknown error -2".equals(ssid)){
            ssid= Language.Text("请连接WIFI",this);
        }

        // 并尝试获取 WiFi IP
        String ipAddress = getWifiIpLegacy(this);

        // 获取手机所有网络IP 进行简单判断
        String iu = getNearestIp();
        if((ipAddress==null||"0.0.0.0".equals(ipAddress))&&iu!=null&&!iu.isEmpty())
        {
            ipAddress=""+iu;
        }

        switch (currentStep) {
            case 1: {
                // diy 上传页面 显示 ssid 提示连接wifi
                loadFragment(PicTransFrame2.newInstance(ssid), true);
                break;
            }
            case 2: {
                // qr 码
                loadFragment(PicTransFrame3.newInstance(ipAddress), true);
                break;
            }
            default: {
                // 退出界面
                finish();
                break;
            }
        }
    }

    /**
     * Reordering is allowed for the transaction, and back stack entries are named from the step
     * before, so step 1 pushes "step_0" and step 2 pushes "step_1".
     */
    private void loadFragment(Fragment fragment, boolean hasBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.replace(R.id.fragment_container, fragment);
        if (hasBack) {
            transaction.addToBackStack("step_" + (currentStep-1));
        }
        transaction.commit();
    }
    /**
     * Repeats the SSID and IP lookup from navigateToNextFragment on each timer tick and only
     * updates a page that is attached.
     */
    private void updateBarcode(){
        SurfaceViewPrint printer = new SurfaceViewPrint(this);
        String ssid = printer.getWIFISSID(this);
        if("unknown error -1".equals(ssid)){
            ssid= Language.Text("没有连接WIFI或GPS开关处于关闭状态",this);
        }else if("unknown error -2".equals(ssid)){
            ssid= Language.Text("请连接WIFI",this);
        }
        // 并尝试获取 WiFi IP
        String ipAddress = getWifiIpLegacy(this);


        // 获取手机所有网络IP 进行简单判断
        String iu = getNearestIp();
        if((ipAddress==null||"0.0.0.0".equals(ipAddress))&&iu!=null&&!iu.isEmpty())
        {
            ipAddress=""+iu;
        }

        // 取 fragment_container 中当前显示的 Fragment
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // 确保Fragment已准备好
        if (currentFragment instanceof PicTransFrame2) {
            // The instanceof test already rules out null; isAdded and isDetached keep updates away
            // from a page that is being replaced.
            if (currentFragment != null && currentFragment.isAdded()&&!currentFragment.isDetached()) {
                // 已经是 PicTransFrame2，可以直接更新
                PicTransFrame2 picFragment = (PicTransFrame2) currentFragment;
                picFragment.updateData(ssid);
            }}
        else if (currentFragment instanceof PicTransFrame3) {
            if (currentFragment != null && currentFragment.isAdded()&&!currentFragment.isDetached()) {
                // 已经是 PicTransFrame3，可以直接更新
                PicTransFrame3 picFragment = (PicTransFrame3) currentFragment;
                picFragment.updateData(ipAddress);
            }
        }

    }
    /**
     * 获取最近的IP
     */
    private String getNearestIp()
    {
        // Returns the first non-loopback IPv4 address in interface order, or null if none exists
        // or listing the interfaces throws.
        String nearestIp = null;

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    // A four-byte address is IPv4; IPv6 addresses have sixteen bytes and are
                    // skipped.
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
                        // 这是 IPv4 地址
                        nearestIp = inetAddress.getHostAddress();
                        // 找到第一个就返回
                        break;
                    }
                }
                // Stops scanning the other interfaces once an address is found, because the inner
                // break only leaves the address loop.
                if (nearestIp != null) break;
            }
        } catch (Exception ex) {
            // 忽略异常
        }

        return nearestIp;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // 注册 UI Handler
        if (webService != null) {
            webService.SetUiHandler(myHandler);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 注销 UI Handler
        if (webService != null) {
            webService.SetUiHandler(null);
        }
    }

    /**
     * 旧版方法
     */
    public static String getWifiIpLegacy(Context context) {
        // Uses the application context to reach the Wi-Fi service and returns null when Wi-Fi is
        // switched off.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled()) {
            // Wi-Fi 未打开
            return null;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

    /**
     * Returns the first IPv4 address of the active network, whatever its type, or null when there
     * is no active network or it has no IPv4 address.
     */
    public static String getWifiIpModern(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return null;
        }
        LinkProperties linkProps = cm.getLinkProperties(network);
        for (LinkAddress address : linkProps.getLinkAddresses()) {
            InetAddress inetAddr = address.getAddress();
            if (inetAddr instanceof Inet4Address) {
                return inetAddr.getHostAddress();
            }
        }
        return null;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_trans);
        setUIMode(UIMode.IMMERSIVE);

        // When permissions are missing, the service is started from onRequestPermissionsResult
        // once they are granted.
        if (checkAndRequestPermissions()) {
            startService();
        }
        fragment = new WIFIConnectionModuleFragment(new PrintWiFiInterface() {

            @Override public void OnNotLine() {

            }

            @Override public void OnClick() {

            }
            @Override
            public void WIFICOLSE(String wifiSSID) {
            }

        });
        // showConnect is set before the fragment is committed, so it is in place when the fragment
        // builds its view.
        fragment.showConnect = false;
        context=this;
        // The context field is set just before, because GotoDiy and onActivityResult cast it to
        // Activity.
        setWIFIConnectFragment(fragment);
        // 加载第一个步骤（图片上传）
        loadFragment(new PicTransFrame1(), false);


    }

    private void startService() {
        // Skips the start when the WebService class reports it is already running.
        if (webService != null && WebService.isRunning) {
            return;
        }
        Intent serviceIntent = new Intent(this, WebService.class);
        serviceIntent.setAction("com.o2n.action.START_WEB_SERVICE");
        serviceIntent.putExtra("app_name", AppUtils.getAppName(this));
        // Starts the service in the foreground with a fixed action and the app name, then
        // registers the handler on the local instance.
        startForegroundService(serviceIntent);
        webService.SetUiHandler(myHandler);
    }

    /**
     * Returns true only when nothing needs asking for; otherwise it fires the request and returns
     * false, and startup continues in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        List<String> permissions = new ArrayList<>();

        // 检查存储权限（仅Android 9及以下）
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        // 检查网络权限
        if (checkSelfPermission(Manifest.permission.INTERNET)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.INTERNET);
        }

        // Storage permission is only requested up to Android 9; INTERNET is checked on every
        // version.
        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The service starts only when every returned grant is PERMISSION_GRANTED; a single
        // refusal leaves it stopped.
        if (requestCode == REQUEST_CODE) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                startService();
            }
        }
    }

    /**
     * Builds an intent carrying a TopImageBean made from the two stored selection id lists;
     * callers add a target and extras.
     */
    private Intent initIntent() {
        Intent intent = null;
        intent = new Intent();

        List<Integer> topimageidlist = new ArrayList<>();
        List<Integer> Designlist = new ArrayList<>();
        String sele_Design_id = SPfactory.getString("sele_Design_id", this);
        Designlist.clear();
        // A stored value like "[3, 7, x]" loses its brackets and spaces and yields [3, 7]; entries
        // that are not integers are skipped, and a value without both brackets yields an empty
        // list.
        if (sele_Design_id.indexOf("[") != -1 && sele_Design_id.indexOf("]") != -1) {
            sele_Design_id = sele_Design_id.replace("[", "").replace("]", "").replace(" ", "");

            List<String> ar = Arrays.asList(sele_Design_id.split(","));
            for (int i = 0; i < ar.size(); i++) {
                try {
                    Designlist.add(Integer.valueOf(ar.get(i)));
                } catch (Exception e) {

                }
            }
        }
        String sele_top_id = SPfactory.getString("sele_bmp_id", this);
        topimageidlist.clear();
        if (sele_top_id.indexOf("[") != -1 && sele_top_id.indexOf("]") != -1) {
            sele_top_id = sele_top_id.replace("[", "").replace("]", "").replace(" ", "");

            List<String> ar = Arrays.asList(sele_top_id.split(","));
            for (int i = 0; i < ar.size(); i++) {
                try {
                    topimageidlist.add(Integer.valueOf(ar.get(i)));
                } catch (Exception e) {

                }
            }
        }
        // The design ids are parsed first but passed second, after the top image ids.
        TopImageBean topImageBean = new TopImageBean(topimageidlist, Designlist);
        intent.putExtra(Constants.TOPIMAGEID, topImageBean);
        return intent;
    }

    public void onFinishPressed(View v) {
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Opens the print screen by name with the current selection ids.
     */
    @Override public void GotoPrint() {
        StartFunction.startActivity(this, initIntent(), "PrintNewActivity");
    }

    @Override public void GotoLocalDiy() {
        int mainColor = ContextCompat.getColor(this, R.color.red_dark);
        int statusColor = ContextCompat.getColor(this, R.color.red_dark);
        // The same colour resource is used for the album's main and status bar colours, and the
        // pick comes back under REQUEST_CODE with a limit of one image.
        Album.startAlbum(this, REQUEST_CODE, 1, mainColor, statusColor);
    }

    /**
     * Sends the fragment's uri with requestcode 101, while a local album pick sends REQUEST_CODE,
     * so the zoom screen can tell the two sources apart.
     */
    @Override public void GotoDiy(String uri) {
        Intent intent = initIntent();
        intent.putExtra("uri", uri);
        intent.putExtra("requestcode", 101);
        intent.setClass(this, AlbumZoomActivity.class);
        StartFunction.startActivity((Activity) context, intent, "AlbumZoomActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album pick is handled; the first chosen image goes to the zoom screen
        // with the selection ids left out.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            List<String> images = Album.parseResult(data);
            if (images.size() > 0) {
                String uri = images.get(0);
                Intent intent = new Intent();
                intent.setClass(this, AlbumZoomActivity.class);
                intent.putExtra("uri", uri);
                intent.putExtra("requestcode", REQUEST_CODE);
                StartFunction.startActivity((Activity) context, intent, "AlbumZoomActivity");
            }
        }
    }

}
