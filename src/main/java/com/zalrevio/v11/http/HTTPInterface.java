package com.zalrevio.v11.http;

/**
 * Reply listener of HttpGet (setInterface). url is the endpoint of the request (a HttpConstants
 * field), which tells the replies of one HttpGet apart.
 */
public interface HTTPInterface {

	/** errCode "0": data is the reply's "data" text */
	void onSuccess_(String data, String url);

	/** any other errCode with the server's errMsg, or "404" when the server can't be reached */
	void onError(String url, String errMsg, String errCode);
}
