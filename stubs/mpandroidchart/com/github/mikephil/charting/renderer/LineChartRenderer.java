// Stand-in for MPAndroidChart's LineChartRenderer (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Draws each data set's entries joined in order by straight lines (all against the left axis), with a dot and
 * the y value at each entry when the set asks for them, as far as the animator's x phase has come.
 */
public class LineChartRenderer {
    protected final LineDataProvider mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Values are printed with this one fixed pattern, unlike MPAndroidChart, where each data set's
     * value formatter decides the text.
     */
    private final DecimalFormat mValueFormat = new DecimalFormat("#.##");

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mPaint.setTextSize(Utils.convertDpToPixel(9f));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }

        c.save();
        c.clipRect(mViewPortHandler.getContentRect());

        for (ILineDataSet dataSet : data.getDataSets()) {
            int count = (int) Math.ceil(dataSet.getEntryCount() * mAnimator.getPhaseX());
            if (count == 0) {
                continue;
            }

            float[] points = new float[count * 2];
            for (int i = 0; i < count; i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                // Every set is mapped through the left axis here, unlike MPAndroidChart, which
                // uses each data set's own axis dependency.
                MPPointD point = mChart.getPixelForValues(entry.getX(), entry.getY(), YAxis.AxisDependency.LEFT);
                points[i * 2] = (float) point.x;
                points[i * 2 + 1] = (float) point.y;
            }

            mPath.reset();
            mPath.moveTo(points[0], points[1]);
            for (int i = 1; i < count; i++) {
                mPath.lineTo(points[i * 2], points[i * 2 + 1]);
            }

            mPaint.setColor(dataSet.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getLineWidth()));
            c.drawPath(mPath, mPaint);

            // Dots and values are drawn here inside drawData, whereas MPAndroidChart draws them in
            // separate drawExtras and drawValues passes.
            mPaint.setStyle(Paint.Style.FILL);
            float radius = Utils.convertDpToPixel(dataSet.getLineWidth() + 1.5f);
            for (int i = 0; i < count; i++) {
                if (dataSet.isDrawCirclesEnabled()) {
                    c.drawCircle(points[i * 2], points[i * 2 + 1], radius, mPaint);
                }
                if (dataSet.isDrawValuesEnabled()) {
                    c.drawText(mValueFormat.format(dataSet.getEntryForIndex(i).getY()), points[i * 2], points[i * 2 + 1] - 2 * radius, mPaint);
                }
            }
        }

        c.restore();
    }
}
