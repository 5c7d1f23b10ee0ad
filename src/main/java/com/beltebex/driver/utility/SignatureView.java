/*
 * Records every touch stroke into one Path. onDraw draws it on screen and getBitmap draws it onto
 * a white bitmap, both with the same black 5-pixel round-capped paint. clear empties the path and
 * resets the flag that hasBeenTouched reports.
 */
package com.beltebex.driver.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pad the customer signs on (SignatureActivity): touch strokes are drawn in black, clear()
 * wipes them, and getBitmap() returns the signature on a white background at the view's size.
 */
public class SignatureView extends View {

    private static final float STROKE_WIDTH = 5f;

    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by the first touch-down after creation or after clear.
     */
    private boolean mTouched = false;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(STROKE_WIDTH);
    }

    public void clear() {
        mPath.reset();
        mTouched = false;
        invalidate();
    }

    public boolean hasBeenTouched() {
        return mTouched;
    }

    public Bitmap getBitmap() {
        // createBitmap rejects a zero width or height, so a view not yet laid out yields a 1x1
        // white bitmap instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                // A zero-length segment makes a tap without movement show as a round dot.
                mPath.lineTo(x, y);
                mTouched = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // MOVE events batch the points sampled since the last event. Adding them all keeps
                // fast strokes curved instead of straight jumps between events.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mPath.lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel, are not consumed and do not redraw.
                return false;
        }

        invalidate();
        return true;
    }
}
