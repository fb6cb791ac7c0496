/*
 * Describes a Wi-Fi network for a machine: its SSID, a password, a count and a level.
 */
package com.zalrevio.v11.bean;

public class MachineWifiLisBean {
    private String pwd;
    private int count;
    private String SSID;
    private int level;

    /**
     * An unset or null password comes back as "", while SSID is returned exactly as stored.
     */
    public String getPwd() {
        return pwd == null ? "" : pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
