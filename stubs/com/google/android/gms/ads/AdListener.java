// A plain ads stand-in written for this project: ad events, with the obfuscated names the
// project overrides. Every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad opened. */
	public void a() {
	}

	/** The ad closed. */
	public void b() {
	}

	/** The ad loaded. */
	public void c() {
	}

	/** The ad failed to load, with one of the AdRequest.ERROR_CODE_ values. */
	public void onAdFailedToLoad(int errorCode) {
	}
}
