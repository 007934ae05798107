package com.lanravo.livewallpaper.hearts;

import android.service.wallpaper.WallpaperService;

/**
 * The live wallpaper service that the system binds. Each engine it hands out draws the hearts.
 */
public class Hearts extends WallpaperService
{
	@Override
	public Engine onCreateEngine()
	{
		// Each call returns a new engine, so every host, preview or home screen, draws its own
		// hearts.
		return new HeartsEngine(this);
	}
}
