/*
 * One no-argument callback that signals a print area selection.
 */
package com.zalrevio.v11.print.interfaces;

/***
 * 打印区域数据选择回调
 */
public interface PrintAreaInterface {
    void OnClick();
}
