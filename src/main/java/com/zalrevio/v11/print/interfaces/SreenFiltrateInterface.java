/*
 * Delivers two title strings and two integer lists to one listener.
 */
package com.zalrevio.v11.print.interfaces;

import java.util.List;

/**
 * 筛选
 */
public interface SreenFiltrateInterface {
    void onDateSet(String titlestr, String titlestrD, List<Integer> status,List<Integer> list);
}
