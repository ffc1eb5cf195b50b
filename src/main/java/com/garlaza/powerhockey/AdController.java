package com.garlaza.powerhockey;

/**
 * Controller for AdMob interstitial and banner ads.
 */
public interface AdController {

	/**
	 * Shows the banner ad, reloading it first if the last load failed. Does nothing once a
	 * purchase has been made.
	 */
	public void showBannerAd();



	/**
	 * Hides the banner ad.
	 */
	public void hideBannerAd();



	/**
	 * Returns whether or not the ad is currently loading.
	 *
	 * @return true if an ad is loading, false otherwise
	 */
	public boolean isAdLoading();



	/**
	 * Returns whether the interstitial ad is ready to be shown.
	 *
	 * @return true if the interstitial is ready, false otherwise.
	 */
	public boolean isInterstitialLoaded();



	/**
	 * Shows the interstitial if one is loaded.
	 *
	 * @return true if a purchase has been made, false without a network connection, otherwise
	 *         whether the interstitial was ready
	 */
	public boolean canShowInterstitial();


	/**
	 * Returns whether the interstitial is currently on screen.
	 *
	 * @return true if the interstitial is showing, false otherwise
	 */
	public boolean isAdShowing();

}
