/*
 * onAdClosed finishes AppLauncherInfo's deferred path by running the stored action. Only
 * internal-error, invalid-request and no-fill codes set adFailed; any other code leaves requests
 * running directly.
 */
package com.lanravo.livewallpaper.hearts;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AppLauncherInfoInterstitialListener extends AdListener
{
	final AppLauncherInfo info;


	AppLauncherInfoInterstitialListener(AppLauncherInfo info)
	{
		this.info = info;
	}


	@Override
	public void onAdClosed()
	{
		info.executeAction();
	}


	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		if ((errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
			|| (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
			|| (errorCode == AdRequest.ERROR_CODE_NO_FILL)
		)
		{
			info.adFailed = true;
		}
	}
}
