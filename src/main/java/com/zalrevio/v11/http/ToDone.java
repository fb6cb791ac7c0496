package com.zalrevio.v11.http;

import android.content.Context;

import com.zalrevio.v11.factory.Constants;

/**
 * Tells which kind of account the user typed: an e-mail address or a mobile number.
 */
public class ToDone {

	/** Constants.EMAIL_SELE for an e-mail account, else Constants.PHONE_SELE (as login's type) */
	public static int isToDone(String account, String password, Context context) {
		return isEmail(account) ? Constants.EMAIL_SELE : Constants.PHONE_SELE;
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}
}
