/*
 * Holds static screen facts shared with the engine: an orientation flag, the longer screen side,
 * and scale, which is that side divided by 800 and sizes the hearts. For example, a 1920-pixel
 * side gives scale 2.4.
 */
package com.lanravo.livewallpaper.hearts;

import android.util.Log;

public class ScreenInfo {

	public static Boolean landscape;

	public static int screenMax = 1024;
	public static float scale = 0;

	public static void setLandscape(Boolean landscape) {
		ScreenInfo.landscape = landscape;
		Log.v("ScreenSizeRatio", "Landscape: " + ScreenInfo.landscape);
	}

	public static void setScreenMax(int max) {
		scale = (float) max / 800;
		ScreenInfo.screenMax = max;
	}

}
