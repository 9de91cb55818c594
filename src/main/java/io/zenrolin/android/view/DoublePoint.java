/*
 * Mutable point holding x and y as doubles in package-visible fields.
 */
package io.zenrolin.android.view;

class DoublePoint {

	double posX;
	double posY;

	DoublePoint(double x, double y) {
		this.posX = x;
		this.posY = y;
	}
}
