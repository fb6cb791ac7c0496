package com.zalrevio.v11.bean;

/**
 * A printer hotspot password set from this app, stored with xUtils and on the server.
 */
public class PrinterWiFiVO {

    private int id; // table key
    private String ssid;
    private String password;
    private String printerId;
    private String UID;
    private int createTime;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }
}
