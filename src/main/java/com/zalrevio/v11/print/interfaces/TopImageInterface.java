/*
 * Reports a single int selection to the implementing listener.
 */
package com.zalrevio.v11.print.interfaces;

/**
 * 选择指甲位置时 回调接口
 */
public interface TopImageInterface {
    void OnClick(int iClick);
}
