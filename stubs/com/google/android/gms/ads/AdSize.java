// A plain ads stand-in written for this project: an ad's size in dp; g is the banner size.
package com.google.android.gms.ads;

public final class AdSize {
	/** The banner size, 320 x 50. */
	public static final AdSize g = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
