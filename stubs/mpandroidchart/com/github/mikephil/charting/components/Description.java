// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.components;

/**
 * The chart's description text; the app only passes null, and the stand-in draws none.
 */
public class Description extends ComponentBase {
}
