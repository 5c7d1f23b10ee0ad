// Stand-in for MPAndroidChart's MPPointD (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.utils;

/**
 * A point in pixels.
 */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
