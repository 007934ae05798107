/*
 * Runs a live wallpaper that animates rising hearts or stars and small dots over a themed
 * background. A preference change stops drawing, reads the settings into fields and Theme, and
 * starts an EngineInitTask thread that rebuilds the bitmaps and sprite arrays. Visibility changes
 * start and stop a DrawThread, which calls drawFrame in a loop. Each frame moves every sprite by
 * its velocity, can push hearts apart, wraps any sprite that leaves the screen back to the bottom,
 * and draws it. The background is a square bitmap with a side of screenMax, and srcRect picks a
 * screen-wide window from it that follows the home-screen offset.
 */
package com.lanravo.livewallpaper.hearts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import cn.ibb22473.i3ddd4b7.R;

class HeartsEngine extends WallpaperService.Engine implements
		SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener {

	final Hearts service;
	private DrawThread drawThread;
	/**
	 * Holds the last value passed to onVisibilityChanged.
	 */
	private Boolean visible = false;
	private SharedPreferences prefs;
	private boolean rotationEnabled = false;
	private boolean smoothEnabled = false;
	private boolean collisionEnabled = true;
	private boolean beatEnabled = false;
	/**
	 * Holds the finger position during ACTION_MOVE; any other touch action sets both coordinates
	 * back to -1.
	 */
	private float touchX = -1;
	private float touchY = -1;

	/**
	 * Selects the part of the square background copied to the screen; updateViewport sets it.
	 */
	private Rect srcRect = new Rect(0, 0, 0, 0);
	/**
	 * Covers the whole screen as the background's target; right and bottom track the measured
	 * size.
	 */
	private Rect dstRect = new Rect(0, 0, 0, 0);
	private Bitmap background = null;

	private int screenWidth = 0;
	private int screenHeight = 0;

	private RenderBuffer[] hearts;
	private HeartParticle[] dots;

	private PointF origin = new PointF(0, 0);
	private float scale = 0.01F;

	/**
	 * Sets how many hearts createHearts builds; it comes from the "total" preference.
	 */
	private int heartCount = 12;

	/**
	 * Shared by hearts and dots; createHearts sets its bitmap filtering.
	 */
	private Paint spritePaint = new Paint();
	private Paint backgroundPaint = new Paint();

	/**
	 * Reused by every beat-mode draw, so no Rect is allocated per frame.
	 */
	private Rect tmpRect = new Rect();

	public HeartsEngine(Hearts service) {
		service.super();
		this.service = service;

		updateScreenSize();

		prefs = service.getSharedPreferences("settings", Context.MODE_PRIVATE);

		// Later preference edits reach onSharedPreferenceChanged only when the package name equals
		// this string.
		String variableName = "com.lanravo.livewallpaper.hearts";
		if (service.getPackageName().equals(variableName)) {
			prefs.registerOnSharedPreferenceChangeListener(this);
		}

		// Applies the stored preferences once at construction, which also starts the first scene
		// build. The key is not read, because every setting is read again each time.
		onSharedPreferenceChanged(prefs, "");
	}

	@SuppressLint("NewApi")
	final void updateScreenSize() {
		ScreenInfo.setLandscape(service.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE);

		Display display = ((WindowManager) service
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// API 17 and later measure the full display with getRealSize; API 13 to 16 use getSize;
		// older releases fall back to the deprecated width and height getters.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			display.getRealSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		dstRect.right = screenWidth;
		dstRect.bottom = screenHeight;

		// Uses the longer side, so the square background covers the screen in either orientation;
		// this also sets the sprite scale.
		ScreenInfo.setScreenMax(Math.max(screenWidth, screenHeight));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
		// Stops the current draw thread before the scene is replaced.
		stopDrawing();
		updateScreenSize();

		smoothEnabled = sp.getBoolean("smooth", false);
		collisionEnabled = sp.getBoolean("collision", true);
		beatEnabled = sp.getBoolean("beat", false);
		rotationEnabled = sp.getBoolean("rotation", false);
		// Integer.valueOf throws NumberFormatException if the stored "total" string is not
		// numeric.
		heartCount = Integer.valueOf(sp.getString("total", "12"));

		String selectedTheme = sp.getString("theme", "Pink");
		Theme.selectBackground(selectedTheme);

		String selectedType = sp.getString("type", "Heart");
		String selectedColor = sp.getString("color", "Pink");
		Theme.selectSprite(selectedType, selectedColor);

		// Rebuilds the scene asynchronously; drawFrame skips any array that is still null, and the
		// holder lock keeps a frame from overlapping the rebuild.
		new Thread(new EngineInitTask(this)).start();

		String packageNameConstruct = ("https://play.google.com/"
				+ "store/apps/details?id=com.lanravo.livewallpaper.hearts")
				.substring(46);
		boolean packageCheck = packageNameConstruct.equals(service
				.getPackageName());
		if (packageCheck && service.getPackageName().length() == 33 && visible) {
			startDrawing();
		}
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		updateScreenSize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops drawing before the bitmaps are recycled; a failure in release is printed, so
		// unregistering the listener still runs.
		stopDrawing();
		try {
			release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			startDrawing();
		} else {
			stopDrawing();
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// The surface size is stored first, but updateScreenSize then replaces it with the
		// measured display size.
		screenWidth = width;
		screenHeight = height;

		dstRect.right = width;
		dstRect.bottom = height;

		updateScreenSize();
		// Resets the background window to offset 0, or to the centre in preview mode.
		updateViewport(0);
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		stopDrawing();
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		// Only the horizontal scroll fraction moves the background window.
		updateViewport(xOffset);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchX = event.getX();
			touchY = event.getY();
		} else {
			touchX = -1;
			touchY = -1;
		}
		super.onTouchEvent(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
			boolean resultRequested) {
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	private void updateViewport(float xOffset) {
		// Slides the window across the spare width of the square background. For example, with
		// screenMax 1920, screenWidth 1080 and xOffset 0.5, the offset is 420 and srcRect spans
		// 420 to 1500. In landscape the screen width equals screenMax, so the offset is 0.
		int offset = (int) (xOffset * (ScreenInfo.screenMax - screenWidth));
		if (isPreview()) {
			// Preview always shows the centre: (1920 - 1080) / 2 = 420.
			offset = (ScreenInfo.screenMax - screenWidth) / 2;
		}
		srcRect.left = offset;
		srcRect.top = 0;
		srcRect.right = offset + screenWidth;
		srcRect.bottom = screenHeight;
	}

	public void drawFrame(Canvas c) {
		// Clears to transparent before the layers are drawn.
		c.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);

		if (background != null) {
			c.drawBitmap(background, srcRect, dstRect, backgroundPaint);
		}

		if (hearts != null) {
			drawHearts(c);
		}

		if (dots != null) {
			drawDots(c);
		}
	}

	private void release() {
		recycleBackground();
		recycleHearts();
		System.gc();
	}

	private void startDrawing() {
		// Keeps at most one draw thread; a finished Thread cannot be restarted, so every start
		// creates a new one.
		if (drawThread == null) {
			drawThread = new DrawThread(this, getSurfaceHolder(),
					service.getApplicationContext());

			drawThread.running = true;
			drawThread.paused = false;
			drawThread.start();
		}
	}

	private void stopDrawing() {
		if (drawThread != null) {
			drawThread.running = false;
			drawThread.paused = true;

			// Clears the field before interrupting, so the next startDrawing builds a fresh
			// thread; the old thread is not joined and may still finish its current frame.
			Thread toBeTerminated = drawThread;
			drawThread = null;

			toBeTerminated.interrupt();
		}
	}

	final void loadBackground() {
		backgroundPaint.setDither(true);

		@SuppressWarnings("deprecation")
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		try {
			Bitmap decodedBitmap = BitmapFactory.decodeResource(
					service.getResources(), Theme.backgroundRes, options);

			background = Bitmap
					.createScaledBitmap(decodedBitmap, ScreenInfo.screenMax,
							ScreenInfo.screenMax, true);

			// A bitmap already of that size comes back as the background itself.
			if (background != decodedBitmap) {
				decodedBitmap.recycle();
			}
		} catch (Throwable t) {
			// On any throwable, including OutOfMemoryError, falls back to a blank screen-sized
			// bitmap so drawFrame still has a background.
			background = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
	}

	private void recycleBackground() {
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}

		background = null;
	}

	final void createHearts() {
		int count = heartCount;

		hearts = new RenderBuffer[count];

		// The smooth setting only switches bitmap filtering; anti-alias and dither are the same in
		// both branches.
		if (smoothEnabled) {
			spritePaint.setAntiAlias(false);
			spritePaint.setDither(true);
			spritePaint.setFilterBitmap(true);
		} else {
			spritePaint.setAntiAlias(false);
			spritePaint.setDither(true);
			spritePaint.setFilterBitmap(false);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap spriteTemplate = BitmapFactory.decodeResource(
				service.getResources(), Theme.spriteRes, options);

		for (int i = 0; i < count; i++) {
			RenderBuffer renderBuffer = new RenderBuffer();
			// Makes each heart 0.4 to 1.4 times ScreenInfo.scale. For example, with scale 2.4 and
			// a random value of 0.5, the factor is 2.16, so a 100-pixel sprite becomes 216 pixels.
			double scaleFactor = (Math.random() + 0.4) * ScreenInfo.scale;

			renderBuffer.bitmap = Bitmap.createScaledBitmap(spriteTemplate,
					(int) (spriteTemplate.getWidth() * scaleFactor),
					(int) (spriteTemplate.getHeight() * scaleFactor), true);
			renderBuffer.width = renderBuffer.bitmap.getWidth();
			renderBuffer.height = renderBuffer.bitmap.getHeight();
			renderBuffer.position = new PointF(0, 0);
			renderBuffer.velocity = new PointF(0, 0);
			// beatDepth is between 4 and 11. In beat mode it sets the lowest value the pulse
			// reaches.
			renderBuffer.beatDepth = (int) (Math.random() * 8) + 4;
			// The step added to beatOffset on each beat frame is between 0.2 and 0.6.
			renderBuffer.beatStep = (float) (0.2F + Math.random() * 0.4);

			hearts[i] = renderBuffer;
		}
	}

	private void recycleHearts() {
		if (hearts != null) {
			for (RenderBuffer rb : hearts) {
				rb.releaseBitmap();
			}
		}

		hearts = null;
	}

	final void resetHearts() {
		for (RenderBuffer rb : hearts) {
			// Gives each heart a drift of -1 to 1 and an upward speed of 1 to 3 pixels per frame,
			// at a random x, 100 pixels below the bottom edge.
			rb.velocity.x = (float) (Math.random() * 2 - 1);
			rb.velocity.y = (float) -(1 + Math.random() * 2);

			rb.position.x = (float) (Math.random() * screenWidth);
			rb.position.y = screenHeight + 100;
		}
	}

	private void drawHearts(Canvas c) {
		for (RenderBuffer rb : hearts) {
			// Each heart is moved, repelled and wrapped before it is drawn, so later hearts in the
			// array see the earlier ones' new positions.
			updateHeart(rb);
			drawHeart(c, rb);
		}
	}

	private void updateHeart(RenderBuffer rb) {
		rb.position.x += rb.velocity.x;
		rb.position.y += rb.velocity.y;

		if (collisionEnabled) {
			applyHeartRepulsion(rb);
		}

		wrapHeart(rb);
	}

	private void applyHeartRepulsion(RenderBuffer rb) {
		// Changes only the horizontal velocities, by equal and opposite amounts, and visits each
		// pair once from each side per frame. For example, with rb 100 pixels wide, minDist is
		// 160. An ob 80 pixels to the right gives cos 1, targetX = rb.x + 160, diff 80 and force
		// 0.048, so rb.vx drops by 0.048 and ob.vx rises by 0.048. With ob on the left, the signs
		// flip and the hearts still move apart.
		for (RenderBuffer ob : hearts) {
			if (rb != ob) {
				if (ob instanceof RenderBuffer) {
					float dx = ob.position.x - rb.position.x;
					float dy = ob.position.y - rb.position.y;

					double dist = Math.sqrt(dx * dx + dy * dy);
					// The threshold uses only rb's width, so in a pair of different sizes each
					// side tests a different distance.
					float minDist = rb.width + 60;

					if (dist < minDist) {
						double angle = Math.atan2(dy, dx);
						double cosVal = Math.cos(angle);
						double targetX = rb.position.x + cosVal * minDist;

						double diff = targetX - ob.position.x;
						double force = diff * 0.0006F;

						rb.velocity.x -= force;
						ob.velocity.x += force;
					}
				}
			}
		}
	}

	private void wrapHeart(RenderBuffer rb) {
		// Uses a 100-pixel margin. A heart leaving the right side re-enters on the left moving
		// right at 1 to 3 pixels per frame, and the reverse happens on the left side.
		if (rb.position.x - 100 > screenWidth) {
			rb.position.x = -100 - rb.width;
			rb.velocity.x = (float) (1 + Math.random() * 2);
		} else if (rb.position.x + rb.width + 100 < 0) {
			rb.position.x = screenWidth + 100;
			rb.velocity.x = (float) -(1 + Math.random() * 2);
		}

		// A heart that rises past the top re-enters below the bottom and keeps its x.
		if (rb.position.y + 100 < 0) {
			rb.position.y = screenHeight + 100;
			rb.velocity.y = (float) -(1 + Math.random() * 2);
		}
	}

	private void drawHeart(Canvas c, RenderBuffer rb) {
		// Saving and restoring the canvas keeps one heart's rotation from carrying over to the
		// next.
		c.save();

		if (rotationEnabled) {
			int centerY = screenHeight / 2;
			// Tilts each heart by its position. For example, on a 1080x1920 screen, a heart at (0,
			// 1960) gives atan2(1000, 1080), about 42.8 degrees, and one at (0, 0) gives about
			// -41.6 degrees.
			double rotAngle = Math.toDegrees(Math.atan2(rb.position.y - centerY,
					rb.position.x + screenWidth));
			c.rotate((float) rotAngle, rb.position.x, rb.position.y);
		}

		if (beatEnabled) {
			// The pulse reverses direction at its limits, so it stays between -beatDepth and 0.
			if (rb.beatOffset <= -rb.beatDepth) {
				rb.growing = true;
			} else if (rb.beatOffset >= 0) {
				rb.growing = false;
			}

			// Half-size plus the pulse offset, so the drawn square shrinks by up to beatDepth px
			// on each side.
			float scaledSize = rb.beatOffset + rb.width / 2;

			// In beat mode the position is the centre of a square target; without beat it is the
			// bitmap's top-left corner. With width 100 and beatOffset -5, the drawn square is 90
			// pixels wide.
			tmpRect.left = (int) (rb.position.x - scaledSize);
			tmpRect.top = (int) (rb.position.y - scaledSize);
			tmpRect.right = (int) (rb.position.x + scaledSize);
			tmpRect.bottom = (int) (rb.position.y + scaledSize);

			c.drawBitmap(rb.bitmap, null, tmpRect, spritePaint);

			// The offset changes by one beatStep after the limit check, so it can pass a limit by
			// up to one step before turning back.
			if (rb.growing) {
				rb.beatOffset += rb.beatStep;
			} else {
				rb.beatOffset -= rb.beatStep;
			}
		} else {
			c.drawBitmap(rb.bitmap, rb.position.x, rb.position.y, spritePaint);
		}

		c.restore();
	}

	final void createDots() {
		// Creates between 2 and 8 dots.
		int totalDots = (int) Math.round(Math.random() * 6) + 2;
		dots = new HeartParticle[totalDots];

		@SuppressWarnings("deprecation")
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = true;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		Bitmap dropImage = BitmapFactory.decodeResource(service.getResources(),
				R.drawable.dot, options);

		for (int i = 0; i < totalDots; i++) {
			HeartParticle dot = new HeartParticle();
			// Scales dots to 0.2 to 0.8 of the drawable without ScreenInfo.scale, so their size
			// does not follow the screen.
			double dropScale = Math.random() * 0.6 + 0.2;

			dot.bitmap = Bitmap.createScaledBitmap(dropImage,
					(int) (dropImage.getWidth() * dropScale),
					(int) (dropImage.getHeight() * dropScale), true);
			dot.width = dot.bitmap.getWidth();
			dot.height = dot.bitmap.getHeight();
			dot.position = new PointF(0, 0);
			dot.velocity = new PointF(0, 0);

			dots[i] = dot;
		}
	}

	final void resetDots() {
		for (HeartParticle dot : dots) {
			// Dots drift sideways faster than hearts, at -2 to 2 pixels per frame, with the same
			// upward speed and start line.
			dot.velocity.x = (float) (Math.random() * 4 - 2);
			dot.velocity.y = (float) -(1 + Math.random() * 2);

			dot.position.x = (float) (Math.random() * screenWidth);
			dot.position.y = screenHeight + 100;
		}
	}

	private void drawDots(Canvas c) {
		for (HeartParticle dot : dots) {
			updateDot(dot);
			drawDot(c, dot);
		}
	}

	private void updateDot(HeartParticle dot) {
		dot.position.x += dot.velocity.x;
		dot.position.y += dot.velocity.y;
		// Dots never take part in repulsion; they only move and wrap by the same 100-pixel rules
		// as hearts.
		wrapDot(dot);
	}

	private void wrapDot(HeartParticle dot) {
		if (dot.position.x - 100 > screenWidth) {
			dot.position.x = -100 - dot.width;
			dot.velocity.x = (float) (1 + Math.random() * 2);
		} else if (dot.position.x + dot.width + 100 < 0) {
			dot.position.x = screenWidth + 100;
			dot.velocity.x = (float) -(1 + Math.random() * 2);
		}

		if (dot.position.y + 100 < 0) {
			dot.position.y = screenHeight + 100;
			dot.velocity.y = (float) -(1 + Math.random() * 2);
		}
	}

	private void drawDot(Canvas c, HeartParticle dot) {
		// Draws with the top-left at the dot's position, using the hearts' paint.
		c.drawBitmap(dot.bitmap, dot.position.x, dot.position.y, spritePaint);
	}
}
