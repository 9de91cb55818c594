/*
 * Fluent builder for RippleParams: each setter stores a value and returns this, and build() copies
 * the current values into a new RippleParams. Unset fields keep their defaults: offset 0,0, scale
 * 1, color 0x33FFFFFF, duration 400 and mode 0.
 */
package io.zenrolin.android.view;

import android.graphics.Bitmap;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class RippleParamsBuilder {
	private int offsetX;
	private int offsetY;
	private float scale = 1f;
	private int color = 0x33FFFFFF;
	private Bitmap bitmap = null;
	private Interpolator interpolator;
	private int duration = 400;
	private int mode = 0;

	public RippleParamsBuilder setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		return this;
	}

	public RippleParamsBuilder setScale(float scale) {
		this.scale = scale;
		return this;
	}

	public RippleParamsBuilder setColor(int color) {
		this.color = color;
		return this;
	}

	public RippleParamsBuilder setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public RippleParamsBuilder setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	/**
	 * Rejected modes keep the earlier value: setMode(1) then setMode(5) leaves mode 1.
	 */
	public RippleParamsBuilder setMode(int mode) {
		// only modes 0 and 1 are accepted, anything else is ignored
		switch (mode) {
			case 0:
			case 1:
				this.mode = mode;
		}
		return this;
	}

	public RippleParams build() {
		if(interpolator == null) {
			// Stored in the builder, so later build() calls share this same interpolator instance.
			interpolator = new AccelerateInterpolator();
		}

		return new RippleParams(offsetX, offsetY, scale, color, bitmap, interpolator, duration, mode);
	}
}
