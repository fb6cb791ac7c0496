package com.zalrevio.v11.bean;

import java.util.List;

public class LocalPrintBean {

    private String soid;
    private int print_model;
    private List<String> photo_list;
    private List<FingerBean> finger_list;

    public void setSoid(String soid) {
        this.soid = soid;
    }

    public void setPrint_model(int print_model) {
        this.print_model = print_model;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }

    public List<FingerBean> getFinger_list() {
        return finger_list;
    }

    public void setFinger_list(List<FingerBean> finger_list) {
        this.finger_list = finger_list;
    }
}
