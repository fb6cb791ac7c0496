/*
 * One no-argument callback that is invoked to signal a save.
 */
package com.zalrevio.v11.print.interfaces;

/**
 * 墨盒设置保存接口
 */
public interface InkBoxSettingSaveInterface {
    void onSave();
}
