// A plain billing stand-in written for this project: thrown when a billing call cannot start.
package com.garlaza.billing;

public class BillingException extends Exception {
	private static final long serialVersionUID = 1L;

	public BillingException(String message) {
		super(message);
	}
}
