// Stand-in for MPAndroidChart's ILineDataSet (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A line's entries, in drawing order, and how it is drawn.
 */
public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    /** Line width in dp */
    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawValuesEnabled();
}
