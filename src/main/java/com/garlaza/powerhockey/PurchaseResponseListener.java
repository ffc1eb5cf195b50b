/*
 * Handles the end of a purchase flow: a successful result marks the matching product as owned,
 * recomputes hasPurchase and hides the banner.
 */
package com.garlaza.powerhockey;

import com.garlaza.billing.BillingResult;
import com.garlaza.billing.OnPurchaseFinishedListener;
import com.garlaza.billing.Purchase;

final class PurchaseResponseListener implements OnPurchaseFinishedListener {

	private AndroidLauncher launcher;



	PurchaseResponseListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		// A failed result, a missing purchase or a disposed helper leaves every flag unchanged.
		if(purchase == null || launcher.billingHelper == null || result.isFailure()) return;

		if(purchase.getSku().equals("ph_iap_0x100"))
			launcher.ownsIapOne = true;
		else if(purchase.getSku().equals("ph_iap_0x200"))
			launcher.ownsIapTwo = true;
		launcher.hasPurchase = launcher.ownsIapOne || launcher.ownsIapTwo;

		// Hidden right away, because showBannerAd returns early from now on.
		if(launcher.hasPurchase)
			launcher.hideBannerAd();
	}

}
