/*
 * Declares one callback that hands a single float value to its implementer.
 */
package com.zalrevio.v11.halloween;

public interface CallBackInterface {
	 void callBack(float dx);
}
