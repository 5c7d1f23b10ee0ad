/*
 * Holds typed references to the buttons, containers, progress bar, orders list and search box of
 * the future orders list screen. inflate reads the layout and delegates to bind, which looks up
 * each required child by id in a fixed order and gives up at the first one missing. The root
 * RelativeLayout is stored twice, as rootView and as linLayOrderRow, so both names refer to one
 * view.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.beltebex.driver.R;

public final class FragmentFutureOrdersListBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final Button btnCreateSo;

    public final FloatingActionButton fab;

    public final LinearLayout header;

    public final LinearLayout linLayList;

    public final LinearLayout linLayLoading;

    /**
     * Not a child lookup: bind stores the root RelativeLayout here, so changing this view's
     * visibility or layout changes the whole screen.
     */
    public final RelativeLayout linLayOrderRow;

    public final LinearLayout linLayPlaceholder;

    public final ProgressBar progressbar;

    public final RecyclerView recycleOrders;

    public final SearchView searchSOView;

    public final Button submitOrder;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private FragmentFutureOrdersListBinding(RelativeLayout rootView, Button btnCreateSo, FloatingActionButton fab, LinearLayout header, LinearLayout linLayList, LinearLayout linLayLoading, RelativeLayout linLayOrderRow, LinearLayout linLayPlaceholder, ProgressBar progressbar, RecyclerView recycleOrders, SearchView searchSOView, Button submitOrder) {
        this.rootView = rootView;
        this.btnCreateSo = btnCreateSo;
        this.fab = fab;
        this.header = header;
        this.linLayList = linLayList;
        this.linLayLoading = linLayLoading;
        this.linLayOrderRow = linLayOrderRow;
        this.linLayPlaceholder = linLayPlaceholder;
        this.progressbar = progressbar;
        this.recycleOrders = recycleOrders;
        this.searchSOView = searchSOView;
        this.submitOrder = submitOrder;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static FragmentFutureOrdersListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only shapes the root's layout params during inflation; attaching
     * happens afterwards through addView, so attachToParent true with a null parent throws there.
     * Because bind runs after the attach, a missing child throws while the view is already in the
     * parent.
     */
    public static FragmentFutureOrdersListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_future_orders_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id; a child of an unexpected widget
     * type, or a root that is not a RelativeLayout, throws ClassCastException instead.
     */
    public static FragmentFutureOrdersListBinding bind(View rootView) {
        // i always holds the id of the view being looked up, so when a check fails, the code after
        // the nested ifs reports exactly that id. Example: if btn_create_so, fab and header exist
        // but linLay_list does not, i is R.id.linLay_list when control falls out of the ifs.
        int i = R.id.btn_create_so;
        Button btnCreateSo = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_create_so);
        if (btnCreateSo != null) {
            i = R.id.fab;
            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, R.id.fab);
            if (fab != null) {
                i = R.id.header;
                LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.header);
                if (header != null) {
                    i = R.id.linLay_list;
                    LinearLayout linLayList = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linLay_list);
                    if (linLayList != null) {
                        i = R.id.linLay_loading;
                        LinearLayout linLayLoading = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linLay_loading);
                        if (linLayLoading != null) {
                            // The root is cast only here, after five lookups, so a root of the
                            // wrong type is noticed only once those children are all found.
                            RelativeLayout relativeLayout = (RelativeLayout) rootView;
                            i = R.id.linLay_placeholder;
                            LinearLayout linLayPlaceholder = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linLay_placeholder);
                            if (linLayPlaceholder != null) {
                                i = R.id.progressbar;
                                ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressbar);
                                if (progressbar != null) {
                                    i = R.id.recycle_orders;
                                    RecyclerView recycleOrders = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycle_orders);
                                    if (recycleOrders != null) {
                                        i = R.id.searchSOView;
                                        SearchView searchSOView = (SearchView) ViewBindings.findChildViewById(rootView, R.id.searchSOView);
                                        if (searchSOView != null) {
                                            i = R.id.submit_order;
                                            Button submitOrder = (Button) ViewBindings.findChildViewById(rootView, R.id.submit_order);
                                            if (submitOrder != null) {
                                                // relativeLayout is passed twice, filling both
                                                // rootView and linLayOrderRow.
                                                return new FragmentFutureOrdersListBinding(relativeLayout, btnCreateSo, fab, header, linLayList, linLayLoading, relativeLayout, linLayPlaceholder, progressbar, recycleOrders, searchSOView, submitOrder);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the saved id into its
        // full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
