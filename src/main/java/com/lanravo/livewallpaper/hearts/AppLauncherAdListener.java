/*
 * Banner listener for AppLauncher. loadAds hides the banner, and onAdLoaded makes it visible, so
 * it appears only after an ad has arrived.
 */
package com.lanravo.livewallpaper.hearts;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AppLauncherAdListener extends AdListener
{
	final AppLauncher launcher;
	private final AdView adView;


	AppLauncherAdListener(AppLauncher launcher, AdView adView)
	{
		this.launcher = launcher;
		this.adView = adView;
	}


	@Override
	public void onAdLoaded()
	{
		if (this.adView != null)
		{
			this.adView.setVisibility(View.VISIBLE);
		}
	}
}
