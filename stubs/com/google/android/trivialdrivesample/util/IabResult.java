/*
 * Stand-in for Google Play in-app billing (see IabHelper): the result of a billing call.
 */
package com.google.android.trivialdrivesample.util;

public class IabResult {
	public static final int BILLING_UNAVAILABLE = 3;
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
