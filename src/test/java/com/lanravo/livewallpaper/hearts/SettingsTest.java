/*
 * Robolectric tests for the Settings preference screen: that the wallpaper service's meta-data
 * names it, the defaults it stores, its single upgrade or more-apps entry, its share entry and the
 * launcher icon toggle. The screen and storage helpers come from LauncherTest, and tap drives
 * preferences through the ListView so that their click listeners really fire.
 */
package com.lanravo.livewallpaper.hearts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * LauncherTest reuses this for the menus' share button, so the menus and the settings entry
	 * must produce the same chooser, subject and link.
	 */
	static void assertShare(Intent chooser)
	{
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("Hearts Live Wallpaper", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.example.livewallpaper.hearts", share.getStringExtra(Intent.EXTRA_TEXT));
	}


	/**
	 * Taps the preference with this key in the screen's list, as a user does.
	 */
	private static void tap(Settings settings, String key)
	{
		// Rows are matched by identity against findPreference, so the key must name a preference
		// shown as a row of this list; a key with no row fails with the key as its message.
		ListView list = settings.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (list.getAdapter().getItem(i) == settings.findPreference(key))
			{
				// The view is null and the row position doubles as the item id.
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail(key);
	}


	@Test
	public void settingsScreen() throws Exception
	{
		Settings settings = LauncherTest.open(Settings.class);
		// get(0) takes the first wallpaper service resolved for the package, and WallpaperInfo
		// parses its meta-data, whose settings activity must be Settings.
		ResolveInfo wallpaper = settings.getPackageManager()
			.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
		assertEquals(Settings.class.getName(), new WallpaperInfo(settings, wallpaper).getSettingsActivity());

		// These defaults must already be stored after the screen opens; total is the string "12"
		// and not a number, because list preferences keep their values as strings.
		Map<String, ?> stored = LauncherTest.settings(settings).getAll();
		assertEquals(false, stored.get("smooth"));
		assertEquals(true, stored.get("collision"));
		assertEquals(false, stored.get("beat"));
		assertEquals(false, stored.get("rotation"));
		assertEquals("12", stored.get("total"));
		assertEquals("Pink", stored.get("theme"));
		assertEquals("Heart", stored.get("type"));
		assertEquals("Pink", stored.get("color"));

		PreferenceScreen root = settings.getPreferenceScreen();
		// This counts top-level entries titled Upgrade or More apps, and exactly one must appear.
		int blocks = 0;
		for (int i = 0; i < root.getPreferenceCount(); i++)
		{
			CharSequence title = root.getPreference(i).getTitle();
			blocks += ("Upgrade".equals(title) || "More apps".equals(title)) ? 1 : 0;
		}
		assertEquals(1, blocks);

		tap(settings, "share_app");
		assertShare(shadowOf(settings).getNextStartedActivity());

		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}


	@Test
	public void hideLauncherIcon()
	{
		Settings settings = LauncherTest.open(Settings.class);
		PackageManager packages = settings.getPackageManager();
		ComponentName launcher = new ComponentName(settings, AppLauncher.class);

		// Starting from enabled, each tap flips the AppLauncher component's state, first to
		// disabled and then back to enabled.
		tap(settings, "remove_app_icon");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(launcher));
		tap(settings, "remove_app_icon");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(launcher));
	}
}
