/*
 * Checked exception for this library, carrying either a message or a wrapped cause.
 */
package com.calneza.common.exception;

/**
 * 公共异常
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = -2360384652513370417L;

	public BaseException(String message) {
		super(message);
	}

	public BaseException(Throwable cause) {
		super(cause);
	}
}
