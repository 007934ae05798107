/*
 * Rebuilds the engine's scene on a worker thread while holding the surface holder's lock that
 * DrawThread also takes. It measures the screen, loads the background, creates the hearts and
 * dots, and then places them. The order matters because each reset step fills arrays made by the
 * create step before it. Any throwable stops the remaining steps without a trace.
 */
package com.lanravo.livewallpaper.hearts;

class EngineInitTask implements Runnable {

	final HeartsEngine engine;

	EngineInitTask(HeartsEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		synchronized (engine.getSurfaceHolder()) {
			try {
				engine.updateScreenSize();
				engine.loadBackground();
				engine.createHearts();
				engine.resetHearts();
				engine.createDots();
				engine.resetDots();
			} catch (Throwable t) {
				// Ignore exceptions that may occur during initialization.
			}
		}
	}

}
