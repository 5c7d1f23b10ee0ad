/*
 * Wraps a layout whose root is a FrameLayout with no child views referenced, so the binding
 * carries only the root.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.beltebex.driver.R;

public final class FragmentReportSettingsBinding implements ViewBinding {
    private final FrameLayout rootView;

    private FragmentReportSettingsBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentReportSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only sets layout params during inflation; attaching happens afterwards through
     * addView, so attachToParent true needs a non-null parent.
     */
    public static FragmentReportSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_report_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only null is rejected, with a message naming the parameter; a non-null view that is not a
     * FrameLayout fails the cast with ClassCastException.
     */
    public static FragmentReportSettingsBinding bind(View rootView) {
        if (rootView != null) {
            return new FragmentReportSettingsBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
