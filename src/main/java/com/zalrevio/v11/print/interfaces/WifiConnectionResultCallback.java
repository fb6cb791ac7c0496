package com.zalrevio.v11.print.interfaces;

/**
 * WIFI 连接成功回调接口
 */
public interface WifiConnectionResultCallback {
    /**
     * WIFI 连接返回 结果
     *
     * @param connectionType 0:连接可用 -1:没有连接wifi 做些什么？ -2:连接了WIFI 但不是可用网络，-4:机器型号不一样 或保存错误，-5:连接机器返回的wifi是空?
     */
    void onWifiConnectionCallback(int connectionType);


}
