package com.lanravo.livewallpaper.hearts;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void opens() {
		AppLauncher a = Robolectric.buildActivity(AppLauncher.class).setup().get();
		System.out.println("PKG " + a.getPackageName());
		assertNotNull(a.findViewById(cn.livewallpaper.hearts.R.id.upgrade));
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		assertNotNull(s.findPreference("share_app"));
	}
}
