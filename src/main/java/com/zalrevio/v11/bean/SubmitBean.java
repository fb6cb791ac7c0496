/*
 * Serializable holder for a list of lists of GroupCart, which is read and replaced whole through
 * its getter and setter.
 */
package com.zalrevio.v11.bean;

import java.io.Serializable;
import java.util.List;

public class SubmitBean implements Serializable{
    private List<List<GroupCart>> list ;

    public List<List<GroupCart>> getList() {
        return list;
    }

    public void setList(List<List<GroupCart>> list) {
        this.list = list;
    }
}
