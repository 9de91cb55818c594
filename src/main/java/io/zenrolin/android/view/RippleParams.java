/*
 * Value object carrying the settings for one ripple: offset, scale, color, bitmap, interpolator,
 * duration and mode. Fields are set only in the package-private constructor and no setters change
 * them, so outside this package instances come from package code such as
 * RippleParamsBuilder.build().
 */
package io.zenrolin.android.view;

import android.graphics.Bitmap;
import android.view.animation.Interpolator;

public final class RippleParams {
	private int offsetX;
	private int offsetY;
	private final float scale;
	private final int color;
	private final Bitmap bitmap;
	private final Interpolator interpolator;
	private final int duration;
	private final int mode;

	RippleParams(int offsetX, int offsetY, float scale, int color, Bitmap bitmap,
	             Interpolator interpolator, int duration, int mode) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.scale = scale;
		this.color = color;
		this.bitmap = bitmap;
		this.interpolator = interpolator;
		this.duration = duration;
		this.mode = mode;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public float getScale() {
		return scale;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Returns the stored Bitmap reference itself, not a copy.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public Interpolator getInterpolator() {
		return interpolator;
	}

	public int getDuration() {
		return duration;
	}

	public int getMode() {
		return mode;
	}
}
