// A plain ads stand-in written for this project: an ad's size; g is the banner size. The
// stand-in draws nothing, so a size holds nothing.
package com.google.android.gms.ads;

public final class AdSize {
	/** The banner size. */
	public static final AdSize g = new AdSize();

	private AdSize() {
	}
}
