package com.zalrevio.sdk.factory;

import java.nio.charset.StandardCharsets;

/**
 * Printer SSIDs of non-ASCII text travel as "0x" plus the hex of their UTF-8 bytes.
 */
public class StringToBytes {

	public static String bytesToHexString(byte[] bytes) {
		return PrintFactory.parseByte2HexStr(bytes);
	}

	/**
	 * An SSID in the "0x" hex form gives its text, any other SSID comes back unchanged.
	 */
	public static String isAvailable(String ssid) {
		if (ssid == null || !ssid.startsWith("0x")) {
			return ssid;
		}
		try {
			return new String(PrintFactory.parseHexStr2Byte(ssid.substring(2)), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return ssid;
		}
	}
}
