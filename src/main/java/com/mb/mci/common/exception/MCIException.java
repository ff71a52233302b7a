package com.mb.mci.common.exception;

/**
 * The checked exception of the MCI library.
 */
public class MCIException extends Exception {

	private static final long serialVersionUID = 1L;

	public MCIException(String message) {
		super(message);
	}

	public MCIException(String message, Throwable cause) {
		super(message, cause);
	}
}
