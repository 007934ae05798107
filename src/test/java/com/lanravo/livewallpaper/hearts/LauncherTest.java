/*
 * Robolectric tests for the launcher menu, the info menu and the settings screen, driven through
 * real clicks and back presses. open runs each activity through its full lifecycle, click taps a
 * view and returns what that tap started, and assertMenu checks the five menu buttons' intents and
 * that back finishes the screen. The ad tests share one SharedPreferences file named settings,
 * whose ad_show counter carries over between opens within a test, so the order in which screens
 * are opened matters.
 */
package com.lanravo.livewallpaper.hearts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;

import cn.livewallpaper.hearts.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The two menus and the ad gate that all three screens put their actions behind.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	/**
	 * The ad tests index this list by visit % 3, so visit 0 opens AppLauncher, visit 1
	 * AppLauncherInfo and visit 2 Settings, and reordering it changes what they check.
	 */
	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(AppLauncher.class, AppLauncherInfo.class, Settings.class);


	static <T extends Activity> T open(Class<T> screen)
	{
		// setup() drives create, start, resume and visible, so anything a screen does while
		// opening has already run when the test gets it.
		return Robolectric.buildActivity(screen).setup().get();
	}


	static SharedPreferences settings(Context context)
	{
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}


	private static Intent click(Activity menu, int id)
	{
		menu.findViewById(id).performClick();
		// getNextStartedActivity pops the oldest intent the activity started, or returns null when
		// nothing is left, so each call consumes one start.
		return shadowOf(menu).getNextStartedActivity();
	}


	private static void assertMenu(Activity menu)
	{
		Intent preview = click(menu, R.id.set_wallpaper);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		// The preview intent must name the Hearts service as the live wallpaper to offer.
		assertEquals(new ComponentName(menu, Hearts.class), preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		assertEquals(Settings.class.getName(), click(menu, R.id.wallpaper_setting).getComponent().getClassName());
		SettingsTest.assertShare(click(menu, R.id.share_app));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.livewallpaper.heartspro", click(menu, R.id.upgrade).getDataString());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", click(menu, R.id.app_lanravo).getDataString());

		// Checking isFinishing before the back press shows that none of the earlier clicks
		// finished the menu.
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}


	@Test
	public void launcherMenu()
	{
		assertMenu(open(AppLauncher.class));
	}


	@Test
	public void infoMenu()
	{
		assertMenu(open(AppLauncherInfo.class));
	}


	@Test
	public void oneVisitCounterLoadsTheInterstitialOnEveryThirdVisit()
	{
		// Six opens cycle through the three screens twice; ad_show must read 1 through 6, one step
		// per open whichever screen is opened, and the interstitial field is set only on visits 1
		// and 4, both AppLauncherInfo, where the count has just reached 2 and 5.
		for (int visit = 0; visit < 6; visit++)
		{
			Activity screen = open(SCREENS.get(visit % 3));
			assertEquals(visit + 1, settings(screen).getInt("ad_show", 0));
			assertEquals(visit % 3 == 1, ReflectionHelpers.getField(screen, "interstitialAd") != null);
		}
	}


	@Test
	public void firstActionWaitsForTheInterstitialLaterOnesRunAtOnce()
	{
		// Presetting ad_show to 1 makes this open the count-2 visit, one on which the previous
		// test saw an interstitial loaded.
		settings(RuntimeEnvironment.getApplication()).edit().putInt("ad_show", 1).commit();
		AppLauncher launcher = open(AppLauncher.class);
		ShadowActivity shadow = shadowOf(launcher);

		// InterstitialAd.show reports onAdClosed at once here, so the first click must start
		// exactly one activity, and adShown must record that the ad was used.
		launcher.findViewById(R.id.wallpaper_setting).performClick();
		assertNotNull(shadow.getNextStartedActivity());
		assertNull(shadow.getNextStartedActivity());
		assertTrue(launcher.adShown);

		// The second click must start its activity directly, with no further ad.
		launcher.findViewById(R.id.wallpaper_setting).performClick();
		assertNotNull(shadow.getNextStartedActivity());
	}


	@Test
	public void onlyThreeFailureCodesTurnOnTheFallback()
	{
		// Each listener is bound to its own screen and sets that screen's adFailed; codes 1, 2 and
		// 3 (internal error, invalid request, no fill) must set it, and 0 must leave it false.
		AppLauncher launcher = open(AppLauncher.class);
		AppLauncherInfo info = open(AppLauncherInfo.class);
		Settings settings = open(Settings.class);
		int[] codes = { AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST, AdRequest.ERROR_CODE_NO_FILL, 0 };

		for (int i = 0; i < codes.length; i++)
		{
			AdListener[] listeners = { new AppLauncherInterstitialListener(launcher), new AppLauncherInfoInterstitialListener(info), new FullScreenAdListener(settings) };
			// The flags are reset every round so that a value set by an earlier code cannot carry
			// into the check for the next one.
			launcher.adFailed = info.adFailed = settings.adFailed = false;
			for (AdListener listener : listeners)
			{
				listener.onAdFailedToLoad(codes[i]);
			}
			assertEquals(i < 3, launcher.adFailed);
			assertEquals(i < 3, info.adFailed);
			assertEquals(i < 3, settings.adFailed);
		}
	}


	@Test
	public void afterAFailedAdTheFallbackShowsOnlyWhereThePlayStoreIs()
	{
		// The first round runs with no com.android.vending package and the second after installing
		// one, and the install stays in place for the rest of the test.
		for (boolean market : new boolean[] { false, true })
		{
			if (market)
			{
				PackageInfo store = new PackageInfo();
				store.packageName = "com.android.vending";
				shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
			}
			for (Class<? extends Activity> type : SCREENS)
			{
				// Resetting ad_show to 0 makes each open a count-1 visit, which loads no
				// interstitial, so the forced adFailed path is the only ad path left.
				settings(RuntimeEnvironment.getApplication()).edit().putInt("ad_show", 0).commit();
				Activity screen = open(type);
				ReflectionHelpers.setField(screen, "adFailed", true);
				// With the Play Store, the fallback ad's dismissal runs the action; without, the
				// first press is dropped.
				screen.onBackPressed();
				assertEquals(market, screen.isFinishing());
				// The second press finishes the screen in both rounds, so a dropped first press
				// does not block the ones after it.
				screen.onBackPressed();
				assertTrue(screen.isFinishing());
			}
		}
	}


	@Test
	public void bannerShowsOnceItsAdLoads()
	{
		// AdView.loadAd calls onAdLoaded at once, so this checks that each screen's banner is
		// visible right after setup.
		for (Class<? extends Activity> type : SCREENS)
		{
			assertEquals(View.VISIBLE, open(type).findViewById(R.id.adView).getVisibility());
		}
	}
}
