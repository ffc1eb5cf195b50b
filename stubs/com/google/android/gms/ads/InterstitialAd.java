// A plain ads stand-in written for this project: a full-screen ad that shows nothing. A load
// reports loaded at once; showing a loaded ad reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener listener;
	private volatile boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// Nothing to keep: no ad is fetched.
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) {
			listener.c();
		}
	}

	/** Whether an ad is loaded and can be shown. */
	public boolean a() {
		return loaded;
	}

	/** Shows the loaded ad: reports opened, then closed, and the ad is used up. */
	public void b() {
		if (!loaded) {
			return;
		}
		// Cleared first, so a load started from the closed callback stands.
		loaded = false;
		if (listener != null) {
			listener.a();
			listener.b();
		}
	}
}
