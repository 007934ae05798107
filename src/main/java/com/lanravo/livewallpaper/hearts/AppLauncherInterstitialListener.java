/*
 * Finishes AppLauncher's deferred path: closing the interstitial runs the stored action.
 * Internal-error, invalid-request and no-fill load failures set adFailed so requestAction takes
 * its e_2 path, and other error codes leave it false.
 */
package com.lanravo.livewallpaper.hearts;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class AppLauncherInterstitialListener extends AdListener
{
	final AppLauncher launcher;


	AppLauncherInterstitialListener(AppLauncher launcher)
	{
		this.launcher = launcher;
	}

	
	@Override
	public void onAdClosed()
	{
		launcher.executeAction();
	}


	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		if ((errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR)
			|| (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)
			|| (errorCode == AdRequest.ERROR_CODE_NO_FILL)
		)
		{
			launcher.adFailed = true;
		}
	}
}
