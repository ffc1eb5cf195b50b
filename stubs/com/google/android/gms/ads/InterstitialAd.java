// A plain ads stand-in written for this project: a full-screen ad that shows nothing. A load
// reports loaded at once, unless a test's own call made the next load fail; showing a loaded
// ad reports opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private static final int NO_FAILURE = -1;
	private static volatile int nextLoadError = NO_FAILURE;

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
		int error = nextLoadError;
		nextLoadError = NO_FAILURE;
		loaded = error == NO_FAILURE;
		if (listener == null) {
			return;
		}
		if (loaded) {
			listener.c();
		} else {
			listener.onAdFailedToLoad(error);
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

	/** For tests only: the next interstitial load, of any ad, fails with this AdRequest error code. */
	public static void failNextLoadForTest(int errorCode) {
		nextLoadError = errorCode;
	}
}
