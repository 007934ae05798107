/*
 * Sets a banner AdView to VISIBLE once Google Mobile Ads reports that its ad has loaded, and skips
 * the call when no view was given.
 */
package com.lanravo.livewallpaper.hearts;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class BannerAdListener extends AdListener {
	final Settings settings;
	private final AdView adView;

	BannerAdListener(Settings settings, AdView adView) {
		super();
		this.settings = settings;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		}
	}
	
}
