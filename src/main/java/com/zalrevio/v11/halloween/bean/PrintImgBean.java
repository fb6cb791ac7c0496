package com.zalrevio.v11.halloween.bean;

/**
 * A design printed first in Halloween mode: name is the design id without ".zip",
 * percent the share of the nail it fills.
 */
public class PrintImgBean {

    private String name;
    private int percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
