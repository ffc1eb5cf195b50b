// A plain billing stand-in written for this project: told the result of an inventory query.
package com.garlaza.billing;

public interface OnInventoryQueriedListener {
	void onInventoryQueried(BillingResult result, Inventory inventory);
}
