package com.beltebex.driver.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.flexbox.FlexboxLayout;

/**
 * A radio group whose buttons wrap like a flexbox (the radio QC parameters of an inspection row):
 * checking one RadioButton child unchecks the one checked before, and the listener is told the id
 * of the newly checked button. Enabling or disabling the group does the same to its buttons.
 */
public class FlexBoxRadioGroup extends FlexboxLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlexBoxRadioGroup group, int checkedId);
    }

    public static class LayoutParams extends FlexboxLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = (buttonView, isChecked) -> {
        if (mProtectFromCheckedChange || !isChecked) return;
        setCheckedStateForView(mCheckedId, false);
        setCheckedId(buttonView.getId());
    };

    public FlexBoxRadioGroup(Context context) {
        super(context);
    }

    public FlexBoxRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                setCheckedStateForView(mCheckedId, false);
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildListener);
        }
        super.addView(child, index, params);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener(null);
            if (child.getId() == mCheckedId) mCheckedId = View.NO_ID;
        }
    }

    public void check(int id) {
        if (id != View.NO_ID && id == mCheckedId) return;
        setCheckedStateForView(mCheckedId, false);
        setCheckedStateForView(id, true);
        setCheckedId(id);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        if (viewId == View.NO_ID) return;
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
