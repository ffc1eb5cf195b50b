/*
 * Receives the billing setup result and stores it in billingReady; only on success does it start
 * the inventory query that fills in ownership.
 */
package com.garlaza.powerhockey;

import com.garlaza.billing.BillingResult;
import com.garlaza.billing.OnSetupFinishedListener;

final class SetupFinishedListener implements OnSetupFinishedListener {

	private AndroidLauncher launcher;



	SetupFinishedListener(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void onSetupFinished(BillingResult result) {
		launcher.billingReady = result.isSuccess();

		if(result.isSuccess()) {
			launcher.queryInventory();
		}
	}

}
