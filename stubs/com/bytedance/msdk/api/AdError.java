/*
 * Stand-in for the GroMore ad mediation SDK, an outside service that is not rebuilt here.
 */
package com.bytedance.msdk.api;

public class AdError {
	public final int code;
	public final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "AdError{code=" + code + ", message='" + message + "'}";
	}
}
