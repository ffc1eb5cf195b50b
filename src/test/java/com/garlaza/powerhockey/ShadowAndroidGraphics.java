package com.garlaza.powerhockey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * libGDX's AndroidGraphics probes EGL for GLES 2.0, whose native part does not load under
 * Robolectric; the probe reports it available.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
