/*
 * Binds the order product credit screen: a done button, a credits RecyclerView and a product
 * TextView inside a root LinearLayout. inflate delegates to bind, which requires all three
 * children and otherwise throws, naming the first id it could not find.
 */
package com.beltebex.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltebex.driver.R;

public final class FragmentOrderProductCreditBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btnDone;

    public final RecyclerView recycleOrderProductCredits;

    public final TextView txtProduct;

    private FragmentOrderProductCreditBinding(LinearLayout rootView, Button btnDone, RecyclerView recycleOrderProductCredits, TextView txtProduct) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.recycleOrderProductCredits = recycleOrderProductCredits;
        this.txtProduct = txtProduct;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentOrderProductCreditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes the root's layout params during inflation; attaching happens
     * afterwards through addView, so attachToParent true with a null parent throws there.
     */
    public static FragmentOrderProductCreditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_order_product_credit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderProductCreditBinding bind(View rootView) {
        // i follows the lookups in the order btn_done, recycle_order_product_credits, txt_product.
        // If the credits list is missing, i is left at its id for the error message.
        int i = R.id.btn_done;
        Button btnDone = (Button) ViewBindings.findChildViewById(rootView, R.id.btn_done);
        if (btnDone != null) {
            i = R.id.recycle_order_product_credits;
            RecyclerView recycleOrderProductCredits = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycle_order_product_credits);
            if (recycleOrderProductCredits != null) {
                i = R.id.txt_product;
                TextView txtProduct = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_product);
                if (txtProduct != null) {
                    // The root is cast only once all three children exist, so a root that is not a
                    // LinearLayout throws ClassCastException after the lookups succeed.
                    return new FragmentOrderProductCreditBinding((LinearLayout) rootView, btnDone, recycleOrderProductCredits, txtProduct);
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into the
        // full resource name shown in the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
