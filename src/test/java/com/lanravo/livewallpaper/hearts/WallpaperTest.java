/*
 * Robolectric tests that run the Hearts engine through Start's host and check the pixels it draws,
 * plus the mapping from theme, type and colour names to drawables. Start.engine builds an attached
 * engine with its assets loaded, Start.screen gives a bitmap the size of the display, and
 * Start.draw draws one frame under the surface holder's lock. The helpers here then scan that
 * bitmap for colours within 8 per channel of an expected RGB. Several tests read or replace engine
 * fields by reflection (background, hearts, dots), so those names must stay as they are.
 */
package com.lanravo.livewallpaper.hearts;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import cn.ibb22473.i3ddd4b7.R;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Hearts engine as the wallpaper host runs it (see Start), and the theme names it draws by.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	/**
	 * These are 24-bit RGB values without alpha; near compares only the colour channels.
	 */
	static final int PINK_BACKGROUND = 0xffc1d6;
	static final int PINK_HEART = 0xec1f6e;


	private static boolean near(int rgb, int pixel)
	{
		// Each channel must differ by less than 8; for example, 0xffc1d6 matches 0xfbc5d0
		// (differences 4, 4 and 6) but not 0xf7c1d6 (a difference of 8 in red).
		return Math.abs(Color.red(pixel) - Color.red(rgb)) < 8 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 8
			&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 8;
	}


	private static int[] pixels(Bitmap screen)
	{
		int[] pixels = new int[screen.getWidth() * screen.getHeight()];
		screen.getPixels(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		return pixels;
	}


	/**
	 * The top row that shows anything but the background, or -1 when there is none.
	 */
	private static int topRow(Bitmap screen, int background)
	{
		int[] pixels = pixels(screen);
		for (int i = 0; i < pixels.length; i++)
		{
			if (!near(background, pixels[i]))
			{
				// The array is row-major, so dividing the index by the width gives the row; with
				// width 320, index 650 is in row 2.
				return i / screen.getWidth();
			}
		}
		return -1;
	}


	private static boolean shows(Bitmap screen, int rgb)
	{
		for (int pixel : pixels(screen))
		{
			if (near(rgb, pixel))
			{
				return true;
			}
		}
		return false;
	}


	@Test
	public void drawsTheThemeWithRisingSprites() throws Exception
	{
		HeartsEngine engine = Start.engine(false);
		Bitmap screen = Start.screen(engine);

		Start.draw(engine, screen);
		// The first frame must be all background, with nothing yet drawn over it.
		assertEquals(-1, topRow(screen, PINK_BACKGROUND));

		for (int i = 0; i < 100; i++)
		{
			Start.draw(engine, screen);
		}
		int row = topRow(screen, PINK_BACKGROUND);
		// After 100 more frames something other than background must show below row 0, including
		// the pink heart and white.
		assertTrue(row > 0);
		assertTrue(shows(screen, PINK_HEART));
		assertTrue(shows(screen, Color.WHITE));

		for (int i = 0; i < 20; i++)
		{
			Start.draw(engine, screen);
		}
		// Twenty frames later the top non-background row must be higher up, which is how this test
		// sees the sprites rising.
		assertTrue(topRow(screen, PINK_BACKGROUND) < row);
	}


	@Test
	public void storedCountTypeAndColourChooseTheSprites() throws Exception
	{
		// The stored strings are written before the engine is built, so its first asset load reads
		// them.
		LauncherTest.settings(RuntimeEnvironment.getApplication()).edit()
			.putString("total", "3").putString("type", "Star").putString("color", "Blue").commit();
		HeartsEngine engine = Start.engine(false);
		Bitmap screen = Start.screen(engine);
		for (int i = 0; i < 101; i++)
		{
			Start.draw(engine, screen);
		}

		// The hearts array must follow total (3), and the dots array must hold between 2 and 8
		// entries.
		assertEquals(3, ((Object[]) ReflectionHelpers.getField(engine, "hearts")).length);
		int dots = ((Object[]) ReflectionHelpers.getField(engine, "dots")).length;
		assertTrue(dots >= 2 && dots <= 8);
		assertTrue(shows(screen, 0x1e6fe5));
		assertFalse(shows(screen, PINK_HEART));
	}


	@Test
	public void aChangedSettingReloadsTheRunningEngine() throws Exception
	{
		HeartsEngine engine = Start.engine(false);
		// awaitAssets polls until the background field no longer holds this bitmap, so this
		// reference marks when the reload has replaced it.
		Bitmap old = ReflectionHelpers.getField(engine, "background");

		LauncherTest.settings(engine.service).edit().putString("theme", "Green").commit();
		Start.awaitAssets(engine, old);
		Bitmap screen = Start.screen(engine);
		Start.draw(engine, screen);
		// Pixel (0, 0) shows the background, so after the reload it must be near the green theme's
		// colour.
		assertTrue(near(0x2e7d32, screen.getPixel(0, 0)));
	}


	@Test
	@Config(qualifiers = "w32dp-h64dp-mdpi")
	public void aBackgroundAlreadyTheScreensSizeIsKeptToDraw() throws Exception
	{
		HeartsEngine engine = Start.engine(false);
		// The qualifiers give a 32 by 64 dp screen at mdpi, which is 32 by 64 pixels, and
		// screenMax must be 64, the height.
		assertEquals(64, ScreenInfo.screenMax);
		Bitmap screen = Start.screen(engine);
		Start.draw(engine, screen);
		assertTrue(near(PINK_BACKGROUND, screen.getPixel(0, 0)));
	}


	/**
	 * Draws a frame over a background whose pixels hold their own column, and tells the column
	 * that shows at the screen's left edge.
	 */
	private static int leftColumn(HeartsEngine engine)
	{
		// Each pixel's low bits hold its column; in a 64-wide bitmap, index 130 is column 2 and is
		// stored as 0xff000002, so the screen's left pixel tells how far the background was
		// shifted.
		int size = ScreenInfo.screenMax;
		int[] columns = new int[size * size];
		for (int i = 0; i < columns.length; i++)
		{
			columns[i] = 0xff000000 | (i % size);
		}
		ReflectionHelpers.setField(engine, "background", Bitmap.createBitmap(columns, size, size, Bitmap.Config.ARGB_8888));
		Bitmap screen = Start.screen(engine);
		Start.draw(engine, screen);
		return screen.getPixel(0, 0) & 0xffffff;
	}


	@Test
	public void homeScreenOffsetsPanTheBackground() throws Exception
	{
		HeartsEngine engine = Start.engine(false);
		// spare is how much wider the background is than the screen, and it must be positive for
		// panning to show.
		int spare = ScreenInfo.screenMax - Start.screen(engine).getWidth();
		assertTrue(spare > 0);

		// xOffset 0 must show column 0 at the left edge, and xOffset 1 must show column spare, the
		// background's right end.
		engine.onOffsetsChanged(0, 0, 0.5F, 0, 0, 0);
		assertEquals(0, leftColumn(engine));
		engine.onOffsetsChanged(1, 0, 0.5F, 0, 0, 0);
		assertEquals(spare, leftColumn(engine));

		// A preview engine at xOffset 1 must stay at the middle, spare / 2.
		HeartsEngine preview = Start.engine(true);
		preview.onOffsetsChanged(1, 0, 0.5F, 0, 0, 0);
		assertEquals(spare / 2, leftColumn(preview));
	}


	@Test
	public void drawThreadDrawsOnItsSurfaceUntilStopped() throws Exception
	{
		HeartsEngine engine = Start.engine(false);
		Bitmap screen = Start.screen(engine);
		AtomicInteger posted = new AtomicInteger();
		// lockCanvas hands back a canvas on the test bitmap, each unlockCanvasAndPost counts one
		// posted frame, and every other method returns null.
		SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] { SurfaceHolder.class },
			(proxy, method, args) -> {
				if (method.getName().equals("lockCanvas"))
				{
					return new Canvas(screen);
				}
				if (method.getName().equals("unlockCanvasAndPost"))
				{
					posted.incrementAndGet();
				}
				return null;
			});

		DrawThread thread = new DrawThread(engine, surface, engine.service);
		// running is set before start so that the thread's loop sees it already on.
		thread.running = true;
		thread.start();
		// The test waits up to about 5 s (500 × 10 ms) for three posted frames, then clears
		// running and joins for up to 5 s; the thread must have exited and the frames must show
		// the pink background.
		for (int i = 0; i < 500 && posted.get() < 3; i++)
		{
			Thread.sleep(10);
		}
		thread.running = false;
		thread.join(5000);

		assertFalse(thread.isAlive());
		assertTrue(posted.get() >= 3);
		assertTrue(near(PINK_BACKGROUND, screen.getPixel(0, 0)));
	}


	@Test
	public void everyNameMapsToItsDrawableAndUnknownOnesToTheFirst()
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String[] themes = res.getStringArray(cn.livewallpaper.hearts.R.array.theme);
		String[] colors = res.getStringArray(cn.livewallpaper.hearts.R.array.color);
		// Theme index i must map to drawable bg(i+1), and colour index i of each type to the
		// type's lower-cased name plus i+1; for example, type Star with the second colour maps to
		// star2.
		for (int i = 0; i < themes.length; i++)
		{
			Theme.selectBackground(themes[i]);
			assertEquals("bg" + (i + 1), res.getResourceEntryName(Theme.backgroundRes));
		}
		for (String type : res.getStringArray(cn.livewallpaper.hearts.R.array.type))
		{
			for (int i = 0; i < colors.length; i++)
			{
				Theme.selectSprite(type, colors[i]);
				assertEquals(type.toLowerCase() + (i + 1), res.getResourceEntryName(Theme.spriteRes));
			}
		}

		// These names fall to the first drawable: theme Blue to bg1, type Circle to heart1, and
		// White for Star to star1.
		Theme.selectBackground("Blue");
		assertEquals(R.drawable.bg1, Theme.backgroundRes);
		Theme.selectSprite("Circle", "White");
		assertEquals(R.drawable.heart1, Theme.spriteRes);
		Theme.selectSprite("Star", "White");
		assertEquals(R.drawable.star1, Theme.spriteRes);
	}
}
