/*
 * Spinner-style array adapter whose dropdown rows highlight items that report themselves as
 * required. A required item gets the configured colour, or a bold typeface when no colour was
 * given. A non-required row gets back the colour or typeface that was recorded from a freshly
 * inflated dropdown view.
 */
package com.beltebex.driver.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltebex.driver.utility.IRequireable;

public class RequiredAdapter<T extends IRequireable> extends ArrayAdapter<T> {

    // -1 means no required color; required items are shown in bold instead
    private int mRequiredColor = -1;

    // Text colours and typeface of a freshly inflated dropdown view, used for non-required items
    private ColorStateList mDefaultTextColors;
    private Typeface mDefaultTypeface;

    public RequiredAdapter(Context context, int textViewResourceId, T[] list) {
        super(context, textViewResourceId, list);
    }

    /**
     * Any value other than -1 switches highlighting from bold to colour. -1 is also the int value
     * of opaque white, so that colour reads as no colour.
     */
    public RequiredAdapter(Context context, int textViewResourceId, T[] list, int requiredColor){
        super(context, textViewResourceId, list);
        this.mRequiredColor = requiredColor;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        // Defaults are taken only from a view the superclass has just created, before any styling,
        // and are not taken from a recycled one that may already be styled.
        if (convertView == null) {
            mDefaultTextColors = view.getTextColors();
            mDefaultTypeface = view.getTypeface();
        }
        T item = getItem(position);
        if (item.isRequired()) {
            if (mRequiredColor != -1){
                view.setTextColor(mRequiredColor);
            }
            else {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
        else if (mRequiredColor != -1) {
            if (mDefaultTextColors != null) {
                view.setTextColor(mDefaultTextColors);
            }
        }
        else {
            // Undoes bold on a recycled view that last showed a required item.
            view.setTypeface(mDefaultTypeface);
        }
        return view;
    }
}
