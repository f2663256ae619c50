/*
 * Stand-in for the Alipay SDK's PayTask (payment is a service that is not rebuilt): it takes no
 * payment and answers every order with "payment failed" (resultStatus 4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String answer = "resultStatus={4000};memo={};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer;
	}
}
