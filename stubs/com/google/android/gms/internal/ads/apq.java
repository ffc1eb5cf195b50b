// A plain ads stand-in written for this project: the obfuscated entry point the project uses
// to initialise mobile ads. a() gives the one instance; a(context, appId) initialises.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class apq {
	private static final apq INSTANCE = new apq();

	private apq() {
	}

	public static apq a() {
		return INSTANCE;
	}

	/** Initialises ads for this app; the stand-in has nothing to set up. */
	public void a(Context context, String appId) {
	}
}
