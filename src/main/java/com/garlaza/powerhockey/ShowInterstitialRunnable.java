package com.garlaza.powerhockey;

final class ShowInterstitialRunnable implements Runnable {

	private AndroidLauncher launcher;



	ShowInterstitialRunnable(AndroidLauncher launcher) {
		this.launcher = launcher;
	}



	@Override
	public void run() {
		// Shows the interstitial only if it is ready.
		if(launcher.interstitialAd.a()) {
			launcher.interstitialAd.b();
		}
	}

}
