/*
 * Status code and message text kept together and fixed at construction.
 */
package com.syronor.sdk.access;

public class WebReponse {
	private int mStatusCode;
	private String mMessage;

	public WebReponse(int statusCode, String message) {
		this.mStatusCode = statusCode;
		this.mMessage = message;
	}

	public int getStatusCode() {
		return this.mStatusCode;
	}

	public String getMessage() {
		return this.mMessage;
	}
}
