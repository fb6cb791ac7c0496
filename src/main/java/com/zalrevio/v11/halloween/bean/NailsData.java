/*
 * Plain data holder for a nail set: a name, a type string, and lists of integer widths and heights
 * plus image, line and content strings. It has only getters and setters. Unlike HallowData and
 * StepData it does no padding or null replacement, so every getter may return null and lists may
 * have any length.
 */
package com.zalrevio.v11.halloween.bean;

import java.util.List;

public class NailsData {

    private String name;
    private String type;
    /**
     * Nothing here checks that these lists have equal sizes.
     */
    private List<Integer> nail_w_s;
    private List<Integer> nail_h_s;
    private List<String> nail_img_s;
    private List<String> nail_line_s;
    private List<String> nail_con;

    public List<String> getNail_con() {
        return nail_con;
    }

    public void setNail_con(List<String> nail_con) {
        this.nail_con = nail_con;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<Integer> getNail_w_s() {
        return nail_w_s;
    }

    public void setNail_w_s(List<Integer> nail_w_s) {
        this.nail_w_s = nail_w_s;
    }

    public List<Integer> getNail_h_s() {
        return nail_h_s;
    }

    public void setNail_h_s(List<Integer> nail_h_s) {
        this.nail_h_s = nail_h_s;
    }

    public List<String> getNail_img_s() {
        return nail_img_s;
    }

    public void setNail_img_s(List<String> nail_img_s) {
        this.nail_img_s = nail_img_s;
    }

    public List<String> getNail_line_s() {
        return nail_line_s;
    }

    public void setNail_line_s(List<String> nail_line_s) {
        this.nail_line_s = nail_line_s;
    }
}
