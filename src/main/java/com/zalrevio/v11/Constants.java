/*
 * Holds shared constants: a dialog message code, HTTP and HTTPS port numbers, a storage directory
 * name, and event type keys.
 */
package com.zalrevio.v11;

public class Constants {

    public static final int MSG_DIALOG_DISMISS = 0;

    /**
     * HTTP（網頁傳輸） 埠口
     */
    public static final int HTTP_PORT = 8080;

    /**
     * HTTPS（安全網頁傳輸） 埠口
     */
    public static final int HTTPS_PORT = 8043;

    public static final String DIR_IN_SDCARD = "WifiTransfer";

    /**
     * Event types are plain strings, so senders and receivers must match them exactly, spaces
     * included.
     */
    public static final class RxBusEventType {
        public static final String WIFI_CONNECT_CHANGE_EVENT = "WIFI CONNECT CHANGE EVENT";
        public static final String LOAD_BOOK_LIST = "LOAD BOOK LIST";
        public static final String POPUP_MENU_DIALOG_SHOW_DISMISS = "POPUP MENU DIALOG SHOW DISMISS";
    }
}
