package com.solrelia.module.lib.ycm.android.ads.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

/**
 * Splits a GIF into frames, sampled every FRAME_DELAY ms of its play time.
 */
public class GifDecoder {
	private static final int FRAME_DELAY = 100;
	public int width;
	public int height;
	private Movie movie;
	private int duration;
	private int time = 0;

	public GifDecoder(byte[] data) {
		movie = Movie.decodeByteArray(data, 0, data.length);
		if (movie == null) {
			throw new IllegalArgumentException("not a gif");
		}
		width = movie.width();
		height = movie.height();
		duration = movie.duration();
	}

	public boolean hasMoreFrames() {
		return movie != null && (time == 0 || time < duration);
	}

	public AdBitmap readFrame() {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		movie.setTime(time);
		movie.draw(canvas, 0, 0);
		return new AdBitmap(bitmap, 0, 0, FRAME_DELAY);
	}

	public void advance() {
		time += FRAME_DELAY;
	}

	public void release() {
		movie = null;
	}
}
