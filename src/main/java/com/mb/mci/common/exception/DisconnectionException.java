/*
 * Checked MCIException subtype; its only constructor takes a message and no cause.
 */
package com.mb.mci.common.exception;

public class DisconnectionException extends MCIException {

	private static final long serialVersionUID = 1L;

	public DisconnectionException(String message) {
		super(message);
	}
}
