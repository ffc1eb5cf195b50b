/*
 * Robolectric tests of the Android activity. Each test builds AndroidLauncher through create,
 * start and resume, with billing state reset, and then checks the view tree, the manifest, banner
 * and interstitial handling, owned items and purchases. Test hooks on AdView and BillingHelper
 * script load failures and owned items before the activity starts, because they must already be in
 * place while it starts. A purchase outcome is scripted just before the buy call.
 */
package com.garlaza.powerhockey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.surfaceview.GLSurfaceView20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.garlaza.billing.BillingHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Before
	public void setUp() {
		// libGDX native libraries cannot load under Robolectric, so loading is switched off before
		// any activity is built.
		GdxNativesLoader.disableNativesLoading = true;
		// BillingHelper test state is static and so outlives a single test; it is reset so that
		// owned items or scripted purchases do not carry over.
		BillingHelper.resetForTest();
	}

	private static AndroidLauncher start() {
		// setup() drives the activity through the usual lifecycle up to resumed and visible, so
		// banner and billing work done on start has already happened.
		return Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	}

	@Test
	public void startShowsGameViewUnderHiddenBannerWithBillingReady() {
		AndroidLauncher launcher = start();

		ViewGroup content = launcher.findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		// Exactly two children: the game surface first and the banner after it, so the banner sits
		// over the game.
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView20);
		assertSame(launcher.bannerAd, layout.getChildAt(1));
		assertTrue(launcher.bannerAd instanceof AdView);
		// The banner is INVISIBLE at start. It is not GONE, which is the state the hide calls
		// below produce.
		assertEquals(View.INVISIBLE, launcher.bannerAd.getVisibility());
		assertNull(launcher.getActionBar());

		assertTrue(launcher.isBillingReady());
		assertFalse(launcher.isIapOneOwned());
		assertFalse(launcher.isIapTwoOwned());
		assertEquals("1.0.28R", launcher.getVersionName());
	}

	@Test
	public void manifestDeclaresLauncherAndNetworkPermissions() throws Exception {
		Context context = start();
		PackageManager packages = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> launchers = packages.queryIntentActivities(main, 0);
		assertEquals(1, launchers.size());
		assertEquals(AndroidLauncher.class.getName(), launchers.get(0).activityInfo.name);

		PackageInfo info = packages.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
		// The permission list is checked as an exact ordered array, so any added or reordered
		// permission fails here.
		assertArrayEquals(new String[] { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE" },
				info.requestedPermissions);
		assertTrue(info.applicationInfo.targetSdkVersion <= 34);
	}

	@Test
	public void bannerReloadsAfterNoFillShowsAndHides() {
		// The first banner load fails with no fill, so the stored error code must match right
		// after start.
		AdView.failNextLoadForTest(AdRequest.ERROR_CODE_NO_FILL);
		AndroidLauncher launcher = start();
		assertEquals(AdRequest.ERROR_CODE_NO_FILL, launcher.lastAdErrorCode);

		launcher.showBannerAd();
		// After showBannerAd the code is back at -1: a new load ran and cleared the failure.
		assertEquals(-1, launcher.lastAdErrorCode);
		assertEquals(View.VISIBLE, launcher.bannerAd.getVisibility());

		launcher.hideBannerAd();
		assertEquals(View.GONE, launcher.bannerAd.getVisibility());
	}

	@Test
	public void interstitialShowsWithNetworkAndLoadsTheNext() {
		AndroidLauncher launcher = start();
		assertTrue(launcher.isInterstitialLoaded());

		PowerHockeyGame game = new PowerHockeyGame(launcher, launcher, launcher);
		assertTrue(game.showInterstitialAd());
		// show returns true while the ad is already reported as not showing, so in this setup the
		// ad is closed again at once.
		assertFalse(launcher.isAdShowing());
		// Closing the shown ad loads the next one.
		assertTrue(launcher.isInterstitialLoaded());

		ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, canShowInterstitial turns false even though an ad is loaded.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(launcher.canShowInterstitial());
	}

	@Test
	public void ownedItemsCountOnlyWithTheirPayload() {
		// The first item carries the payload the launcher accepts. The second carries a different
		// payload, so only item one counts as owned.
		BillingHelper.setOwnedForTest("ph_iap_0x100", "23948655");
		BillingHelper.setOwnedForTest("ph_iap_0x200", "someone else");
		AndroidLauncher launcher = start();

		assertTrue(launcher.isIapOneOwned());
		assertFalse(launcher.isIapTwoOwned());
		// After a purchase the banner stays away and the interstitial counts as shown.
		launcher.showBannerAd();
		assertEquals(View.INVISIBLE, launcher.bannerAd.getVisibility());
		assertTrue(launcher.canShowInterstitial());
	}

	@Test
	public void purchaseEndsUnpaidUnlessTheStoreSaysPaid() {
		AndroidLauncher launcher = start();
		// With no purchase outcome scripted, the store does not report payment, and item one stays
		// unowned.
		launcher.buyIapOne();
		assertFalse(launcher.isIapOneOwned());

		BillingHelper.setNextPurchaseSucceedsForTest(true);
		launcher.showBannerAd();
		launcher.buyIapTwo();
		assertTrue(launcher.isIapTwoOwned());
		// A paid purchase hides the banner (GONE) even though it was just shown.
		assertEquals(View.GONE, launcher.bannerAd.getVisibility());
	}

	@Test
	public void buyWhileBillingNotReadyDoesNothing() {
		AndroidLauncher launcher = start();
		// The flag is cleared after start, so the scripted successful purchase is never reached.
		launcher.billingReady = false;
		BillingHelper.setNextPurchaseSucceedsForTest(true);

		launcher.buyIapOne();

		assertFalse(launcher.isIapOneOwned());
	}

	@Test
	public void destroyDisposesBilling() {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		controller.pause().stop().destroy();
		// Destroying the activity releases billing and leaves the field null.
		assertNull(controller.get().billingHelper);
	}
}
