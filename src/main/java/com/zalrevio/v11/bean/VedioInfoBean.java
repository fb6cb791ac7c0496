package com.zalrevio.v11.bean;

public class VedioInfoBean {

    private int sort;
    private String url;
    private String title;
    private String type;

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
