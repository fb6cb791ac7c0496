// Stand-in replacement of xUtils 2 (not served by any registry), written for this project from its callers.
package com.lidroid.xutils.bitmap;

/** Handed to BitmapLoadCallBack.onLoadCompleted; the callers read nothing from it. */
public class BitmapDisplayConfig {
}
