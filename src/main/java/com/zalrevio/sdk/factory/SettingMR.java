/*
 * Two static methods taking a Context, both with empty bodies.
 */
package com.zalrevio.sdk.factory;

import android.content.Context;

public class SettingMR {
	public static void SetPpOrPg(Context context) {
	}
	
	public static void SetInk(Context context) {
	}

}
