/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service, not served to this project). It carries
 * nothing: no ad is ever requested from anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
