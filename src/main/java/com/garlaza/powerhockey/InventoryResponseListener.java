/*
 * Applies an inventory query to the launcher's ownership flags. A product counts as owned only
 * when its purchase record carries the same product ID and the expected developer payload.
 */
package com.garlaza.powerhockey;

import com.garlaza.billing.BillingResult;
import com.garlaza.billing.Inventory;
import com.garlaza.billing.OnInventoryQueriedListener;
import com.garlaza.billing.Purchase;

final class InventoryResponseListener implements OnInventoryQueriedListener {

	private AndroidLauncher launcher;



	InventoryResponseListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void onInventoryQueried(BillingResult result, Inventory inventory) {
		// A failed query or a disposed helper changes nothing.
		if(launcher.billingHelper == null || result.isFailure()) return;

		Purchase ownedOneSku = inventory.getPurchase("ph_iap_0x100");
		Purchase ownedTwoSku = inventory.getPurchase("ph_iap_0x200");
		// A product missing from the inventory keeps its previous flag rather than being reset to
		// false.
		if(ownedOneSku != null) {
			launcher.ownsIapOne = ownedOneSku.getSku().equals("ph_iap_0x100") && ownedOneSku.getDeveloperPayload().equals("23948655");
		}
		if(ownedTwoSku != null) {
			launcher.ownsIapTwo = ownedTwoSku.getSku().equals("ph_iap_0x200") && ownedTwoSku.getDeveloperPayload().equals("23948655");
		}
		// Owning either product is enough to set hasPurchase.
		launcher.hasPurchase = launcher.ownsIapOne || launcher.ownsIapTwo;
	}

}
