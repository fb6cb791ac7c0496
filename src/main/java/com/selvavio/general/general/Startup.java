package com.selvavio.general.general;

import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;

/**
 * SDK start-up for screens that talk to the printer without a PrintFactory: the status codes and
 * the command codes must be read from the native library before the first transfer.
 */
public class Startup {

	public static void init() {
		ErrorConst.init();
		WifiConnection.init();
	}
}
