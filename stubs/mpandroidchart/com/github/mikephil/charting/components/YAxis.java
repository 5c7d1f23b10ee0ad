// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or the right; inverted, its minimum is at the top.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    protected boolean mInverted = false;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public boolean isInverted() {
        return mInverted;
    }
}
