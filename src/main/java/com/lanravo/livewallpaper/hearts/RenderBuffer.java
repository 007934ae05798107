package com.lanravo.livewallpaper.hearts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class RenderBuffer
{
	public Canvas canvas = null;
	public int width = 0;
	public int height = 0;
	public float scale = 0;
	public float rotation = 0;
	/**
	 * Defaults to 10 frames.
	 */
	public int frameCount = 10;

    public boolean visible = false;

	public Bitmap bitmap = null;
	public PointF origin = null;
	public PointF target = null;


	/**
	 * Safe to call repeatedly. After it, the bitmap is null and must not be drawn until replaced.
	 */
	public final void releaseBitmap()
	{
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
		}
		this.bitmap = null;		
	}
}
