// Stand-in for MPAndroidChart's LineDataProvider (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointD;

/**
 * What a line renderer needs from its chart: the data and where a value lies on screen.
 */
public interface LineDataProvider {
    LineData getLineData();

    MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis);
}
