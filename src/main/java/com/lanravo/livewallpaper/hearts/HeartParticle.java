package com.lanravo.livewallpaper.hearts;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * Plain mutable state for one dot. The fields stay null until assigned.
 */
public class HeartParticle
{
	public int height = 0;
	public int width = 0;
	public Bitmap bitmap = null;
	public PointF position = null;
	public PointF velocity = null;
}
