/*
 * Callbacks for recognition results, where the top camera result carries a Bitmap with type and
 * length, the side camera result carries only type and length, and auto recognition reports only a
 * status and data.
 */
package com.zalrevio.sdk.interfaces;

import android.graphics.Bitmap;

public interface RecognitionInterface {

	public void TopCamera(int status, String data, Bitmap bitmap, int type, int Length);
	
	public void SideCamera(int status, String data, int type, int Length);
	
	public void AutoRecognition(int status, String data);
	
	
}
