/*
 * Makes the banner visible on the UI thread; the launcher posts it even while a reload is still
 * pending.
 */
package com.garlaza.powerhockey;

import android.view.View;

final class ShowBannerRunnable implements Runnable {

	private AndroidLauncher launcher;



	ShowBannerRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void run() {
		launcher.bannerAd.setVisibility(View.VISIBLE);
	}

}
