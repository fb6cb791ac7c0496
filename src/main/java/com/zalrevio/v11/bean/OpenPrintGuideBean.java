package com.zalrevio.v11.bean;

/**
 * The print-guide state that AppConfigure keeps as JSON text in a file.
 */
public class OpenPrintGuideBean {

    private int isopen;
    private int num;
    private String md5;
    private int versionCode;

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
