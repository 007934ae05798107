package com.lanravo.livewallpaper.hearts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, with Robolectric as the Android host: opens the launcher menu and the settings
 * screen, starts the Hearts wallpaper and draws its frames, and saves a picture of each in
 * target/start. Run it with `mvn -B test -Dtest=Start`; the tests use its host's part too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		save(window(Robolectric.buildActivity(AppLauncher.class).setup().get()), "launcher.png");
		save(window(Robolectric.buildActivity(Settings.class).setup().get()), "settings.png");

		// This is not a preview, so the background pans as on a home screen.
		HeartsEngine engine = engine(false);
		Bitmap screen = screen(engine);
		// After 200 frames the sprites have risen into view before the picture is taken.
		for (int i = 0; i < 200; i++)
		{
			draw(engine, screen);
		}
		save(screen, "wallpaper.png");
	}


	/**
	 * The wallpaper as the system starts it: the service's engine, attached to a host that tells
	 * it whether it is a preview, given its surface, and waited on until its assets are built.
	 */
	static HeartsEngine engine(boolean preview) throws Exception
	{
		Hearts service = Robolectric.setupService(Hearts.class);
		HeartsEngine engine = (HeartsEngine) service.onCreateEngine();

		// allocateInstance makes the wrapper without running its constructor. Only its preview
		// flag is set, and the engine's isPreview reads that flag.
		Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		Object wrapper = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(
			Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);

		Point size = screenSize(service);
		// Uses the real screen size, so the assets are built at device size before any frame.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, size.x, size.y);
		// Passes null because no background exists yet, so the first one built ends the wait.
		awaitAssets(engine, null);
		return engine;
	}


	/**
	 * Waits until the engine's EngineInitTask has replaced the given background and finished.
	 */
	static void awaitAssets(HeartsEngine engine, Bitmap oldBackground) throws InterruptedException
	{
		// The wait is capped at ten seconds. After that the caller goes on, and its own asserts
		// report the failure.
		long deadline = System.currentTimeMillis() + 10000;
		while (ReflectionHelpers.getField(engine, "background") == oldBackground && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(10);
		}
		// The empty block only enters and leaves the lock, which waits until whoever still holds
		// it lets go.
		synchronized (engine.getSurfaceHolder())
		{
		}
	}


	static Point screenSize(Context context)
	{
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
		return size;
	}


	static Bitmap screen(HeartsEngine engine)
	{
		Point size = screenSize(engine.service);
		return Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
	}


	/**
	 * One frame onto the host's surface, as DrawThread draws it.
	 */
	static void draw(HeartsEngine engine, Bitmap screen)
	{
		// The holder's lock is held around the frame as on the draw thread, so no work under that
		// lock interleaves with the frame.
		synchronized (engine.getSurfaceHolder())
		{
			engine.drawFrame(new Canvas(screen));
		}
	}


	static Bitmap window(Activity activity)
	{
		// Runs pending main-looper work so layout gives the decor a size. A width of 0 would make
		// createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}


	private static void save(Bitmap bitmap, String name) throws Exception
	{
		// The path is relative to the working directory, which is the project root under Maven.
		File file = new File("target/start", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
