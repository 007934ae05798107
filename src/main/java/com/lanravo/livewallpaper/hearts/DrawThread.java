/*
 * Runs the wallpaper's render loop on its own thread. While running is true, each pass that is not
 * paused locks the surface canvas, has HeartsEngine draw one frame into it, and posts the result.
 * HeartsEngine starts the loop and ends it by writing the two volatile flags from another thread,
 * so the loop sees the change at its next check.
 */
package com.lanravo.livewallpaper.hearts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	public volatile boolean running;
	public volatile boolean paused;
	final HeartsEngine engine;
	private SurfaceHolder surfaceHolder;
	@SuppressWarnings("unused")
	private Context context;

	@SuppressWarnings("unused")
	private long lastFrameTime;
	private int frameCount = 0;

	public DrawThread(HeartsEngine engine, SurfaceHolder surfaceHolder,
			Context context) {
		super();
		this.engine = engine;
		this.surfaceHolder = surfaceHolder;
		this.context = context;
		lastFrameTime = System.currentTimeMillis();
	}

	@Override
	public void run() {
		while (running) {
			if (!paused) {
				Canvas canvas = null;
				try {
					canvas = surfaceHolder.lockCanvas(null);
					// The holder's monitor is the same one EngineInitTask takes, so a frame never
					// runs while the background and sprite arrays are being rebuilt.
					synchronized (surfaceHolder) {
						engine.drawFrame(canvas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// If lockCanvas returns null, drawFrame throws, the exception is printed, and
					// nothing is posted for that pass.
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
}
