// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.components;

/**
 * The chart's legend; the stand-in keeps only whether it is enabled and draws none.
 */
public class Legend extends ComponentBase {
}
