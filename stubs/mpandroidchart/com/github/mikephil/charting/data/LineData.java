// Stand-in for MPAndroidChart's LineData (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of a line chart and the extremes of their entries (0 when there are none).
 */
public class LineData {
    private final List<ILineDataSet> mDataSets = new ArrayList<>();

    public void addDataSet(ILineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    public ILineDataSet getDataSetByLabel(String label, boolean ignoreCase) {
        for (ILineDataSet dataSet : mDataSets) {
            if (ignoreCase ? label.equalsIgnoreCase(dataSet.getLabel()) : label.equals(dataSet.getLabel())) {
                return dataSet;
            }
        }
        return null;
    }

    public float getXMin() {
        return extreme(true, true);
    }

    public float getXMax() {
        return extreme(true, false);
    }

    public float getYMin() {
        return extreme(false, true);
    }

    public float getYMax() {
        return extreme(false, false);
    }

    /**
     * The extremes are scanned on every call. MPAndroidChart caches them when sets are added or
     * notifyDataChanged runs.
     */
    private float extreme(boolean x, boolean min) {
        boolean found = false;
        float result = 0f;
        for (ILineDataSet dataSet : mDataSets) {
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                float value = x ? entry.getX() : entry.getY();
                if (!found || (min ? value < result : value > result)) {
                    result = value;
                    found = true;
                }
            }
        }
        return result;
    }
}
