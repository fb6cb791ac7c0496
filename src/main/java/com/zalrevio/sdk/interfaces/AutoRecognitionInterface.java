/*
 * Callback pair that lets an auto-recognition step either go on to printing or cancel recognition.
 */
package com.zalrevio.sdk.interfaces;

public interface AutoRecognitionInterface {
	
	void GotoPrint();
	
	void CancelAutpRecognition();
}
