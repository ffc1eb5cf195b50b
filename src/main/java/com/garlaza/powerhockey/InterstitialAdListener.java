package com.garlaza.powerhockey;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {

	private AndroidLauncher launcher;

	InterstitialAdListener(AndroidLauncher launcher) {
		super();
		this.launcher = launcher;
	}



	// Marks the interstitial as showing.
	@Override
	public void a() {
		launcher.adShowing = true;
	}



	// Marks the interstitial as no longer showing and loads the next one.
	@Override
	public void b() {
		launcher.adShowing = false;
		launcher.loadInterstitialAd();
	}



	// Marks the interstitial as ready.
	@Override
	public void c() {
		launcher.interstitialLoaded = true;
	}

}
