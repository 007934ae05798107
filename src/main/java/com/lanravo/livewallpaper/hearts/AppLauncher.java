/*
 * Home screen of the wallpaper app. Taps on five views either start outside intents at once or ask
 * for a deferred action: preview, settings or exit. The back key also asks for exit. requestAction
 * stores that action and decides whether an interstitial, or a call through e_2, must come first.
 * The ad listeners then call executeAction when that step ends. loadAds runs once from onCreate.
 * It counts openings under "ad_show" in the shared "settings" preferences file, a counter
 * AppLauncherInfo and Settings also advance.
 */
package com.lanravo.livewallpaper.hearts;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import cn.livewallpaper.hearts.R;

import com.appbrain.a_2;
import com.appbrain.e_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.lifecycle.Lifecycle;
import sdk.startup.loader.core.entry.Launcher;

public class AppLauncher extends Activity implements View.OnClickListener
{
	/**
	 * Pending action, read later by executeAction; it stays Stay until the first request, and
	 * executeAction has no case for Stay.
	 */
	LauncherAction action = LauncherAction.Stay; 
	/**
	 * Set by the first request that meets a loaded or failed interstitial; once true, every later
	 * request runs executeAction at once, whichever branch it takes.
	 */
	boolean adShown = false;
	/**
	 * Set by AppLauncherInterstitialListener for three load errors; it moves requestAction onto
	 * the e_2 path.
	 */
	boolean adFailed = false;

	/**
	 * Stays null on openings where loadAds skips the interstitial, and requestAction then treats
	 * it like an ad that never loaded.
	 */
	InterstitialAd interstitialAd;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Launcher.start(this);

		Lifecycle.deactivate();

		// requestFeature must run before setContentView, because Android rejects it once content
		// has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.applauncher);

		// Each of the five views sends its clicks to onClick; if the layout lacks one of these
		// ids, findViewById returns null and this call throws.
		View panel = this.findViewById(R.id.set_wallpaper);
		panel.setOnClickListener(this);

		panel = this.findViewById(R.id.wallpaper_setting);
		panel.setOnClickListener(this);

		panel = this.findViewById(R.id.share_app);
		panel.setOnClickListener(this);

		panel = this.findViewById(R.id.app_lanravo);
		panel.setOnClickListener(this);

		panel = this.findViewById(R.id.upgrade);
		panel.setOnClickListener(this);

		// Must follow setContentView, since it looks up R.id.adView in this layout.
		loadAds();

		Lifecycle.deactivate();
	}


	@Override
	public void onBackPressed()
	{
		// super is not called, so back does not close the screen directly; it closes only when
		// executeAction reaches Exit, possibly after an ad is dismissed.
		requestAction(LauncherAction.Exit);
	}


	@Override
	public void onClick(View view)
	{
		// Upgrade, share and developer-page taps bypass requestAction. Where no app can handle the
		// intent, ActivityNotFoundException is swallowed and the tap does nothing.
		switch (view.getId())
		{
		case R.id.set_wallpaper:
			requestAction(LauncherAction.Preview);
			break;

		case R.id.wallpaper_setting:
			requestAction(LauncherAction.Setting);
			break;

		case R.id.upgrade:
			try 
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.livewallpaper.heartspro")));
			}
			catch (ActivityNotFoundException ex)
			{				
			}
			break;

		case R.id.share_app:
			try
			{
				// ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick any app
				// that accepts shared text, with the app name as subject.
				Intent shareApp = new Intent(Intent.ACTION_SEND);
				shareApp.setType("text/plain");
				shareApp.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				shareApp.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.livewallpaper.hearts");
				startActivity(Intent.createChooser(shareApp, getString(R.string.share_app_title_label)));
			}
			catch (ActivityNotFoundException ex)
			{				
			}
			break;

		case R.id.app_lanravo:
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
			}
			catch (ActivityNotFoundException ex)
			{				
			}
			break;

		}
	}
	
	
	/**
	 * All steps sit in one try block, so any exception skips the rest, counter update included;
	 * e_2.a(this) after the block still runs.
	 */
	private void loadAds()
	{
		try
		{
			AdView adView = this.findViewById(R.id.adView);
			// Kept hidden until AppLauncherAdListener.onAdLoaded shows it, so a failed banner
			// takes no space.
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AppLauncherAdListener(this, adView));

			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("CF8C33CFC8F1EB56D621DF2FB538CDBE")
				.addTestDevice("FBB8F27237555C800685C44A46236E1A")
				.addTestDevice("EC1C16D41AB3C9F7EACF973858ECEB29")
				.addTestDevice("7C8CDD5AFB29DDD33B2CA73F6E34A8A2")
				.addTestDevice("63E948C30696BCC30780A98491702FB2")
				.addTestDevice("35CB4607E20E3365CB680AC098E4D370")
				.build();
			adView.loadAd(adRequest);

			SharedPreferences settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
			
			int visitCount = settings.getInt("ad_show", 0);

			// An interstitial is loaded on every third visit
			if ((visitCount % 3) == 1)
			{
				// Counts before increment of 0, 1, 2, 3, 4 give remainders 0, 1, 2, 0, 1, so the
				// interstitial loads on the second and fifth openings.
				this.interstitialAd = new InterstitialAd(this);
				this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				this.interstitialAd.setAdListener(new AppLauncherInterstitialListener(this));
				this.interstitialAd.loadAd(adRequest);				
			}
			
			SharedPreferences.Editor editor = settings.edit();
			
			// Advances on every opening whether or not an ad loaded; commit writes synchronously
			// before returning.
			editor.putInt("ad_show", visitCount + 1);
			editor.commit();
		}
		catch (Exception ex)
		{
		}

		e_2.a(this);
	}


	/**
	 * Stores the action first, because the deferred paths read this field later. Loaded
	 * interstitial with adShown false: the ad shows and onAdClosed runs the action. Not loaded and
	 * adFailed false, whether still loading or never created: the action runs now.
	 */
	private void requestAction(LauncherAction action)
	{
		this.action = action;

		if ((this.interstitialAd != null) && this.interstitialAd.isLoaded())
		{
			if (!this.adShown)
			{
				this.interstitialAd.show();
			}
			else
			{
				this.executeAction();
			}
			this.adShown = true;
		}
		else
		{
			if (this.adFailed)
			{
				if (!this.adShown)
				{
					// On the first request after a failed load, a listener whose a(boolean) calls
					// executeAction is passed through params to e_2.a().b.
					if (Settings.isMarketInstalled(this))
					{
						a_2 params = new a_2();
						params.a(new AppLauncherAppBrainListener(this));
						e_2.a().b(this, params);
					}
				}
				else
				{
					this.executeAction();
				}
				this.adShown = true;
			}
			else
			{
				this.executeAction();
			}
		}
	}
	
	
	/**
	 * Package-private so the listener classes can call it; it acts on whatever action was stored
	 * last.
	 */
	final void executeAction()
	{
		switch (this.action)
		{
		case Preview:
		{
			// From API 16, the change-live-wallpaper intent names Hearts as the component to open.
			// Older systems get only the general chooser, so a toast tells the user to pick from
			// it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				try
				{
					Intent intent = new Intent();
					ComponentName cn = new ComponentName(this, Hearts.class);
					intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
					intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", cn);
					startActivity(intent);
				}
				catch (ActivityNotFoundException ex)
				{				
				}
			}
			else
			{
				Toast.makeText(this, R.string.choose_app, Toast.LENGTH_LONG).show();
				
				try
				{
					Intent intent = new Intent();
					intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
					startActivity(intent);
				}
				catch (ActivityNotFoundException ex)
				{				
				}
			}
		}
		break;

		case Setting:
		{
			try
			{
				 startActivity(new Intent(this, Settings.class));
			}
			catch (ActivityNotFoundException ex)
			{				
			}
		}
		break;

		case Exit:
			// The only path that closes this screen, since onBackPressed does not.
			this.finish();
			break;
		}
	}
}
