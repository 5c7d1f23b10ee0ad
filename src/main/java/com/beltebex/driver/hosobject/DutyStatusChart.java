/*
 * Extends an MPAndroidChart line chart so that, after the normal drawing, each run of consecutive
 * entries with the same y value in the "Events" data set gets a label showing that run's x-span.
 * init installs a standard line renderer. onDraw draws the chart and then the labels, and any
 * exception is logged and reported to Crashlytics instead of being thrown.
 */
package com.beltebex.driver.hosobject;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltebex.driver.DriverApp;
import com.beltebex.driver.R;

import java.text.DecimalFormat;

/**
 * Line chart that displays the duty status graph with the length of each status interval
 */
public class DutyStatusChart extends LineChart {

  public DutyStatusChart(Context context) {
    super(context);
  }

  public DutyStatusChart(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DutyStatusChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Initialize class
   */
  @Override
  protected void init() {
    super.init();

    // Replaces the renderer set up by super.init().
    mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);
      drawTimeIntervals(canvas);
    } catch (Exception e) {
      DriverApp.log_w("Drawing duty status chart failed: " + e.getMessage());
      e.printStackTrace();
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }
  
  @Override
  public LineData getLineData() {
    return mData;
  }
  
  /**
   * Draw the time intervals for the duty status chart
   * @param c
   */
  public void drawTimeIntervals(Canvas c) {
    int pointer;
    float f;
    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    p.setTextSize(Utils.convertDpToPixel(16f));
    p.setColor(DriverApp.INSTANCE.getResources().getColor(R.color.colorAccent));
    p.setColor(Color.rgb(32, 196, 32));
    
    p.setTextAlign(Paint.Align.CENTER);
    
    // No data means no labels.
    if(null == getLineData()){ return; }
    
    // draw time shifts
    Entry e1;
    Entry e2 = null;
    
    // Draw time intervals; each interval starts at the entry where the previous one changed status.
    ILineDataSet eventSeries = getLineData().getDataSetByLabel("Events", false);
    // The outer loop has no increment: the inner loop moves pointer to the first entry whose y
    // differs, and that entry starts the next run. For y values 1,1,3,3 at x 0,2,5,9, the first
    // run spans 0 to 5 and is labelled "5"; the second finds no change and is measured to the last
    // entry, giving "4".
    for(pointer = 0; pointer < eventSeries.getEntryCount(); ) {
      e1 = eventSeries.getEntryForIndex(pointer);
      
      // find the pixel delta
      e2 = null;
      for(pointer++; pointer < eventSeries.getEntryCount(); pointer++) {
        Entry e = eventSeries.getEntryForIndex(pointer);
        
        if((float)e.getY() != (float)e1.getY()) {
          e2 = e;
          break;
        }
      } // end for
      
      // A run that reaches the end is measured to the last entry; a lone final entry gets the
      // label "0".
      if(null == e2) {
        e2 = eventSeries.getEntryForIndex(eventSeries.getEntryCount() - 1);
      }
      
      if(null != e2) {
        f = (e2.getX() - e1.getX());
        
        // At most two decimals with no trailing zeros, e.g. 2.5 gives "2.5" and 4 gives "4".
        DecimalFormat df = new DecimalFormat("##.##");
        String s = df.format(f);
        
        // Centred on the run's horizontal midpoint and 0.15 value units below its y, then
        // converted to pixels against the left axis.
        MPPointD mp = this.getPixelForValues(e1.getX() + f / 2, (float)e1.getY() - 0.15f, YAxis.AxisDependency.LEFT);
        c.drawText(s, (float)mp.x, (float)mp.y, p);
      }
    }
  }
}
