/*
 * Delivers a list of resourceBean items to one listener callback.
 */
package com.zalrevio.v11.print.interfaces;

import com.zalrevio.v11.bean.resourceBean;

import java.util.List;

/**
 * 列表数据更新接口
 */
public interface BmpResourceAsyncInterface {
    void onDateSet(List<resourceBean> listR);
}
