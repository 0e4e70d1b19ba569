// Stand-in for the Alipay SDK (billing, not rebuilt): no payment is ever made, so pay() answers
// unpaid (resultStatus 6001). Only a test's own setAnswerPaidForTest(true) makes it answer 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean answerPaid;

	public PayTask(Activity activity) {
	}

	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * This stub returns at once and ignores both arguments, while the Alipay SDK blocks until its
	 * payment screen finishes.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return answerPaid ? "resultStatus={9000};result={};memo={}"
				: "resultStatus={6001};result={};memo={未支付}";
	}
}
