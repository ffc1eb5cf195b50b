// A plain billing stand-in written for this project: the items owned when the inventory was queried.
package com.garlaza.billing;

import java.util.HashMap;
import java.util.Map;

public final class Inventory {
	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = new HashMap<String, Purchase>(purchases);
	}

	/** The purchase of this item, or null if it is not owned. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
