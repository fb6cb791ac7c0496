package com.zalrevio.v11.bean;

import android.graphics.Bitmap;

/**
 * A t.lib.resource row with its decoded icon.
 */
public class resourceBean {

    private int id;
    private int group_id;
    private int file_id;
    private String name;
    private String url;
    private int type;
    private String create_time;
    private int status;
    private Bitmap bmp;

    public void setId(int id) {
        this.id = id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setFile_id(int file_id) {
        this.file_id = file_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
