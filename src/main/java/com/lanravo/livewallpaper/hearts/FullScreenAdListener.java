/*
 * Passes full-screen ad events on to Settings. Closing the ad calls executeAction, and a load
 * failure with an internal, invalid-request or no-fill code sets Settings.adFailed.
 */
package com.lanravo.livewallpaper.hearts;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class FullScreenAdListener extends AdListener {

	final Settings settings;

	FullScreenAdListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void onAdClosed() {
		settings.executeAction();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Any other code, such as ERROR_CODE_NETWORK_ERROR, leaves adFailed as it was.
		if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR ||
				errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST ||
				errorCode == AdRequest.ERROR_CODE_NO_FILL) {
			settings.adFailed = true;
		}
	}
}
