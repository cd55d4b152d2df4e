package com.brarovel.extexamples.applets;

/**
 * A rectangle [x0,x1] x [y0,y1]; the ends may be given in either order.
 */
public class Range2D {
	final double x0, x1, y0, y1;

	public Range2D(double x0, double x1, double y0, double y1) {
		this.x0 = x0;
		this.x1 = x1;
		this.y0 = y0;
		this.y1 = y1;
	}
}
