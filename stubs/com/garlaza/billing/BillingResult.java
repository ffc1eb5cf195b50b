// A plain billing stand-in written for this project: the outcome of a billing call.
package com.garlaza.billing;

public final class BillingResult {
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;

	private final int response;

	public BillingResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
