/*
 * Turns banner ad callbacks into state on the AndroidLauncher it was given: the loading flag and
 * the last error code, which the launcher reads back.
 */
package com.garlaza.powerhockey;

import com.google.android.gms.ads.AdListener;

final class BannerAdListener extends AdListener {

	private AndroidLauncher launcher;



	BannerAdListener(AndroidLauncher launcher) {
		super();
		this.launcher = launcher;
	}



	@Override
	public void onAdFailedToLoad(int errorCode) {
		launcher.adLoading = false;
		launcher.lastAdErrorCode = errorCode;
	}



	// Requests a new banner.
	@Override
	public void b() {
		launcher.loadBannerAd();
	}



	// Clears the last error code.
	@Override
	public void c() {
		launcher.adLoading = false;
		// -1 marks that no failure is recorded. A failed load overwrites it through
		// onAdFailedToLoad.
		launcher.lastAdErrorCode = -1;
	}

}
