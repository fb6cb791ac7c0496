package com.zalrevio.v11.bean;

public class AreaBean {

    private String abbr;
    private long id;
    private String nameCn;
    private String nameEn;
    private int childrenCount;

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setChildrenCount(int childrenCount) {
        this.childrenCount = childrenCount;
    }

    public long getId() {
        return id;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public int getChildrenCount() {
        return childrenCount;
    }
}
