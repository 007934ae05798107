/*
 * Keeps AppLauncherInfo's banner hidden until an ad loads. onAdLoaded then makes it visible, and
 * the null check skips the call when no view was given.
 */
package com.lanravo.livewallpaper.hearts;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class AppLauncherInfoAdListener extends AdListener
{
	final AppLauncherInfo info;
	private final AdView adView;


	AppLauncherInfoAdListener(AppLauncherInfo info, AdView adView)
	{
		this.info = info;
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
