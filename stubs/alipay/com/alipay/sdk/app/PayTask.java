/*
 * Stand-in for the Alipay SDK's PayTask (stubs/alipay), not the real SDK: a billing stand-in that
 * never pays. payV2 always answers unpaid: resultStatus "6001" (the payment was left), no result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> r = new HashMap<>();
		r.put("resultStatus", "6001");
		r.put("memo", "not paid");
		r.put("result", "");
		return r;
	}
}
