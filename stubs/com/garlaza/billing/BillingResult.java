// A plain billing stand-in written for this project: the outcome of a billing call.
package com.garlaza.billing;

public final class BillingResult {
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;

	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult(" + response + ", " + message + ")";
	}
}
