/*
 * Gives typed access to the views of the new SO line screen: a done button, a placeholder
 * container, a price list RecyclerView and its search box. inflate reads the layout and passes the
 * root to bind, which checks each required child in order and throws on the first one missing. The
 * root LinearLayout also serves as linLayOrderRow.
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

public final class FragmentNewSoLineBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnDone;

    /**
     * Same object as rootView; bind fills both from the root, with no separate lookup.
     */
    public final LinearLayout linLayOrderRow;

    public final LinearLayout linLayPlaceholder;

    public final RecyclerView recyclePriceListLines;

    public final SearchView searchPriceListView;

    private FragmentNewSoLineBinding(LinearLayout rootView, Button btnDone, LinearLayout linLayOrderRow, LinearLayout linLayPlaceholder, RecyclerView recyclePriceListLines, SearchView searchPriceListView) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.linLayOrderRow = linLayOrderRow;
        this.linLayPlaceholder = linLayPlaceholder;
        this.recyclePriceListLines = recyclePriceListLines;
        this.searchPriceListView = searchPriceListView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentNewSoLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; attaching is done afterwards by
     * addView, so attachToParent true needs a non-null parent.
     */
    public static FragmentNewSoLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_new_so_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNewSoLineBinding bind(View rootView) {
        // i tracks the id currently being looked up. If recycle_price_list_lines is the first
        // lookup to return null, the message names that id and not btn_done.
        int i = R.id.btn_done;
        Button btnDone = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_done);
        if (btnDone != null) {
            // Casting here means a root that is not a LinearLayout throws ClassCastException, but
            // only once btn_done has been found.
            LinearLayout linearLayout = (LinearLayout) rootView;
            i = R.id.linLay_placeholder;
            LinearLayout linLayPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linLay_placeholder);
            if (linLayPlaceholder != null) {
                i = R.id.recycle_price_list_lines;
                RecyclerView recyclePriceListLines = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycle_price_list_lines);
                if (recyclePriceListLines != null) {
                    i = R.id.searchPriceListView;
                    SearchView searchPriceListView = (SearchView) ViewBindings.findChildViewById(rootView, R.id.searchPriceListView);
                    if (searchPriceListView != null) {
                        return new FragmentNewSoLineBinding(linearLayout, btnDone, linearLayout, linLayPlaceholder, recyclePriceListLines, searchPriceListView);
                    }
                }
            }
        }
        // Reached only after a failed lookup; the message carries the full resource name of the id
        // saved in i.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
