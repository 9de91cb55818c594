/*
 * Paints a filled rectangle with shadow bands of width radius along chosen edges, plus corner
 * squares where two chosen edges meet. The constructor turns the edge bit mask into eight flags,
 * setBounds builds one gradient per band from the new bounds, and draw fills each enabled band
 * with its gradient and the remaining inner area with the base color. Bounds must be set before
 * draw whenever any edge is chosen, since the gradients exist only after setBounds.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import io.zenrolin.android.util.DisplayUtils;

/**
 * Fills a rectangle with a color and draws shadows along the selected edges and corners.
 */
public class ShadowedCornerDrawable extends Drawable {


	/**
	 * Edge gradient from 0x3e000000 at the inner line to 0x00000000 at the bounds edge; CLAMP
	 * holds the end colors beyond that span.
	 */
	private LinearGradient createGradient(float startX, float startY, float endX, float endY) {
		return new LinearGradient(startX, startY, endX, endY, 0x3e000000, 0x00000000, Shader.TileMode.CLAMP);
	}

	/**
	 * With null positions the three colors spread evenly, so a corner fades out halfway along its
	 * diagonal: for radius 4, about 2.8 px from the inner corner.
	 */
	private LinearGradient createGradientWithColors(float startX, float startY, float endX, float endY, int[] colors) {
		return new LinearGradient(startX, startY, endX, endY, colors, null, Shader.TileMode.CLAMP);
	}
	
	private static final int[] shadowColors = {0x3e000000, 0x00000000, 0x00000000};

	/**
	 * Band flags in row-major order around the center: 0 top-left, 1 top, 2 top-right, 3 left, 4
	 * right, 5 bottom-left, 6 bottom, 7 bottom-right.
	 */
	private final boolean[] sides = new boolean[8];

	private Paint shaderPaint;
	private Paint basePaint;

	private Shader[] cornerShaders;
	private float radius;

	// corner bits: 1 = left, 2 = top, 4 = right, 8 = bottom
	public ShadowedCornerDrawable(int corners, int color, float radius) {
		// A corner needs both adjacent edges: corners 3 (left and top) sets flags 0, 1 and 3,
		// while corners 2 sets only flag 1.
		sides[0] = (corners & 1) != 0 && (corners & 2) != 0;
		sides[1] = (corners & 2) != 0;
		sides[2] = (corners & 2) != 0 && (corners & 4) != 0;
		sides[3] = (corners & 1) != 0;
		sides[4] = (corners & 4) != 0;
		sides[5] = (corners & 1) != 0 && (corners & 8) != 0;
		sides[6] = (corners & 8) != 0;
		sides[7] = (corners & 4) != 0 && (corners & 8) != 0;

		this.radius = radius;
		basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		basePaint.setColor(color);
		shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public ShadowedCornerDrawable(Context context, int corners, int color) {
		// Default band width is 2dp converted to pixels.
		this(corners, color, DisplayUtils.dpToPxFloat(context, 2f));
	}

	@Override
	public void setBounds(Rect bounds) {
		// Drawable's Rect overload delegates to the int overload below, so shaders are rebuilt for
		// both.
		super.setBounds(bounds);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Straight bands use 0 for the unused coordinate because a linear gradient only varies
		// along its axis; corner gradients run diagonally from the inner corner point out to the
		// bounds corner.
		cornerShaders = new Shader[]{
				createGradientWithColors(left + radius, top + radius, left, top, shadowColors),
				createGradient(0, top + radius, 0, top),
				createGradientWithColors(right - radius, top + radius, right, top, shadowColors),
				createGradient(left + radius, 0, left, 0),
				createGradient(right - radius, 0, right, 0),
				createGradientWithColors(left + radius, bottom - radius, left, bottom, shadowColors),
				createGradient(0, bottom - radius, 0, bottom),
				createGradientWithColors(right - radius, bottom - radius, right, bottom, shadowColors)
		};
	}

	@Override
	public void draw(Canvas canvas) {
		// Example: bounds 0,0,100,50, radius 4, top edge only: the top band covers 0..100 by 0..4
		// and the base fill covers 0,4 to 100,50.
		Rect bounds = getBounds();

		// top left
		if(sides[0]) {
			// The single shaderPaint is reused, so its shader is swapped before each band is
			// drawn.
			shaderPaint.setShader(cornerShaders[0]);
			canvas.drawRect(bounds.left, bounds.top, bounds.left + radius, bounds.top + radius, shaderPaint);
		}

		// top center
		if(sides[1]) {
			shaderPaint.setShader(cornerShaders[1]);
			// Straight bands stop radius short of an end whose side band is on, leaving that
			// square to the corner band without overlap.
			canvas.drawRect(
					bounds.left + (sides[3] ? radius : 0f),
					bounds.top,
					bounds.right - (sides[4] ? radius : 0f),
					bounds.top + radius,
					shaderPaint);
		}

		// top right
		if(sides[2]) {
			shaderPaint.setShader(cornerShaders[2]);
			canvas.drawRect(bounds.right - radius, bounds.top, bounds.right, bounds.top + radius, shaderPaint);
		}

		// middle left
		if(sides[3]) {
			shaderPaint.setShader(cornerShaders[3]);
			canvas.drawRect(
					bounds.left,
					bounds.top + (sides[1] ? radius : 0f),
					bounds.left + radius,
					bounds.bottom - (sides[6] ? radius : 0f),
					shaderPaint);
		}
		
		// middle right
		if(sides[4]) {
			shaderPaint.setShader(cornerShaders[4]);
			canvas.drawRect(
					bounds.right - radius,
					bounds.top + (sides[1] ? radius : 0f),
					bounds.right,
					bounds.bottom - (sides[6] ? radius : 0f),
					shaderPaint);
		}

		// bottom left
		if(sides[5]) {
			shaderPaint.setShader(cornerShaders[5]);
			canvas.drawRect(bounds.left, bounds.bottom - radius, bounds.left + radius, bounds.bottom, shaderPaint);
		}

		// middle bottom
		if(sides[6]) {
			shaderPaint.setShader(cornerShaders[6]);
			canvas.drawRect(
					bounds.left + (sides[3] ? radius : 0f),
					bounds.bottom - radius,
					bounds.right - (sides[4] ? radius : 0f),
					bounds.bottom,
					shaderPaint);
		}

		// bottom right
		if(sides[7]) {
			shaderPaint.setShader(cornerShaders[7]);
			canvas.drawRect(bounds.right - radius, bounds.bottom - radius, bounds.right, bounds.bottom, shaderPaint);
		}
		// middle center
		canvas.drawRect(
				bounds.left + (sides[3] ? radius : 0f),
				bounds.top + (sides[1] ? radius : 0f),
				bounds.right - (sides[4] ? radius : 0f),
				bounds.bottom - (sides[6] ? radius : 0f),
				basePaint);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int i) {
		// Alpha goes to both paints, fading shadows and fill together.
		shaderPaint.setAlpha(i);
		basePaint.setAlpha(i);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		throw new UnsupportedOperationException("Not supported with this drawable");
	}
}
