// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A view that draws line data sets against an x axis and a left and right y axis: grid lines and labels for the
 * enabled axes, then the lines through {@link #mRenderer}. Values map to pixels linearly over each axis' range
 * ({@link #getPixelForValues}); dragging and pinching move and zoom the x range when enabled (the stand-in never
 * zooms y). It draws no legend and no description.
 */
public class LineChart extends View implements LineDataProvider {

    protected LineData mData;
    protected LineChartRenderer mRenderer;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Legend mLegend;
    protected Description mDescription;

    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;

    private float mXLabelSpace;
    private Paint mGridPaint;
    private Paint mLabelPaint;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLegend = new Legend();
        mDescription = new Description();
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);

        mGridPaint = new Paint();
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mViewPortHandler.zoomX(detector.getScaleFactor(), detector.getFocusX());
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mViewPortHandler.translateX(-distanceX);
                invalidate();
                return true;
            }
        });
    }

    public void setData(LineData data) {
        mData = data;
        calcMinMax();
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    @Override
    public MPPointD getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        YAxis yAxis = axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
        double fx = (x - mXAxis.mAxisMinimum) / range(mXAxis);
        double fy = (y - yAxis.mAxisMinimum) / range(yAxis);
        double px = mViewPortHandler.contentLeft() + mViewPortHandler.getTransX()
                + fx * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX();
        double py = yAxis.isInverted() ? mViewPortHandler.contentTop() + fy * mViewPortHandler.contentHeight()
                : mViewPortHandler.contentBottom() - fy * mViewPortHandler.contentHeight();
        return new MPPointD(px, py);
    }

    private float getXValueForPixel(float px) {
        return mXAxis.mAxisMinimum + (px - mViewPortHandler.contentLeft() - mViewPortHandler.getTransX())
                / (mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX()) * range(mXAxis);
    }

    private static float range(AxisBase axis) {
        float range = Math.abs(axis.mAxisMaximum - axis.mAxisMinimum);
        return range != 0f ? range : 1f;
    }

    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches here only drag and pinch the x range. In MPAndroidChart, taps also highlight
        // values, double taps zoom, and drags keep moving with deceleration by default.
        if (mData == null || (!mDragEnabled && !mScaleXEnabled)) {
            return super.onTouchEvent(event);
        }

        if (mScaleXEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (mDragEnabled && !mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When there is no data this stub draws nothing, whereas MPAndroidChart draws its no-data
        // text, "No chart data available." by default, in the middle of the view.
        if (mData == null) {
            return;
        }

        // Axis ranges are recomputed on every draw, so entries added to a data set after setData
        // show up on the next redraw. MPAndroidChart computes them in setData and
        // notifyDataSetChanged, unless auto-scaling is on.
        calcMinMax();
        calculateOffsets();
        if (mViewPortHandler.contentWidth() <= 0f || mViewPortHandler.contentHeight() <= 0f) {
            return;
        }

        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        drawXAxis(canvas);
        mRenderer.drawData(canvas);
    }

    /**
     * Leaves room around the drawing area for the labels of the enabled axes.
     */
    private void calculateOffsets() {
        float padding = Utils.convertDpToPixel(4f);
        float left = padding, top = padding, right = padding, bottom = padding;

        if (mXAxis.isEnabled()) {
            float widest = Math.max(labelWidth(mXAxis, mXAxis.mAxisMinimum), labelWidth(mXAxis, mXAxis.mAxisMaximum));
            double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
            mXLabelSpace = (float) (widest * Math.abs(Math.sin(angle)) + mLabelPaint.getTextSize() * Math.abs(Math.cos(angle))) + padding;
            if (mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                top += mXLabelSpace;
            }
            if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                bottom += mXLabelSpace;
            }
        }
        if (mAxisLeft.isEnabled()) {
            left += Math.max(labelWidth(mAxisLeft, mAxisLeft.mAxisMinimum), labelWidth(mAxisLeft, mAxisLeft.mAxisMaximum)) + padding;
        }
        if (mAxisRight.isEnabled()) {
            right += Math.max(labelWidth(mAxisRight, mAxisRight.mAxisMinimum), labelWidth(mAxisRight, mAxisRight.mAxisMaximum)) + padding;
        }

        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private float labelWidth(AxisBase axis, float value) {
        return mLabelPaint.measureText(axis.getValueFormatter().getFormattedValue(value, axis));
    }

    private void drawYAxis(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }

        // Labels start at the axis minimum and are spaced by the range divided by the label count.
        // MPAndroidChart instead rounds the interval to a round value and places labels on its
        // multiples.
        float interval = axis.getLabelInterval(axis.mAxisMaximum - axis.mAxisMinimum);
        float padding = Utils.convertDpToPixel(4f);
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft() - padding
                : mViewPortHandler.contentRight() + padding;

        for (int i = 0; axis.mAxisMinimum + i * interval <= axis.mAxisMaximum + interval * 1e-3f; i++) {
            float value = axis.mAxisMinimum + i * interval;
            float y = (float) getPixelForValues(mXAxis.mAxisMinimum, value, axis.getAxisDependency()).y;
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value, axis), labelX, y + mLabelPaint.getTextSize() / 3f, mLabelPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }

        float from = Math.max(mXAxis.mAxisMinimum, getXValueForPixel(mViewPortHandler.contentLeft()));
        float to = Math.min(mXAxis.mAxisMaximum, getXValueForPixel(mViewPortHandler.contentRight()));
        float interval = mXAxis.getLabelInterval(to - from);
        mLabelPaint.setColor(mXAxis.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        // The first label index is the first multiple of the interval, counted from the axis
        // minimum, that lies at or past the visible left edge. MPAndroidChart aligns labels to
        // multiples of a rounded interval instead.
        int first = (int) Math.ceil((from - mXAxis.mAxisMinimum) / interval - 1e-3f);
        for (int i = first; mXAxis.mAxisMinimum + i * interval <= to + interval * 1e-3f; i++) {
            float value = mXAxis.mAxisMinimum + i * interval;
            float x = (float) getPixelForValues(value, 0f, YAxis.AxisDependency.LEFT).x;
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);

            String label = mXAxis.getValueFormatter().getFormattedValue(value, mXAxis);
            if (mXAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                drawXLabel(canvas, label, x, mViewPortHandler.contentTop() - mXLabelSpace / 2f);
            }
            if (mXAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                drawXLabel(canvas, label, x, mViewPortHandler.contentBottom() + mXLabelSpace / 2f);
            }
        }
    }

    private void drawXLabel(Canvas canvas, String label, float x, float centerY) {
        canvas.save();
        canvas.rotate(-mXAxis.getLabelRotationAngle(), x, centerY);
        canvas.drawText(label, x, centerY + mLabelPaint.getTextSize() / 3f, mLabelPaint);
        canvas.restore();
    }
}
