/*
 * One no-argument callback that implementers react to when it fires.
 */
package com.zalrevio.v11.print.interfaces;

/**
 * 收藏
 */
public interface CollectInterface {
    void onCollect();
}
