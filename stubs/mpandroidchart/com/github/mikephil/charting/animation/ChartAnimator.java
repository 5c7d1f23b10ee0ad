// Stand-in for MPAndroidChart's ChartAnimator (com.github.PhilJay:MPAndroidChart is not served by any registry).
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Runs the x phase (the share of each data set drawn) from 0 to 1.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseX = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (float) animation.getAnimatedValue();
                mListener.onAnimationUpdate(animation);
            }
        });
        mPhaseX = 0f;
        animator.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }
}
