/*
 * Single callback that passes one int value to a progress listener.
 */
package com.zalrevio.v11.print.interfaces;

/**
 * 检查索引 下载进度回调通知
 */
public interface ProgressCallBackInterface {
    void callback(int temper_Close);
}
