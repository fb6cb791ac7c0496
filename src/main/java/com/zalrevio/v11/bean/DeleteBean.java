package com.zalrevio.v11.bean;

public class DeleteBean {

    private int id;
    private int is_dor;
    private String name;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_dor(int is_dor) {
        this.is_dor = is_dor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
