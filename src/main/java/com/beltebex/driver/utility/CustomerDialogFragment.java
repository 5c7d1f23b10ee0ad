package com.beltebex.driver.utility;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.beltebex.driver.FutureOrdersLinesFragment;

/**
 * Shows the customer picker of the order being edited. FutureOrdersLinesFragment builds that picker
 * (customer_picker_dialog with its search and customer list, which sets the order's customer and
 * dismisses it) and opens it through this fragment, which hosts it so that it is managed with the
 * fragments of the screen.
 */
public class CustomerDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Fragment host = getParentFragmentManager().findFragmentByTag(FutureOrdersLinesFragment.class.getName());
        if (host instanceof FutureOrdersLinesFragment) {
            return ((FutureOrdersLinesFragment) host).getCustDialog();
        }
        return super.onCreateDialog(savedInstanceState);
    }
}
