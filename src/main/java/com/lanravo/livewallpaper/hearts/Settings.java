/*
 * Preference screen backed by the shared "settings" file. The remove_app_icon switch enables or
 * disables the AppLauncher component, and one of two extra preference resources is added at
 * random. Ads are shown with the same opening counter and first-request-only gating as the
 * launcher screens. Back goes through requestAction, so the screen finishes only when
 * executeAction reaches Exit. isMarketInstalled is static so the launcher screens call it as well.
 */
package com.lanravo.livewallpaper.hearts;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.Window;

import cn.livewallpaper.hearts.R;

import com.appbrain.a_2;
import com.appbrain.e_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	ExitOption action = ExitOption.Stay; 
	boolean adShown = false;
	boolean adFailed = false;

	InterstitialAd interstitialAd;

	
	/**
	 * Returns true when the package manager finds the named package; NameNotFoundException becomes
	 * false.
	 */
	public static boolean isMarketInstalled(Activity activity)
	{
		try
		{
			activity.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException ex)
		{
		}
		return false;		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The title feature is requested before super.onCreate and any content, which
		// requestFeature requires.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		
		// Must come before addPreferencesFromResource, so these preferences use the same
		// "settings" file that holds the ad counter.
		getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);		
		
		setContentView(R.layout.preference);

		// Paired with the unregister in onDestroy, so changes reach this screen only while it
		// exists.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		Preference share = findPreference("share_app");
		share.setOnPreferenceClickListener(new ShareAppClickListener(this));

		loadAds();
	}


	@Override
	protected void onDestroy()
	{
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}
	

	@Override
	public void onBackPressed()
	{
		requestAction(ExitOption.Exit);
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the icon switch has a side effect; other keys are ignored here.
		if (key.equals("remove_app_icon"))
		{
			updateAppIconState();
		}
	}
	
	
	/**
	 * Reads the stored switch with default false: true disables the AppLauncher component and
	 * false enables it. Flags of 0 leave out DONT_KILL_APP.
	 */
	private void updateAppIconState()
	{
		SharedPreferences settings = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
				
		if (settings.getBoolean("remove_app_icon", false))
		{
			this.getPackageManager().setComponentEnabledSetting(new ComponentName(this, AppLauncher.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		}
		else
		{
			this.getPackageManager().setComponentEnabledSetting(new ComponentName(this, AppLauncher.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
		}
	}


	private void addRandomPreferences()
	{
		// nextInt(2) returns 0 or 1, so each resource is picked about half the time; the default
		// label is never reached.
		int random = new Random().nextInt(2);
        
        switch (random)
        {
        case 1:
			addPreferencesFromResource(R.xml.app2);
        	break;

        case 0:
        default:
			addPreferencesFromResource(R.xml.app1);
        	break;
        }
	}
	
	
	private void loadAds()
	{
		// Runs after R.xml.settings was added, so the random entries come after those preferences.
		addRandomPreferences();

		try
		{
			AdView adView = this.findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
			adView.setAdListener(new BannerAdListener(this, adView));
			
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
			
			// The counter is shared: if AppLauncher read 1 and stored 2, this screen reads 2, 2 %
			// 3 == 2, and loads no interstitial.
			int visitCount = settings.getInt("ad_show", 0);
			
			// An interstitial is loaded on every third visit
			if ((visitCount % 3) == 1)
			{
				this.interstitialAd = new InterstitialAd(this);
				this.interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				this.interstitialAd.setAdListener(new FullScreenAdListener(this));
				this.interstitialAd.loadAd(adRequest);
			}

			SharedPreferences.Editor editor = settings.edit();
			
			editor.putInt("ad_show", visitCount + 1);
			editor.commit();
		}
		catch (Exception ex)
		{
		}

		e_2.a(this);
	}
	
	
	/**
	 * Applies the same gating as the launchers. A loaded interstitial is shown on the first
	 * request instead of acting, and after adShown is set every request calls executeAction
	 * immediately.
	 */
	private void requestAction(ExitOption action)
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
					if (Settings.isMarketInstalled(this))
					{
						a_2 params = new a_2();
						params.a(new AdDismissListener(this));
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
	
	
	final void executeAction()
	{
		// Exit finishes the screen; Stay, the starting value, does nothing.
		switch (action)
		{
		case Exit:
			this.finish();
			break;
			
		case Stay:
			break;
		}
	}
}
