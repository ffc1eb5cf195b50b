/*
 * Sends a fresh, empty ad request to the banner; it runs as a posted UI-thread task because AdView
 * is a view.
 */
package com.garlaza.powerhockey;

import com.google.android.gms.ads.AdRequest;

final class LoadBannerRunnable implements Runnable {

	private AndroidLauncher launcher;



	LoadBannerRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void run() {
		AdRequest req = new AdRequest.Builder().build();
		launcher.bannerAd.loadAd(req);
	}

}
