// Stand-in for AMap location 1.x AMapLocException: the outcome of a fix (error code 0 = success).
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	/** 本替身用的错误码：没有可用的定位结果 */
	public static final int ERROR_CODE_NO_FIX = 33;

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
