// A plain billing stand-in written for this project: told how a purchase flow ended.
package com.garlaza.billing;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
