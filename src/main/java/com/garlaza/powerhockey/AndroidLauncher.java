/*
 * Hosts the game on Android and acts as its ad, billing and version back end. onCreate builds the
 * view hierarchy, starts billing setup and the first ad loads, then passes itself to
 * PowerHockeyGame three times. Ad views are only touched from Runnables posted to the UI thread,
 * and listener classes write their results back into this activity's package-private fields. The
 * game reads those fields through the interface getters, so the ad flags are volatile to be
 * visible across threads. Billing callbacks run in order: setup, then the inventory query, then
 * the ownership flags. Once hasPurchase is true, banners are suppressed and interstitial requests
 * report success.
 */
package com.garlaza.powerhockey;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Base64Coder;
import com.garlaza.billing.BillingException;
import com.garlaza.billing.BillingHelper;
import com.garlaza.billing.OnInventoryQueriedListener;
import com.garlaza.billing.OnPurchaseFinishedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.internal.ads.apq;

/**
 * Standard Android platform game launcher.
 */
public class AndroidLauncher extends AndroidApplication implements AdController, VersionProvider, BillingController {
	AdView bannerAd;
	InterstitialAd interstitialAd;
	BillingHelper billingHelper;

	/**
	 * Read by the game through isAdLoading; setBannerVisible uses it to decide whether later show
	 * requests reach showBannerAd again.
	 */
	volatile boolean adLoading = false;
	/**
	 * Starts at -1, which matches neither of the error codes that make showBannerAd reload the
	 * banner.
	 */
	volatile int lastAdErrorCode = -1;
	/**
	 * Set while the interstitial is on screen; PowerHockeyGame.showInterstitialAd polls it until
	 * it turns false.
	 */
	volatile boolean adShowing = false;
	volatile boolean interstitialLoaded = false;

	boolean hasPurchase = false;
	boolean billingReady = false;
	boolean ownsIapOne = false;
	boolean ownsIapTwo = false;

	private OnPurchaseFinishedListener purchaseListener = new PurchaseResponseListener(this);

	private OnInventoryQueriedListener inventoryListener = new InventoryResponseListener(this);

	/**
	 * Setup is asynchronous: billingReady stays false until SetupFinishedListener reports success,
	 * and that callback also starts the inventory query.
	 */
	private void initBilling() {
		billingReady = false;
		String base64EncodedPublicKey =
				new String(Base64Coder.encode(new byte[] {0, 0, 0, 0, 0, 0, 0, 0}));
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);
		billingHelper.startSetup(new SetupFinishedListener(this));
	}

	/**
	 * Blocks the calling thread, polling every 250 ms, and returns only once billingReady is true;
	 * an interrupt is printed and polling continues.
	 */
	private void initBillingAndWait() {
		initBilling();
		while(!billingReady) {
			try {
				Thread.sleep(250);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * AdView is an Android view, so the load is posted to the UI thread.
	 */
	void loadBannerAd() {
		this.runOnUiThread(new LoadBannerRunnable(this));
	}

	void loadInterstitialAd() {
		// Cleared first so isInterstitialLoaded stays false until the listener's loaded callback;
		// the listener also calls this after each close to fetch the next ad.
		interstitialLoaded = false;
		AdRequest request = new AdRequest.Builder().build();
		interstitialAd.loadAd(request);
	}

	@Override
	public void showBannerAd() {
		if(hasPurchase) return;

		// Reloads only when no load is running and the last failure was a no-fill or network
		// error; the show below is posted in every case, even while the reload runs.
		if(!adLoading && (lastAdErrorCode == AdRequest.ERROR_CODE_NO_FILL || lastAdErrorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)) {
			loadBannerAd();
		}

		this.runOnUiThread(new ShowBannerRunnable(this));
	}

	@Override
	public void hideBannerAd() {
		this.runOnUiThread(new HideBannerRunnable(this));
	}

	@Override
	public boolean isAdLoading() {
		return adLoading;
	}

	@Override
	public boolean isInterstitialLoaded() {
		return interstitialLoaded;
	}

	@Override
	public boolean canShowInterstitial() {
		// Purchasers skip the ad, yet true is returned so the game treats the step as done.
		if(hasPurchase) return true;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkConnected = false;
		if(connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if(info != null) {
				if(info.isConnectedOrConnecting()) {
					networkConnected = true;
				}
			}
		}
		if(!networkConnected) return false;

		// Captured before posting; the runnable checks readiness again on the UI thread before
		// showing.
		boolean canShow = interstitialLoaded;

		this.runOnUiThread(new ShowInterstitialRunnable(this));
		return canShow;
	}

	@Override
	public boolean isAdShowing() {
		return adShowing;
	}

	@Override
	public boolean isBillingReady() {
		return billingReady;
	}

	@Override
	public boolean isIapOneOwned() {
		return ownsIapOne;
	}

	@Override
	public boolean isIapTwoOwned() {
		return ownsIapTwo;
	}

	@Override
	public String getVersionName() {
		return "1.0.28R";
	}

	public void queryInventory() {
		if(billingReady) {
			try {
				billingHelper.queryInventoryAsync(inventoryListener);
			} catch(BillingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void buyIapOne() {
		if(billingReady) {
			if(!billingHelper.isSetupDone())
				initBillingAndWait();

			try {
				// Request code 10001 comes back through onActivityResult;
				// InventoryResponseListener later requires this same payload string.
				billingHelper.launchPurchaseFlow(this, "ph_iap_0x100", 10001, purchaseListener, "23948655");
			} catch(BillingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void buyIapTwo() {
		if(billingReady) {
			if(!billingHelper.isSetupDone())
				initBillingAndWait();

			try {
				billingHelper.launchPurchaseFlow(this, "ph_iap_0x200", 10001, purchaseListener, "23948655");
			} catch(BillingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper sees every result first; only results it does not handle reach the
		// default handling.
		if(billingHelper != null && !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useGyroscope = false;
		config.stencil = 8;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		apq.a().a(this, "YOUR_ADMOB_APP_ID");
		initBilling();

		PowerHockeyGame game = new PowerHockeyGame(this, this, this);

		View gameView = initializeForView(game, config);

		bannerAd = new AdView(this);
		bannerAd.setVisibility(View.INVISIBLE);
		bannerAd.setBackgroundColor(0xFF000000); // Black background
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		bannerAd.setAdSize(AdSize.g);
		bannerAd.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		bannerAd.setAdListener(new BannerAdListener(this));

		RelativeLayout layout = new RelativeLayout(this);
		// The banner is added after the full-size game view and aligned to the top, so it is drawn
		// over the game instead of shrinking it.
		layout.addView(gameView, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(bannerAd, adParams);
		setContentView(layout);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new InterstitialAdListener(this));
		loadBannerAd();
		loadInterstitialAd();
	}
	
	@Override
	public void onDestroy () {
		super.onDestroy();
		try {
			if (billingHelper != null) {
				billingHelper.dispose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With the helper null, the inventory and purchase listeners ignore any callback that
		// arrives afterwards.
		billingHelper = null;
	}
}
