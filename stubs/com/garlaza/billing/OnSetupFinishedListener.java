// A plain billing stand-in written for this project: told when billing setup ends.
package com.garlaza.billing;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
