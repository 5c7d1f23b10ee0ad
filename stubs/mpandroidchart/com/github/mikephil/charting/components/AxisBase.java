// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * An axis: its range (set, or taken from the data), its labels and their spacing.
 */
public abstract class AxisBase extends ComponentBase {

    private static final IAxisValueFormatter DEFAULT_FORMATTER = new IAxisValueFormatter() {
        private final DecimalFormat format = new DecimalFormat("#.##");

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return format.format(value);
        }
    };

    protected IAxisValueFormatter mAxisValueFormatter;
    protected int mLabelCount = 6;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : DEFAULT_FORMATTER;
    }

    /**
     * Sets the range from the data's extremes, except the ends that were set; an empty range is widened by one.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;

        if (min == max) {
            if (!mCustomAxisMax) {
                max += 1f;
            } else {
                min -= 1f;
            }
        }

        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /**
     * @return the distance between labels over the given visible range: the range split in the label count,
     * rounded up to a multiple of the granularity when that is enabled
     */
    public float getLabelInterval(float visibleRange) {
        float interval = Math.abs(visibleRange) / Math.max(1, mLabelCount);
        if (mGranularityEnabled && mGranularity > 0f) {
            interval = (float) Math.ceil(interval / mGranularity - 1e-4) * mGranularity;
        }
        return interval > 0f ? interval : 1f;
    }
}
