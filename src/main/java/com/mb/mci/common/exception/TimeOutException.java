/*
 * Checked MCIException subtype with one constructor: a message, no cause.
 */
package com.mb.mci.common.exception;

public class TimeOutException extends MCIException {

	private static final long serialVersionUID = 1L;

	public TimeOutException(String message) {
		super(message);
	}
}
