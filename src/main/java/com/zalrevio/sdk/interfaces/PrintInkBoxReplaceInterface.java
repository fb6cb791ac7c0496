/*
 * Single callback that reports a status code and a data string when an ink box is replaced.
 */
package com.zalrevio.sdk.interfaces;

public interface PrintInkBoxReplaceInterface {
	
	public void Replace(int status, String data);
}
