/*
 * Callback that receives a full file path string from a click.
 */
package com.zalrevio.v11.print.interfaces;

/**
 * 本地图片点击接口
 */
public interface LocalImageInterface {
    void OnClick(String fullPath);
}
