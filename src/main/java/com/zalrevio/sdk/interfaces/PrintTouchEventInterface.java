/*
 * Callback that passes a flag along with separate X and Y movement values for red and blue.
 */
package com.zalrevio.sdk.interfaces;

public interface PrintTouchEventInterface {
	

	void onTouchEvent(int Flag,float RedMoveX, float RedMoveY , float BlueMoveX, float BlueMoveY);
	

}
