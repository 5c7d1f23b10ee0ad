// Stand-in for MPAndroidChart's ViewPortHandler (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's drawing area (the view less the room for labels) and its horizontal zoom and scroll:
 * the x range is drawn {@code scaleX} times the area's width, moved left by {@code -transX} pixels.
 */
public class ViewPortHandler {
    public static final float MAX_SCALE_X = 16f;

    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    private float mScaleX = 1f;
    private float mTransX = 0f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
        limitTransX();
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    /**
     * Zooms the x range by the factor, keeping the value under focusX in place.
     */
    public void zoomX(float factor, float focusX) {
        float newScale = Math.max(1f, Math.min(MAX_SCALE_X, mScaleX * factor));
        float fromLeft = focusX - mContentRect.left;
        mTransX = fromLeft - (fromLeft - mTransX) * newScale / mScaleX;
        mScaleX = newScale;
        limitTransX();
    }

    public void translateX(float dx) {
        mTransX += dx;
        limitTransX();
    }

    private void limitTransX() {
        float minTrans = -(mScaleX - 1f) * contentWidth();
        mTransX = Math.max(minTrans, Math.min(0f, mTransX));
    }
}
