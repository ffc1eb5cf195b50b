// A plain billing stand-in written for this project that answers unpaid: setup succeeds,
// nothing is owned and every purchase flow ends cancelled, unless a test's own call to one
// of the ...ForTest hooks says otherwise. Nothing is sent anywhere.
package com.garlaza.billing;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {
	private static final int NO_REQUEST = -1;

	// The store's side, shared by every helper like a user's account: only tests change it.
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean nextPurchaseSucceeds = false;

	private volatile boolean setupDone = false;
	// The request code of the last purchase flow, whose activity result is still owed.
	private int pendingRequestCode = NO_REQUEST;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	/** Setup always succeeds, and the listener hears so at once. */
	public void startSetup(OnSetupFinishedListener listener) {
		setupDone = true;
		if (listener != null) {
			listener.onSetupFinished(new BillingResult(BillingResult.RESPONSE_OK));
		}
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	/** Answers at once with what is owned: nothing, unless a test made items owned. */
	public void queryInventoryAsync(OnInventoryQueriedListener listener) throws BillingException {
		checkSetupDone("queryInventoryAsync");
		Inventory inventory;
		synchronized (owned) {
			inventory = new Inventory(owned);
		}
		listener.onInventoryQueried(new BillingResult(BillingResult.RESPONSE_OK), inventory);
	}

	/**
	 * Ends the flow at once: cancelled with a null purchase, or, when a test asked for it, paid
	 * with a purchase of this item that then stays owned. The flow's activity result, if it ever
	 * comes, is taken by handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnPurchaseFinishedListener listener, String developerPayload) throws BillingException {
		checkSetupDone("launchPurchaseFlow");
		pendingRequestCode = requestCode;
		Purchase purchase = null;
		synchronized (owned) {
			if (nextPurchaseSucceeds) {
				nextPurchaseSucceeds = false;
				purchase = new Purchase(sku, developerPayload);
				owned.put(sku, purchase);
			}
		}
		if (purchase != null) {
			listener.onPurchaseFinished(new BillingResult(BillingResult.RESPONSE_OK), purchase);
		} else {
			listener.onPurchaseFinished(
					new BillingResult(BillingResult.RESPONSE_USER_CANCELED), null);
		}
	}

	/** True, once, for the request code of the last purchase flow; false for anything else. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (pendingRequestCode == NO_REQUEST || requestCode != pendingRequestCode) {
			return false;
		}
		pendingRequestCode = NO_REQUEST;
		return true;
	}

	public void dispose() {
		setupDone = false;
		pendingRequestCode = NO_REQUEST;
	}

	private void checkSetupDone(String call) throws BillingException {
		if (!setupDone) {
			throw new BillingException("Billing is not set up, cannot " + call + ".");
		}
	}

	/** For tests only: makes the item owned, with this developer payload. */
	public static void setOwnedForTest(String sku, String developerPayload) {
		synchronized (owned) {
			owned.put(sku, new Purchase(sku, developerPayload));
		}
	}

	/** For tests only: makes the next purchase flow, of any helper, succeed (or not). */
	public static void setNextPurchaseSucceedsForTest(boolean succeeds) {
		synchronized (owned) {
			nextPurchaseSucceeds = succeeds;
		}
	}

	/** For tests only: nothing owned and purchases cancelled again. */
	public static void resetForTest() {
		synchronized (owned) {
			owned.clear();
			nextPurchaseSucceeds = false;
		}
	}
}
