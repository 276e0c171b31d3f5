/*
 * Checked framework exception, built with or without a detail message.
 */
package com.garteno.exception;

/**
 * 框架异常
 */
public class TAException extends Exception {

	private static final long serialVersionUID = 1L;

	public TAException() {
		super();
	}

	public TAException(String detailMessage) {
		super(detailMessage);
	}
}
