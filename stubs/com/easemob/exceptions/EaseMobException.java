/*
 * Part of the stand-in for the Easemob chat SDK 2.x (an outside service): a chat call that failed.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
