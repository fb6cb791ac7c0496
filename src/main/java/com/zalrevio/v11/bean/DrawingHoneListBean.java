package com.zalrevio.v11.bean;

import android.graphics.Bitmap;

/**
 * A row of the drawing screens' lists; not a table.
 */
public class DrawingHoneListBean {

    private int id;
    private String title;
    private String con;
    private String cover;
    private Bitmap bmp;
    private String intro_tv;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getIntro_tv() {
        return intro_tv;
    }

    public void setIntro_tv(String intro_tv) {
        this.intro_tv = intro_tv;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
