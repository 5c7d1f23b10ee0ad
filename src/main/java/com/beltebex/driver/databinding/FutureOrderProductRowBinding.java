/*
 * Binds one future order product row: the root LinearLayout, an order line container, and text
 * views for description, line, price and quantity. inflate reads the layout and passes the root to
 * bind. bind looks up each child in a fixed order and throws, naming the first id it could not
 * find. The root is exposed both as rootView and as linLayProductRow.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class FutureOrderProductRowBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout linLayOrderline;

    /**
     * Same object as rootView; bind assigns the root here instead of searching for a child.
     */
    public final LinearLayout linLayProductRow;

    public final TextView txtDesc;

    public final TextView txtLine;

    public final TextView txtPrice;

    public final TextView txtQuantity;

    private FutureOrderProductRowBinding(LinearLayout rootView, LinearLayout linLayOrderline, LinearLayout linLayProductRow, TextView txtDesc, TextView txtLine, TextView txtPrice, TextView txtQuantity) {
        this.rootView = rootView;
        this.linLayOrderline = linLayOrderline;
        this.linLayProductRow = linLayProductRow;
        this.txtDesc = txtDesc;
        this.txtLine = txtLine;
        this.txtPrice = txtPrice;
        this.txtQuantity = txtQuantity;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FutureOrderProductRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, if any, only supplies layout params while inflating; attaching is a separate
     * addView afterwards, so attachToParent true with a null parent throws there.
     */
    public static FutureOrderProductRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.future_order_product_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FutureOrderProductRowBinding bind(View rootView) {
        // i records the id of the current lookup. Example: if linLay_orderline, txt_desc and
        // txt_line are found but txt_price is not, i is R.id.txt_price and the error names
        // txt_price.
        int i = R.id.linLay_orderline;
        LinearLayout linLayOrderline = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linLay_orderline);
        if (linLayOrderline != null) {
            // The root cast happens only after linLay_orderline is found, so a root of another
            // type throws ClassCastException at this point.
            LinearLayout linLayProductRow = (LinearLayout) rootView;
            i = R.id.txt_desc;
            TextView txtDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_desc);
            if (txtDesc != null) {
                i = R.id.txt_line;
                TextView txtLine = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_line);
                if (txtLine != null) {
                    i = R.id.txt_price;
                    TextView txtPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_price);
                    if (txtPrice != null) {
                        i = R.id.txt_quantity;
                        TextView txtQuantity = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_quantity);
                        if (txtQuantity != null) {
                            // linLayProductRow is passed twice, filling both rootView and the row
                            // field.
                            return new FutureOrderProductRowBinding(linLayProductRow, linLayOrderline, linLayProductRow, txtDesc, txtLine, txtPrice, txtQuantity);
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; getResourceName expands the saved id into its full
        // resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
