/*
 * Mutable public drawing state with size, beat, position and velocity fields; only the bitmap has
 * cleanup logic.
 */
package com.lanravo.livewallpaper.hearts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

public class RenderBuffer
{
	public Canvas canvas = null;
	public int height = 0;
	public int width = 0;
	public float beatOffset = 0;
	public float beatStep = 0;
	/**
	 * Defaults to 10 px.
	 */
	public int beatDepth = 10;

    public boolean growing = false;

	public Bitmap bitmap = null;
	public PointF position = null;
	public PointF velocity = null;


	/**
	 * Recycles and then clears the field, so a second call finds null and does nothing more.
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
