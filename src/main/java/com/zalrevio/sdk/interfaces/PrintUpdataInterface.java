/*
 * Single callback that reports an update's status code and data string.
 */
package com.zalrevio.sdk.interfaces;

public interface PrintUpdataInterface {
	
	public void Updata(int status, String data);

}
