package com.zalrevio.sdk.factory;

import android.util.Base64;

/**
 * Base64 of the RSA keys and blocks exchanged with the cloud (RSAHelper).
 */
public class Base64Utils {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
