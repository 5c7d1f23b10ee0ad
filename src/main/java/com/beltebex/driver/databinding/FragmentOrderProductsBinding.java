/*
 * Gives typed access to the order products screen: a done button, a placeholder container, the
 * orders RecyclerView and a search box under a root LinearLayout. inflate reads the layout and
 * passes the root to bind. bind requires every child, checks them in a fixed order and throws on
 * the first absent one. The root is also exposed as linLayOrderRow.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class FragmentOrderProductsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnDone;

    /**
     * Same object as rootView, because bind passes the root for both instead of looking up a
     * child.
     */
    public final LinearLayout linLayOrderRow;

    public final LinearLayout linLayPlaceholder;

    public final RecyclerView recycleOrders;

    public final SearchView searchView;

    private FragmentOrderProductsBinding(LinearLayout rootView, Button btnDone, LinearLayout linLayOrderRow, LinearLayout linLayPlaceholder, RecyclerView recycleOrders, SearchView searchView) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.linLayOrderRow = linLayOrderRow;
        this.linLayPlaceholder = linLayPlaceholder;
        this.recycleOrders = recycleOrders;
        this.searchView = searchView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentOrderProductsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent only supplies layout params, then attaches through
     * addView; attachToParent true therefore requires a non-null parent.
     */
    public static FragmentOrderProductsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_order_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderProductsBinding bind(View rootView) {
        // i always holds the id being looked up. Example: if btn_done and linLay_placeholder are
        // found but recycle_orders is not, i equals R.id.recycle_orders when control reaches the
        // throw.
        int i = R.id.btn_done;
        Button btnDone = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_done);
        if (btnDone != null) {
            // The root cast happens after the first lookup, so a non-LinearLayout root throws
            // ClassCastException only if btn_done exists.
            LinearLayout linearLayout = (LinearLayout) rootView;
            i = R.id.linLay_placeholder;
            LinearLayout linLayPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linLay_placeholder);
            if (linLayPlaceholder != null) {
                i = R.id.recycle_orders;
                RecyclerView recycleOrders = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycle_orders);
                if (recycleOrders != null) {
                    i = R.id.searchView;
                    SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, R.id.searchView);
                    if (searchView != null) {
                        // linearLayout is passed twice, filling both rootView and linLayOrderRow.
                        return new FragmentOrderProductsBinding(linearLayout, btnDone, linearLayout, linLayPlaceholder, recycleOrders, searchView);
                    }
                }
            }
        }
        // Only a failed lookup reaches this; the message carries the full resource name of the id
        // saved in i.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
