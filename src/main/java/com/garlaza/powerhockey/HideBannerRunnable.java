/*
 * Sets the banner to GONE on the UI thread, so it also gives up its layout space.
 */
package com.garlaza.powerhockey;

import android.view.View;

final class HideBannerRunnable implements Runnable {

	private AndroidLauncher launcher;



	HideBannerRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void run() {
		launcher.bannerAd.setVisibility(View.GONE);
	}

}
