package com.zalrevio.v11.bean;

public class UpDateMapDeBean {

    private String cover;
    private String title_cn;
    private String title_en;
    private String url;
    private String updt;
    private String time;
    private int size;
    private boolean id_down;
    private int percent;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle_cn(String title_cn) {
        this.title_cn = title_cn;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdt(String updt) {
        this.updt = updt;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setId_down(boolean id_down) {
        this.id_down = id_down;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
