/*
 * Passes a Bitmap and an int y position to start an animation.
 */
package com.zalrevio.v11.print.interfaces;

import android.graphics.Bitmap;

public interface UpdateViewInterface{

	void onStartAnimation(Bitmap bmp, int y);

}
