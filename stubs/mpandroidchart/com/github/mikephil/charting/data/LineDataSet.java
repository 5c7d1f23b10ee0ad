// Stand-in for MPAndroidChart's LineDataSet (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * A labelled list of entries drawn as one line. The stand-in has no touch highlighting: that flag is only kept.
 */
public class LineDataSet implements ILineDataSet {
    private final List<Entry> mEntries;
    private final String mLabel;
    /**
     * MPAndroidChart's data sets default to rgb(140, 234, 255) with a 2.5 line width; this stub
     * starts with a darker blue and a thinner line.
     */
    private int mColor = Color.rgb(64, 128, 224);
    private float mLineWidth = 1.5f;
    private boolean mDrawCircles = true;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;

    public LineDataSet(List<Entry> entries, String label) {
        // A null list is kept as given, unlike MPAndroidChart, which substitutes an empty one.
        mEntries = entries;
        mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }
}
