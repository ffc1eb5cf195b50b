// A plain ads stand-in written for this project: a banner view that shows nothing. A load
// reports loaded at once, unless a test's own call made the next load fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private static final int NO_FAILURE = -1;
	private static volatile int nextLoadError = NO_FAILURE;

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		// Nothing to keep: no ad is fetched.
	}

	public void setAdSize(AdSize adSize) {
		// Nothing to keep: the stand-in draws nothing.
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		int error = nextLoadError;
		nextLoadError = NO_FAILURE;
		if (listener == null) {
			return;
		}
		if (error != NO_FAILURE) {
			listener.onAdFailedToLoad(error);
		} else {
			listener.c();
		}
	}

	/** For tests only: the next banner load, of any view, fails with this AdRequest error code. */
	public static void failNextLoadForTest(int errorCode) {
		nextLoadError = errorCode;
	}
}
