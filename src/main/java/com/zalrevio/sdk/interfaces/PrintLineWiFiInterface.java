/*
 * Callbacks for Wi-Fi setup results, each carrying a status code: connecting to an access point,
 * nearby and stored access point lists as string lists, setting that list, deleting all app files,
 * and reading the SSID.
 */
package com.zalrevio.sdk.interfaces;

import java.util.List;

public interface PrintLineWiFiInterface {

	void SetApToConnect(int nStatus,String workFailID);
	
	void GetAroundApInfo(int nStatus,List<String> apName);
	
	void GetApInfoList(int nStatus,List<String> apInfoList);
	
	void SetApInfoList(int nStatus, String responseArguments);
	
	void DelAllAppFile(int nStatus, String failID);

	
	void GetApSsid(int nStatus, String failID);
}
