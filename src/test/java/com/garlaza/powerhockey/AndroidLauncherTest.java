package com.garlaza.powerhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.garlaza.billing.BillingHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Before
	public void setUp() {
		GdxNativesLoader.disableNativesLoading = true;
		BillingHelper.resetForTest();
	}

	@Test
	public void startShowsGameViewUnderHiddenBannerWithBillingReady() {
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

		ViewGroup content = launcher.findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView20);
		assertSame(launcher.bannerAd, layout.getChildAt(1));
		assertTrue(launcher.bannerAd instanceof AdView);
		assertEquals(View.INVISIBLE, launcher.bannerAd.getVisibility());

		assertTrue(launcher.isBillingReady());
		assertFalse(launcher.isIapOneOwned());
		assertFalse(launcher.isIapTwoOwned());
		assertEquals("1.0.28R", launcher.getVersionName());
	}
}
