/*
 * Callback that receives a Bitmap plus integer type and length values for a view to redraw from.
 */
package com.zalrevio.sdk.interfaces;

import android.graphics.Bitmap;

public interface DrawViewInterface {

	public void UpdataUI(Bitmap bitmap, int type,int Length);
}
