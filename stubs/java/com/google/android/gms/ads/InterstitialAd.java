/*
 * Stand-in for Google Mobile Ads' interstitial (an ad service, not served to this project). No ad
 * ever loads: isLoaded() answers false, as with no network, so show() is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
