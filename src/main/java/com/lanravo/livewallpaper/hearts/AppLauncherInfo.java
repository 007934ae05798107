/*
 * Entry screen on the same layout and with the same behaviour as AppLauncher, but with its own
 * pending action and ad state. Taps start outside intents or queue a preview, settings or exit
 * action, which requestAction may delay behind an interstitial or an e_2 call. The AppLauncherInfo
 * listener classes close that loop by calling executeAction or setting adFailed. loadAds advances
 * the "ad_show" counter shared with AppLauncher and Settings, and loads an interstitial when the
 * stored count leaves remainder 1 modulo 3.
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

public class AppLauncherInfo extends Activity implements View.OnClickListener
{
	/**
	 * Last requested action; Stay, the starting value, matches no case in executeAction.
	 */
	LauncherInfoAction action = LauncherInfoAction.Stay; 
	/**
	 * Once set, every later request skips the ad step and runs executeAction directly.
	 */
	boolean adShown = false;
	/**
	 * Written by AppLauncherInfoInterstitialListener; true routes the first request to the e_2
	 * path.
	 */
	boolean adFailed = false;
	
	/**
	 * Null on openings where no interstitial is loaded; requestAction handles that like an
	 * unloaded ad.
	 */
	InterstitialAd interstitialAd;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		// Has to precede setContentView; Android refuses feature requests after content exists.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.applauncher);

		// A missing id here yields null from findViewById and throws on setOnClickListener.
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

		// Called after the layout is set because it needs R.id.adView.
		loadAds();
    }


	@Override
	public void onBackPressed()
	{
		// Without a super call, back never closes the screen itself; Exit must pass through
		// requestAction.
		this.requestAction(LauncherInfoAction.Exit);
	}
	
	
	@Override
	public void onClick(View view)
	{
		// Only set_wallpaper and wallpaper_setting go through requestAction; the other taps start
		// their intents at once and ignore a missing handler.
		switch (view.getId())
		{
		case R.id.set_wallpaper:
			requestAction(LauncherInfoAction.Preview);
			break;

		case R.id.wallpaper_setting:
			requestAction(LauncherInfoAction.Setting);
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
				// The chooser lists every app that accepts text/plain, titled with
				// share_app_title_label.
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
	 * A single try block covers all ad setup, so one failure skips the counter update too;
	 * e_2.a(this) still runs afterwards.
	 */
	private void loadAds()
	{
		try
		{
			AdView adView = this.findViewById(R.id.adView);
			// Hidden until AppLauncherInfoAdListener reports a loaded ad.
			adView.setVisibility(View.GONE);
			adView.setAdListener(new AppLauncherInfoAdListener(this, adView));
			// Reused below for the interstitial load.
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
			
			// Defaults to 0, so a fresh install gets no interstitial on its first opening.
			int visitCount = settings.getInt("ad_show", 0);

			// An interstitial is loaded on every third visit
			if ((visitCount % 3) == 1)
			{
				// A stored count of 4 gives 4 % 3 == 1, so this opening loads an ad; the next one
				// reads 5 and does not.
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				interstitialAd.setAdListener(new AppLauncherInfoInterstitialListener(this));
				interstitialAd.loadAd(adRequest);				
			}
			
			SharedPreferences.Editor editor = settings.edit();
			
			editor.putInt("ad_show", visitCount + 1);
			// Synchronous write, so the next screen to open reads the advanced counter.
			editor.commit();
		}
		catch (Exception ex)
		{
		}

		e_2.a(this);
	}


	/**
	 * The action is saved before any branch because onAdClosed and the AppBrain listener run it
	 * later. With no interstitial object, or one still loading and no failure reported, the action
	 * runs now.
	 */
	private void requestAction(LauncherInfoAction action)
	{
		this.action = action;

		if ((this.interstitialAd != null) && this.interstitialAd.isLoaded())
		{
			if (!adShown)
			{
				this.interstitialAd.show();
			}
			else
			{
				this.executeAction();
			}
			// Set even when the ad is only shown, so the next request acts immediately.
			this.adShown = true;
		}
		else
		{
			if (this.adFailed)
			{
				if (!this.adShown)
				{
					if (Settings.isMarketInstalled(this))
					{
						a_2 params = new a_2();
						params.a(new AppLauncherInfoAppBrainListener(this));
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
	 * Final and package-private for the listener classes; it runs the stored action.
	 */
	final void executeAction()
	{
		switch (this.action)
		{
		case Preview:
		{
			// API 16 and up opens this app's Hearts component directly; below that the user must
			// choose it from the list.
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
			// Finishes the screen; the back key has no other way to close it.
			this.finish();
			break;
		}
	}
}
