/*
 * Callbacks for print-setting results, where ink and calibration prints add an index or position
 * to the status and data, and the four save operations report only a status and data.
 */
package com.zalrevio.sdk.interfaces;

public interface PrintSettingInterface {
	
	public void InkPrint(int status, String data, int index);
	
	public void CalibrationPrint(int status, String data, int position);
	
	public void SaveCalibration(int status,String data);
	
	public void SaveCameraPosition(int status,String data);
	
	public void SaveInkSele(int status,String data);
	
	public void SaveSsidKey(int status,String data);
}
