/*
 * Checked MCIException subtype with a single constructor that takes only a message.
 */
package com.mb.mci.common.exception;

public class ConnectionFailException extends MCIException {

	private static final long serialVersionUID = 1L;

	public ConnectionFailException(String message) {
		super(message);
	}
}
