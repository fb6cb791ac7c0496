/*
 * Callbacks that report a status code and a data string for print setup, for each printing step
 * with its index, and for opening and closing the camera.
 */
package com.zalrevio.sdk.interfaces;

public interface PrintCallBackInterface {

	public void InitPrint(int status,String data);
	
	public void Printting(int status,String data, int index);
	
	public void OpenCamera(int status,String data);
	
	public void CloseCamera(int status,String data);
	

}
