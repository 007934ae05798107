/*
 * Maps preference strings to drawable resource IDs held in static fields, which HeartsEngine reads
 * when it decodes bitmaps. Any name that matches no branch falls through to bg1, heart1 or star1,
 * so the defaults "Pink" and "Heart" select bg1 and heart1. Both selectors must run before
 * loading, because the fields start at 0.
 */
package com.lanravo.livewallpaper.hearts;

import cn.ibb22473.i3ddd4b7.R;

public class Theme {
	public static int backgroundRes = 0;
	public static int spriteRes = 0;
	public static int unusedRes1 = 0;
	public static int unusedRes2 = 0;

	public static void selectBackground(String theme) {
		// Matching uses case-sensitive equals on the argument, so a null name throws
		// NullPointerException.
		if (theme.equals("Purple")) {
			backgroundRes = R.drawable.bg2;
		} else if (theme.equals("Peach")) {
			backgroundRes = R.drawable.bg3;
		} else if (theme.equals("Black")) {
			backgroundRes = R.drawable.bg4;
		} else if (theme.equals("Red")) {
			backgroundRes = R.drawable.bg5;
		} else if (theme.equals("Green")) {
			backgroundRes = R.drawable.bg6;
		} else {
			backgroundRes = R.drawable.bg1;
		}
	}

	public static void selectSprite(String spriteType, String color) {
		// Only the exact string "Star" selects star images; every other type, including "Heart",
		// uses heart images.
		if (spriteType.equals("Star")) {
			if (color.equals("Red")) {
				spriteRes = R.drawable.star2;
			} else if (color.equals("Orange")) {
				spriteRes = R.drawable.star3;
			} else if (color.equals("Blue")) {
				spriteRes = R.drawable.star4;
			} else if (color.equals("Black")) {
				spriteRes = R.drawable.star5;
			} else if (color.equals("Green")) {
				spriteRes = R.drawable.star6;
			} else {
				spriteRes = R.drawable.star1;
			}
		} else {
			if (color.equals("Red")) {
				spriteRes = R.drawable.heart2;
			} else if (color.equals("Orange")) {
				spriteRes = R.drawable.heart3;
			} else if (color.equals("Blue")) {
				spriteRes = R.drawable.heart4;
			} else if (color.equals("Black")) {
				spriteRes = R.drawable.heart5;
			} else if (color.equals("Green")) {
				spriteRes = R.drawable.heart6;
			} else {
				spriteRes = R.drawable.heart1;
			}
		}
	}
}
