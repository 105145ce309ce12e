/* Stand-in for xUtils 2's HttpException (not served by any registry): a failed request, with its HTTP status if any. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	/** statusCode is 0 when no HTTP status was received. */
	public HttpException(int statusCode, String msg, Throwable cause) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
